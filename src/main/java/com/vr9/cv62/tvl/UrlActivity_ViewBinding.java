/*
 * Binds the four view fields of UrlActivity to views found by id under a root view, and clears
 * them again on unbind.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UrlActivity_ViewBinding implements Unbinder {
    public UrlActivity target;

    @UiThread
    public UrlActivity_ViewBinding(UrlActivity target, View source) {
        this.target = target;

        target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
        target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.tv_web_title = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tv_web_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UrlActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets checks such as the one in onReceivedTitle see that the views are
        // gone.
        target.iv_notch = null;
        target.ll_web = null;
        target.iv_close = null;
        target.tv_web_title = null;
    }
}
