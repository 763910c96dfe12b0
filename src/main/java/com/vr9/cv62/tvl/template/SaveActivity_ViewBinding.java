/*
 * Binds sixteen SaveActivity fields from source and wires nine views to onViewClicked through
 * debouncing listeners. Four of them, cl_rahmen, cl_rahmen_2, cl_cancel_water and iv_ad_close, are
 * both bound fields and click targets. unbind sets all sixteen fields to null, detaches the nine
 * listeners and drops its own references. After that, target is null and a second unbind throws.
 */
package com.vr9.cv62.tvl.template;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.template.util.MyScrollView;

/**
 * Binds SaveActivity's views and sends the clicks of the nine ids in its @OnClick to onViewClicked.
 */
public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind uses this as its already-cleared marker.
   */
  private SaveActivity target;

  /**
   * Holds exactly the views that received listeners, so unbind removes only those.
   */
  private View[] clickViews;

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of the wrong type, naming the field
    // in its message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    // Bound as a ConstraintLayout, so the layout's view with this id must be one or binding fails.
    target.iv_photo_big = Utils.findRequiredViewAsType(source, R.id.iv_photo_big, "field 'iv_photo_big'", ConstraintLayout.class);
    target.iv_photo_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_photo_qr_code, "field 'iv_photo_qr_code'", ImageView.class);
    target.image_recyclerview = Utils.findRequiredViewAsType(source, R.id.image_recyclerview, "field 'image_recyclerview'", RecyclerView.class);
    // The layout must use this app's MyScrollView class for sv_save, or the cast check throws.
    target.sv_save = Utils.findRequiredViewAsType(source, R.id.sv_save, "field 'sv_save'", MyScrollView.class);
    target.cl_save_photo = Utils.findRequiredViewAsType(source, R.id.cl_save_photo, "field 'cl_save_photo'", ConstraintLayout.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // The description names both the field and the method, so a missing id reports both uses.
    // These four views are looked up again below for the click array and resolve to the same view
    // objects.
    target.cl_rahmen = Utils.castView(Utils.findRequiredView(source, R.id.cl_rahmen, "field 'cl_rahmen' and method 'onViewClicked'"), R.id.cl_rahmen, "field 'cl_rahmen'", ConstraintLayout.class);
    target.cl_rahmen_2 = Utils.castView(Utils.findRequiredView(source, R.id.cl_rahmen_2, "field 'cl_rahmen_2' and method 'onViewClicked'"), R.id.cl_rahmen_2, "field 'cl_rahmen_2'", ConstraintLayout.class);
    target.cl_cancel_water = Utils.castView(Utils.findRequiredView(source, R.id.cl_cancel_water, "field 'cl_cancel_water' and method 'onViewClicked'"), R.id.cl_cancel_water, "field 'cl_cancel_water'", ConstraintLayout.class);
    target.iv_ad_close = Utils.castView(Utils.findRequiredView(source, R.id.iv_ad_close, "field 'iv_ad_close' and method 'onViewClicked'"), R.id.iv_ad_close, "field 'iv_ad_close'", ImageView.class);
    // This is a FrameLayout, unlike the other containers here, which are ConstraintLayouts.
    target.flt_native = Utils.findRequiredViewAsType(source, R.id.flt_native, "field 'flt_native'", FrameLayout.class);
    target.tv_water_content = Utils.findRequiredViewAsType(source, R.id.tv_water_content, "field 'tv_water_content'", TextView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);

    // Clicks go to onViewClicked through the debouncing listener, one per tap.
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_weixin_share, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_weixin_friend_share, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_more_share, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.cl_cancel_water, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.cl_rahmen, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.cl_rahmen_2, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_ad_close, "method 'onViewClicked'")
    };
    // Each listener calls the final target parameter, and unbind removes the listener rather than
    // relying on the target field.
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
    SaveActivity target = this.target;
    // This guard makes unbind one-shot, because target is set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments set each field bound above back to null, so the activity holds no views
    // after unbinding.
    target.tv_title = null;
    target.tv_save = null;
    target.iv_photo = null;
    target.iv_photo_big = null;
    target.iv_photo_qr_code = null;
    target.image_recyclerview = null;
    target.sv_save = null;
    target.cl_save_photo = null;
    target.iv_screen = null;
    target.cl_rahmen = null;
    target.cl_rahmen_2 = null;
    target.cl_cancel_water = null;
    target.iv_ad_close = null;
    target.flt_native = null;
    target.tv_water_content = null;
    target.tv_home = null;

    // Listeners come off before clickViews is dropped, because the loop needs the array.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
