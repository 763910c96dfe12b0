/*
 * Copies three views of SingleFragment from source: the photo image, the text and the background
 * layout. unbind nulls them and the target, so those fields read null afterwards and a second
 * unbind throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.vr9.cv62.tvl.R;

/**
 * Binds SingleFragment's views by id, as ButterKnife's generated binder would. unbind undoes it.
 */
public class SingleFragment_ViewBinding implements Unbinder {
  private SingleFragment target;

  @UiThread
  public SingleFragment_ViewBinding(final SingleFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view has another type; the message
    // quotes the field named here.
    target.iv_download_photo = Utils.findRequiredViewAsType(source, R.id.iv_download_photo, "field 'iv_download_photo'", ImageView.class);
    target.tv_single_text = Utils.findRequiredViewAsType(source, R.id.tv_single_text, "field 'tv_single_text'", TextView.class);
    target.rl_single_background = Utils.findRequiredViewAsType(source, R.id.rl_single_background, "field 'rl_single_background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above fail on any later call.
    this.target = null;

    target.iv_download_photo = null;
    target.tv_single_text = null;
    target.rl_single_background = null;
  }
}
