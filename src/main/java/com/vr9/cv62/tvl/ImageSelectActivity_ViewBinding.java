/*
 * Assigns four ImageSelectActivity view fields from the layout root and clears them again in
 * unbind. There are no click bindings, so unbind only nulls the fields and the target.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds ImageSelectActivity's views by id, as ButterKnife's generated binder would. unbind undoes it.
 */
public class ImageSelectActivity_ViewBinding implements Unbinder {
  private ImageSelectActivity target;

  /**
   * Throws IllegalStateException if any of the four ids is missing or holds a view of another
   * class; fields assigned before that point stay set.
   */
  @UiThread
  public ImageSelectActivity_ViewBinding(final ImageSelectActivity target, View source) {
    this.target = target;

    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tv_get_title = Utils.findRequiredViewAsType(source, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
    target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.rc_all_photo, "field 'rc_all_photo'", RecyclerView.class);
    target.tv_loading_tips = Utils.findRequiredViewAsType(source, R.id.tv_loading_tips, "field 'tv_loading_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.tv_get_title = null;
    target.rc_all_photo = null;
    target.tv_loading_tips = null;
  }
}
