/*
 * Finds seven entry views by id and gives each a debouncing listener that passes the tapped view
 * to target.onViewClicked. The views are kept in clickViews so unbind can remove those listeners.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Sends clicks on AiFragment's seven entries to target.onViewClicked. unbind() removes them.
 */
public class AiFragment_ViewBinding implements Unbinder {
  public AiFragment target;

  public View[] clickViews;

  @UiThread
  public AiFragment_ViewBinding(final AiFragment target, View source) {
    this.target = target;

    int[] ids = {R.id.tv_ai_ancient, R.id.tv_ai_cosplay, R.id.tv_ai_hair, R.id.tv_ai_old_photo, R.id.tv_ai_older, R.id.tv_ai_younger, R.id.tv_ai_manga};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // The debouncing listener ignores taps until the main thread re-enables it, so a fast double
      // tap reaches onViewClicked once.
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
    // A second unbind throws here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (View view : clickViews) {
      // Each anonymous listener holds target, so removing the listeners lets the views stop
      // referencing the fragment.
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
