// Stand-in for the immersion library's bar-hide flag (obfuscated h.j.a.b) passed to mImmersionBar.a(...).
package h.j.a;

import android.view.View;

public enum b {
    FLAG_HIDE_STATUS_BAR(View.SYSTEM_UI_FLAG_FULLSCREEN);

    public final int uiFlags;

    b(int uiFlags) {
        this.uiFlags = uiFlags;
    }
}
