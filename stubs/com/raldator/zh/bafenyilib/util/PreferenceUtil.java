// Stand-in for the maker's SDK preference helper (com.raldator.zh.bafenyilib.util.PreferenceUtil). It keeps
// its values in the SharedPreferences file "bfy_prefs", the same file the app's own PrefUtil uses, so a key
// written through one reads back through the other.
package com.raldator.zh.bafenyilib.util;

import android.content.SharedPreferences;


public class PreferenceUtil {
    private static SharedPreferences prefs() {
        return app.ads.PrefUtil.prefs();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
