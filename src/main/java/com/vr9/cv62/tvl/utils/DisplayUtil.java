package com.vr9.cv62.tvl.utils;

import lib.common.android.util.DensityUtils;

/**
 * dp to pixels, through DensityUtils.
 */
public class DisplayUtil {
    public static float dp(float dp) {
        return DensityUtils.dpToPx(dp);
    }
}
