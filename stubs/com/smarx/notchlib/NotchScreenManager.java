// Stand-in for the notch-screen library's manager (com.smarx.notchlib.NotchScreenManager, not served by Maven
// Central): setDisplayInNotch(activity) lets the window draw into the display cutout; getNotchInfo(activity,
// callback) reports whether the window has a cutout and its rectangles.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    public void getNotchInfo(Activity activity, NotchScreenCallback callback) {
        NotchScreenInfo info = new NotchScreenInfo();
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            info.notchRects.addAll(cutout.getBoundingRects());
        }
        info.hasNotch = !info.notchRects.isEmpty();
        callback.onResult(info);
    }

    public interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    public static class NotchScreenInfo {
        /** Whether the window has a display cutout. */
        public boolean hasNotch;
        /** The cutout's rectangles. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
