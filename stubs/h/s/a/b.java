// Stand-in for the notch-screen manager (obfuscated h.s.a.b): a(activity) lets the window draw into the
// display cutout; a(activity, callback) reports whether the window has a cutout and its rectangles.
package h.s.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final b INSTANCE = new b();

    public static b b() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    public void a(Activity activity, NotchCallback callback) {
        NotchInfo info = new NotchInfo();
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            info.b.addAll(cutout.getBoundingRects());
        }
        info.a = !info.b.isEmpty();
        callback.a(info);
    }

    public interface NotchCallback {
        void a(NotchInfo info);
    }

    public static class NotchInfo {
        /** Whether the window has a display cutout. */
        public boolean a;
        /** The cutout's rectangles. */
        public List<Rect> b = new ArrayList<>();
    }
}
