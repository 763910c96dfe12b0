package lib.common.android.util;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp to pixels at the screen's density, through utilcode's SizeUtils.
 */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
