package shared.common.util.helper;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The activity in front, as utilcode's ActivityUtils tracks it.
 */
public class ActivityStack {
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
