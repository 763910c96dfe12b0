/*
 * Connects the four view fields of HistoryFragment to views found by id in the given root view,
 * and clears them on unbind. Each lookup is required, so a missing id or a view of the wrong type
 * fails at bind time instead of leaving a null field. unbind may run only once: a second call
 * throws IllegalStateException because the target has already been cleared.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.rc_history = Utils.findRequiredViewAsType(source, R.id.rc_history, "field 'rc_history'", SwipeRecyclerView.class);
    target.tv_no_history = Utils.findRequiredViewAsType(source, R.id.tv_no_history, "field 'tv_no_history'", TextView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tv_common_size_title = Utils.findRequiredViewAsType(source, R.id.tv_common_size_title, "field 'tv_common_size_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_history = null;
    target.tv_no_history = null;
    target.iv_screen = null;
    target.tv_common_size_title = null;
  }
}
