// Stand-in for the immersion (system bar) handle the maker's base screen holds as mImmersionBar:
// a(flag) hides the bars the flag names.
package com.raldator.zh.bafenyilib.base;

import android.app.Activity;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;

    public ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public ImmersionBar a(h.j.a.b barHide) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | barHide.uiFlags);
        return this;
    }
}
