package shared.common.util.helper;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import app.ads.PrefUtil;

/**
 * The activity in front, as utilcode's ActivityUtils tracks it for the running application.
 */
public class ActivityStack {
    public static Activity getTopActivity() {
        Utils.init((Application) PrefUtil.app());
        return ActivityUtils.getTopActivity();
    }
}
