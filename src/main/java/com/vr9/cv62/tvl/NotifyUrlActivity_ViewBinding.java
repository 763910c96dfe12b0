/*
 * Binds the five views that NotifyUrlActivity declares with @BindView, looking each one up by id
 * and casting it to the field's type, and clears them again on unbind. unbind may run only once,
 * because the cleared target makes a second call throw.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotifyUrlActivity_ViewBinding implements Unbinder {
  public NotifyUrlActivity target;

  @UiThread
  public NotifyUrlActivity_ViewBinding(NotifyUrlActivity target, View source) {
    // Kept for unbind, where a null value marks the bindings as already cleared.
    this.target = target;

    // A missing id or a view of the wrong type throws an exception that names the field.
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyUrlActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cl_top = null;
    target.tv_back = null;
    target.tv_close = null;
    target.webView = null;
    target.tv_title = null;
  }
}
