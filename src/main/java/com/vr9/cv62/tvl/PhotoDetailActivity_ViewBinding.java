/*
 * Assigns six PhotoDetailActivity view fields and routes clicks from up to three views to
 * onViewClicked. iv_edit_back is required, while the two views looked up by numeric id are
 * optional: findViewById may return null, and the listener is attached only when the view exists.
 * unbind clears the target, then the fields, then detaches the listeners, checking the optional
 * views for null.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PhotoDetailActivity's views and clicks by id, as ButterKnife's generated binder would. unbind undoes it.
 * The layout has no views with the other two ids, so they bind only where present.
 */
public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;
  private View viewIvEditBack;
  /**
   * Null when the layout holds no view with this id; unbind depends on that null to skip
   * detaching.
   */
  private View viewId2131363176;
  private View viewId2131363177;

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_edit_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tv_edit_title'", TextView.class);
    target.iv_photo_detail = Utils.findRequiredViewAsType(source, R.id.iv_photo_detail, "field 'iv_photo_detail'", ImageView.class);
    target.iv_print_paiban = Utils.findRequiredViewAsType(source, R.id.iv_print_paiban, "field 'iv_print_paiban'", ImageView.class);
    target.iv_photo_item_marker = Utils.findRequiredViewAsType(source, R.id.iv_photo_item_marker, "field 'iv_photo_item_marker'", ImageView.class);
    target.iv_paiban = Utils.findRequiredViewAsType(source, R.id.iv_paiban, "field 'iv_paiban'", ImageView.class);
    target.iv_image_watermaker = Utils.findRequiredViewAsType(source, R.id.iv_image_watermaker, "field 'iv_image_watermaker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_back, "method 'onViewClicked'");
    viewIvEditBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Uses plain findViewById instead of findRequiredView, so a missing view is not an error and
    // leaves the reference null.
    view = source.findViewById(2131363176);
    viewId2131363176 = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(2131363177);
    viewId2131363177 = view;
    if (view != null) {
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
    PhotoDetailActivity target = this.target;
    // A repeated unbind throws here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_edit_title = null;
    target.iv_photo_detail = null;
    target.iv_print_paiban = null;
    target.iv_photo_item_marker = null;
    target.iv_paiban = null;
    target.iv_image_watermaker = null;

    viewIvEditBack.setOnClickListener(null);
    viewIvEditBack = null;
    // This null check matches the optional lookup in the constructor; without it unbind would
    // throw NullPointerException when the view is absent.
    if (viewId2131363176 != null) viewId2131363176.setOnClickListener(null);
    viewId2131363176 = null;
    if (viewId2131363177 != null) viewId2131363177.setOnClickListener(null);
    viewId2131363177 = null;
  }
}
