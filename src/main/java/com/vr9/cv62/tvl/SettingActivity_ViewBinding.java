/*
 * Assigns nine SettingActivity view fields and attaches one debouncing listener for each id in a
 * fixed array, all calling target.onViewClicked. The clicked views are kept in clickViews, in
 * array order, so that unbind can detach exactly those listeners without one field per view.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;

/**
 * Binds SettingActivity's views and sends clicks on its eight rows and buttons to
 * target.onViewClicked. unbind() undoes both.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  public SettingActivity target;

  /**
   * Holds one entry for each id in the constructor's ids array, in the same order; unbind sets it
   * to null.
   */
  public View[] clickViews;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.csl_setting_pro = Utils.findRequiredViewAsType(source, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    target.rly_moreapp = Utils.findRequiredViewAsType(source, R.id.rly_moreapp, "field 'rly_moreapp'", ConstraintLayout.class);
    // csl_setting_pro and rly_moreapp are both fields and click targets; the second lookup returns
    // the same views. Adding a clickable view needs only a new id in this array, and onViewClicked
    // must handle that id.
    int[] ids = {R.id.iv_setting_close, R.id.rly_score, R.id.iv_close_banner, R.id.csl_setting_pro, R.id.rly_moreapp, R.id.rly_feedback, R.id.rly_share, R.id.rly_l_about};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // Each id gets its own listener, which captures the constructor parameter target rather than
      // the field, so clearing this.target in unbind does not affect listeners that are still
      // attached.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_more = null;
    target.cl_show_ad_over_tips = null;
    target.tv_main_tip = null;
    target.iv_tips = null;
    target.ll_tips = null;
    target.iv_red = null;
    target.csl_setting_pro = null;
    target.rl_banner = null;
    target.rly_moreapp = null;
    // clickViews is always full here, because the constructor either fills every slot or throws
    // before a binder exists.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
