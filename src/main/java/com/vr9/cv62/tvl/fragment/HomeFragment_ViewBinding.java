/*
 * Binds HomeFragment's three view fields and routes eight clickable views to its onViewClicked,
 * using ButterKnife helpers that throw when a required view is missing or has the wrong type.
 * unbind undoes every binding and may be called only once.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind call is detected.
   */
  public HomeFragment target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  public View viewCommonSize;

  public View viewTypeCertificate;

  public View viewCommonTravel;

  public View viewTypeCard;

  public View viewCommonLanguage;

  public View viewOneSize;

  public View viewHomeHistory;

  public View viewTwoSize;

  /**
   * Must run on the main thread against the inflated layout; each view lookup is done once here.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each description string is what the helper puts in its error message when the ID is absent
    // or the view has another type.
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.banner_home = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'banner_home'", Banner.class);
    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.csl_common_size, "method 'onViewClicked'");
    viewCommonSize = view;
    // Each wrapper passes the clicked view to onViewClicked, which tells views apart by ID;
    // DebouncingOnClickListener already filters rapid repeat clicks before the fragment's own 1000
    // ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_type_certificate, "method 'onViewClicked'");
    viewTypeCertificate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_common_travel, "method 'onViewClicked'");
    viewCommonTravel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_type_card, "method 'onViewClicked'");
    viewTypeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_common_language, "method 'onViewClicked'");
    viewCommonLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_history, "method 'onViewClicked'");
    viewHomeHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_one_size, "method 'onViewClicked'");
    viewOneSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_two_size, "method 'onViewClicked'");
    viewTwoSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws IllegalStateException instead of failing later on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets HomeFragment's null checks, such as the one in onPageSelected, see
    // that the views are gone.
    target.ll_top = null;
    target.banner_home = null;
    target.ll_point_group = null;

    // Detaching each listener drops the view's reference to a wrapper that holds the fragment.
    viewCommonSize.setOnClickListener(null);
    viewCommonSize = null;
    viewTypeCertificate.setOnClickListener(null);
    viewTypeCertificate = null;
    viewCommonTravel.setOnClickListener(null);
    viewCommonTravel = null;
    viewTypeCard.setOnClickListener(null);
    viewTypeCard = null;
    viewCommonLanguage.setOnClickListener(null);
    viewCommonLanguage = null;
    viewHomeHistory.setOnClickListener(null);
    viewHomeHistory = null;
    viewOneSize.setOnClickListener(null);
    viewOneSize = null;
    viewTwoSize.setOnClickListener(null);
    viewTwoSize = null;
  }
}
