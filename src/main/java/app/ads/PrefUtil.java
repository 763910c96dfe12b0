/*
 * Reads and writes typed values in one private SharedPreferences file, reached through the running
 * application found by reflection, so callers need no Context. Every write goes through put, which
 * picks the editor method from the value's runtime type and saves with apply. Every read opens the
 * file again and passes the caller's default through.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store, the SharedPreferences file "bfy_prefs". The maker SDK's
 * PreferenceUtil, SpUtil, PermissionPrefs and PrefsUtils read and write the same file, so a key
 * written under one name reads back under another.
 */
public class PrefUtil {
    public static final String NAME = "bfy_prefs";

    /** The running application, looked up on each call so it is never a stale one. */
    @SuppressLint("PrivateApi")
    public static Context app() {
        // ActivityThread is a hidden platform class whose static currentApplication is called by
        // reflection. Any failure to look it up or invoke it becomes an unchecked
        // IllegalStateException.
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text, so it must be read
            // back with getString; reading it with getInt would throw ClassCastException. A null
            // value removes the key, as SharedPreferences does for a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static boolean getValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static String getValue(String key, String def) {
        return getString(key, def);
    }

    public static boolean a(String key, boolean def) {
        return getBoolean(key, def);
    }
}
