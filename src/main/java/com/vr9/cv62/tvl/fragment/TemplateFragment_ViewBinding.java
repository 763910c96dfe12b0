/*
 * Copies five views of TemplateFragment from source: a tab RecyclerView, a ViewPager, two
 * ImageViews and a TextView. unbind nulls all of them and the target, so the fragment must not use
 * those fields after that.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds TemplateFragment's views by id. Each lookup throws if the view is missing or has another type.
 */
public class TemplateFragment_ViewBinding implements Unbinder {
  private TemplateFragment target;

  @UiThread
  public TemplateFragment_ViewBinding(final TemplateFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is absent from source or the view has a
    // different type.
    target.recyclerview_tab = Utils.findRequiredViewAsType(source, R.id.recyclerview_tab, "field 'recyclerview_tab'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The view with id cl_top must be an ImageView or a subclass of one; any other type makes this
    // throw.
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ImageView.class);
    target.tv_load = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tv_load'", TextView.class);
    target.iv_template_1 = Utils.findRequiredViewAsType(source, R.id.iv_template_1, "field 'iv_template_1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateFragment target = this.target;
    // A repeated unbind ends here, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview_tab = null;
    target.viewPager = null;
    target.cl_top = null;
    target.tv_load = null;
    target.iv_template_1 = null;
  }
}
