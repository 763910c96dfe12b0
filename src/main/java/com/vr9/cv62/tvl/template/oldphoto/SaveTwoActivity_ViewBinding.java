/*
 * Wires SaveTwoActivity to its layout with ButterKnife: the constructor fills the activity's view
 * fields from source, throwing if a required id is missing or has the wrong type, and gives each
 * of the listed button ids a debouncing click listener. Every listener forwards the clicked view
 * to target.onViewClicked, which has to tell the buttons apart by that view. unbind clears the
 * fields and removes the listeners; it may run only once, and a second call throws.
 */
package com.vr9.cv62.tvl.template.oldphoto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.template.util.MyScrollView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds SaveTwoActivity's views and sends clicks on its ten buttons to target.onViewClicked.
 * unbind() undoes both.
 */
public class SaveTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  public SaveTwoActivity target;

  /**
   * Keeps the clickable views so unbind can remove their listeners; null after unbind.
   */
  public View[] clickViews;

  @UiThread
  public SaveTwoActivity_ViewBinding(final SaveTwoActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.flt_native = Utils.findRequiredViewAsType(source, R.id.flt_native, "field 'flt_native'", FrameLayout.class);
    target.iv_ad_close = Utils.findRequiredViewAsType(source, R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.sv_save = Utils.findRequiredViewAsType(source, R.id.sv_save, "field 'sv_save'", MyScrollView.class);
    target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", GifImageView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.cl_save_photo = Utils.findRequiredViewAsType(source, R.id.cl_save_photo, "field 'cl_save_photo'", ConstraintLayout.class);
    target.cl_cancel_water = Utils.findRequiredViewAsType(source, R.id.cl_cancel_water, "field 'cl_cancel_water'", ConstraintLayout.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    // iv_ad_close and cl_cancel_water appear both above as fields and here, so each gets a field
    // and a click listener.
    int[] ids = {R.id.iv_back, R.id.tv_weixin_share, R.id.iv_save, R.id.iv_image_background, R.id.iv_image_before,
        R.id.iv_image_future, R.id.tv_weixin_friend_share, R.id.tv_more_share, R.id.iv_ad_close, R.id.cl_cancel_water};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // ButterKnife's debouncing listener ignores a click that comes before the previous one has
      // been handled, so a quick double tap runs onViewClicked once.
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
    SaveTwoActivity target = this.target;
    // Stops a second unbind before it reaches the loop over clickViews, which is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_photo = null;
    target.flt_native = null;
    target.iv_ad_close = null;
    target.tv_save = null;
    target.sv_save = null;
    target.iv_gif = null;
    target.iv_screen = null;
    target.cl_save_photo = null;
    target.cl_cancel_water = null;
    target.tv_home = null;
    // Removing the listeners drops their references to target, so the views no longer hold the
    // activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
