/*
 * A single shared instance whose methods pass each key straight to PrefUtil. The one-argument
 * getBoolean adds a false default. Keys read and written here are shared with every other PrefUtil
 * caller.
 */
package shared.common.util.helper;

import app.ads.PrefUtil;

/**
 * Which permission explainers and tips were seen, kept in the app's one preference store.
 */
public class PermissionPrefs {
    private static final PermissionPrefs INSTANCE = new PermissionPrefs();

    public static PermissionPrefs getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return PrefUtil.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return PrefUtil.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return PrefUtil.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        PrefUtil.putBoolean(key, value);
    }

    public void put(String key, Object value) {
        PrefUtil.put(key, value);
    }
}
