package shared.common.util.helper;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's package name and version, through utilcode's AppUtils.
 */
public class AppInfo {
    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }
}
