package lib.common.util.storage;

import app.ads.PrefUtil;

/**
 * Reads the app's one preference store (the sign-in data among it).
 */
public class PrefsUtils {
    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PrefUtil.getString(key, "");
    }
}
