/*
 * Looks up each required view in source, casts it and stores it in a FaceActivity field. It then
 * attaches debouncing click listeners to three views, and each listener forwards to
 * target.onViewClicked. unbind reverses both steps and can run only once.
 */
package com.vr9.cv62.tvl.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds FaceActivity's views and sends clicks on iv_cancel_water, iv_close and iv_save to
 * target.onViewClicked. unbind() undoes both.
 */
public class FaceActivity_ViewBinding implements Unbinder {
  public FaceActivity target;

  /**
   * The views are kept so unbind can remove the listeners it set, in the order iv_cancel_water,
   * iv_close, iv_save.
   */
  public View[] clickViews;

  @UiThread
  public FaceActivity_ViewBinding(final FaceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in the message.
    target.rv_mb = Utils.findRequiredViewAsType(source, R.id.rv_mb, "field 'rv_mb'", RecyclerView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.tv_water = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tv_water'", TextView.class);
    target.cl_water_2 = Utils.findRequiredViewAsType(source, R.id.cl_water_2, "field 'cl_water_2'", ImageView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_test = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'iv_test'", ImageView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", ConstraintLayout.class);
    target.iv_cancel_water = Utils.findRequiredViewAsType(source, R.id.iv_cancel_water, "field 'iv_cancel_water'", ImageView.class);
    // iv_cancel_water is reused from the field bound above, so that assignment must come first.
    clickViews = new View[]{target.iv_cancel_water,
        Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'")};
    for (View view : clickViews) {
      // The debouncing listener ignores further clicks until a reset posted to the main thread has
      // run, so rapid repeat taps reach onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_mb = null;
    target.iv_bg = null;
    target.tv_water = null;
    target.cl_water_2 = null;
    target.iv_screen = null;
    target.iv_test = null;
    target.flRoot = null;
    target.iv_cancel_water = null;
    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
