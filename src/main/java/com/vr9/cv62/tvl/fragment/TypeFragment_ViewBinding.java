/*
 * Copies TypeFragment's two RecyclerViews from source. unbind nulls both and the target; after
 * that, a second unbind throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.vr9.cv62.tvl.R;

/**
 * Binds TypeFragment's views by id, as ButterKnife's generated binder would. unbind undoes it.
 */
public class TypeFragment_ViewBinding implements Unbinder {
  private TypeFragment target;

  @UiThread
  public TypeFragment_ViewBinding(final TypeFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is absent or the view is not a RecyclerView.
    target.rc_common_size = Utils.findRequiredViewAsType(source, R.id.rc_common_size, "field 'rc_common_size'", RecyclerView.class);
    target.rc_type_certificate = Utils.findRequiredViewAsType(source, R.id.rc_type_certificate, "field 'rc_type_certificate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail the check above.
    this.target = null;

    target.rc_common_size = null;
    target.rc_type_certificate = null;
  }
}
