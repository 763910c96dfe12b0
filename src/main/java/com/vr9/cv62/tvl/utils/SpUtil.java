package com.vr9.cv62.tvl.utils;

import app.ads.PrefUtil;

/**
 * The app's one preference store, as the certificate screens read it.
 */
public class SpUtil {
    public static int getInt(String key, int def) {
        return PrefUtil.getInt(key, def);
    }
}
