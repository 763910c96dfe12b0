/*
 * Binds ten TemplateActivity fields from source and attaches debouncing listeners to seven views,
 * which forward to onViewClicked. iv_cancel_water is both a bound field and a click target. unbind
 * clears the ten fields and the seven listeners, and throws if called again.
 */
package com.vr9.cv62.tvl.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds TemplateActivity's views and sends its seven buttons' clicks to onViewClicked.
 */
public class TemplateActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and unbind uses this as its guard.
   */
  private TemplateActivity target;

  /**
   * Holds the seven views given listeners, in the order listed below, so unbind can detach them.
   */
  private View[] clickViews;

  @UiThread
  public TemplateActivity_ViewBinding(final TemplateActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view is not the requested class, and the
    // message names the field.
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_mb = Utils.findRequiredViewAsType(source, R.id.iv_mb, "field 'iv_mb'", ImageView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.rl_tem = Utils.findRequiredViewAsType(source, R.id.rl_tem, "field 'rl_tem'", RelativeLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", ConstraintLayout.class);
    target.tv_water = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tv_water'", TextView.class);
    // The description covers both the field and the click method, because this view is also in the
    // click array below.
    target.iv_cancel_water = Utils.castView(Utils.findRequiredView(source, R.id.iv_cancel_water, "field 'iv_cancel_water' and method 'onViewClicked'"), R.id.iv_cancel_water, "field 'iv_cancel_water'", ImageView.class);
    // Bound as an ImageView, so the layout's view with this id must be one.
    target.cl_water_2 = Utils.findRequiredViewAsType(source, R.id.cl_water_2, "field 'cl_water_2'", ImageView.class);
    target.recyclerview_tab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'recyclerview_tab'", RecyclerView.class);
    // The type here is androidx.viewpager's ViewPager, and the layout has to declare that class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);

    // Clicks go to onViewClicked through the debouncing listener, one per tap.
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_cancel_water, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_add_user_picture, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_another, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_rotate, "method 'onViewClicked'")
    };
    for (View view : clickViews) {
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
    TemplateActivity target = this.target;
    // A repeated unbind fails fast here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines null the fields in the same order they were bound.
    target.iv_edit = null;
    target.iv_mb = null;
    target.iv_screen = null;
    target.rl_tem = null;
    target.flRoot = null;
    target.tv_water = null;
    target.iv_cancel_water = null;
    target.cl_water_2 = null;
    target.recyclerview_tab = null;
    target.viewPager = null;

    // Listeners are cleared before the array is dropped, so the views keep no callback into the
    // activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
