/*
 * Wires DownloadActivity's layout to its view fields and its single click handler. The constructor
 * assigns twenty-five fields from the layout root, then attaches a debouncing listener to nine
 * views, each of which calls target.onViewClicked. It keeps those nine views in fields so that
 * unbind can detach their listeners later. unbind clears the target first, so that a second call
 * throws, then nulls every field and removes every listener.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DownloadActivity's views and clicks by id, as ButterKnife's generated binder would. unbind undoes it.
 */
public class DownloadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null and uses that null to reject a second
   * unbind.
   */
  private DownloadActivity target;
  /**
   * These nine references exist only so that unbind can detach the listeners; the activity reaches
   * the same views through its own fields or by id.
   */
  private View viewTvBackToMain;
  private View viewLlSingleDownload;
  private View viewLlUnlimitedDownload;
  private View viewRlToPay;
  private View viewRlSeeDetail;
  private View viewIvDownloadBack;
  private View viewTvSaveCertificate;
  private View viewIvSinglePhoto;
  private View viewIvVipPrint;

  /**
   * source must be the inflated root that contains every id below. Any missing id makes
   * ButterKnife's Utils throw IllegalStateException with the quoted description, and the fields
   * assigned before that point stay set.
   */
  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    // Reused for each of the nine click targets in turn; the matching view field keeps each view
    // for unbind.
    View view;
    // findRequiredViewAsType also casts to the given class, so a view of another type under this
    // id throws instead of being assigned.
    target.iv_download_background = Utils.findRequiredViewAsType(source, R.id.iv_download_background, "field 'iv_download_background'", ImageView.class);
    target.tv_pixed_size = Utils.findRequiredViewAsType(source, R.id.tv_pixed_size, "field 'tv_pixed_size'", TextView.class);
    target.tv_print_size = Utils.findRequiredViewAsType(source, R.id.tv_print_size, "field 'tv_print_size'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    // tv_back_to_main is assigned here and looked up again at the first click binding; both
    // lookups return the same view.
    target.tv_back_to_main = Utils.findRequiredViewAsType(source, R.id.tv_back_to_main, "field 'tv_back_to_main'", TextView.class);
    target.iv_download_back = Utils.findRequiredViewAsType(source, R.id.iv_download_back, "field 'iv_download_back'", ImageView.class);
    target.csl_single_download = Utils.findRequiredViewAsType(source, R.id.csl_single_download, "field 'csl_single_download'", ConstraintLayout.class);
    target.csl_unlimited_download = Utils.findRequiredViewAsType(source, R.id.csl_unlimited_download, "field 'csl_unlimited_download'", ConstraintLayout.class);
    target.tv_single_download = Utils.findRequiredViewAsType(source, R.id.tv_single_download, "field 'tv_single_download'", TextView.class);
    target.tv_unlimited_download = Utils.findRequiredViewAsType(source, R.id.tv_unlimited_download, "field 'tv_unlimited_download'", TextView.class);
    target.view_single = Utils.findRequiredViewAsType(source, R.id.view_single, "field 'view_single'", View.class);
    target.view_unlimited = Utils.findRequiredViewAsType(source, R.id.view_unlimited, "field 'view_unlimited'", View.class);
    target.iv_single_photo = Utils.findRequiredViewAsType(source, R.id.iv_single_photo, "field 'iv_single_photo'", ImageView.class);
    target.iv_vip_print = Utils.findRequiredViewAsType(source, R.id.iv_vip_print, "field 'iv_vip_print'", ImageView.class);
    target.csl_download_vip = Utils.findRequiredViewAsType(source, R.id.csl_download_vip, "field 'csl_download_vip'", ConstraintLayout.class);
    target.csl_download_normal = Utils.findRequiredViewAsType(source, R.id.csl_download_normal, "field 'csl_download_normal'", ConstraintLayout.class);
    target.csl_download_unvip = Utils.findRequiredViewAsType(source, R.id.csl_download_unvip, "field 'csl_download_unvip'", ConstraintLayout.class);
    target.csl_vip_save = Utils.findRequiredViewAsType(source, R.id.csl_vip_save, "field 'csl_vip_save'", ConstraintLayout.class);
    target.tv_unlimited_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_unlimited_origin_price, "field 'tv_unlimited_origin_price'", TextView.class);
    target.tv_single_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_single_origin_price, "field 'tv_single_origin_price'", TextView.class);
    target.tv_unlimited_price = Utils.findRequiredViewAsType(source, R.id.tv_unlimited_price, "field 'tv_unlimited_price'", TextView.class);
    target.tv_single_price = Utils.findRequiredViewAsType(source, R.id.tv_single_price, "field 'tv_single_price'", TextView.class);
    target.vp_download = Utils.findRequiredViewAsType(source, R.id.vp_download, "field 'vp_download'", ViewPager.class);
    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    // All nine listeners call the same onViewClicked, so that method has to tell the clicks apart
    // by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_back_to_main, "method 'onViewClicked'");
    viewTvBackToMain = view;
    // DebouncingOnClickListener passes a click to doClick only when no other click is pending, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click target is ll_single_download, a different id from the csl_single_download and
    // tv_single_download fields bound above.
    view = Utils.findRequiredView(source, R.id.ll_single_download, "method 'onViewClicked'");
    viewLlSingleDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unlimited_download, "method 'onViewClicked'");
    viewLlUnlimitedDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_to_pay, "method 'onViewClicked'");
    viewRlToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_see_detail, "method 'onViewClicked'");
    viewRlSeeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_back, "method 'onViewClicked'");
    viewIvDownloadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_certificate, "method 'onViewClicked'");
    viewTvSaveCertificate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_single_photo and iv_vip_print are also assigned as fields above, so the same views both
    // feed the activity's fields and receive clicks.
    view = Utils.findRequiredView(source, R.id.iv_single_photo, "method 'onViewClicked'");
    viewIvSinglePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_print, "method 'onViewClicked'");
    viewIvVipPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Order matters: taking and clearing this.target first makes a repeated call fail fast, before
   * any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // A second unbind, or an unbind on a binder whose constructor never finished, reaches this
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of a layout that is going away.
    target.iv_download_background = null;
    target.tv_pixed_size = null;
    target.tv_print_size = null;
    target.tv_file_size = null;
    target.tv_back_to_main = null;
    target.iv_download_back = null;
    target.csl_single_download = null;
    target.csl_unlimited_download = null;
    target.tv_single_download = null;
    target.tv_unlimited_download = null;
    target.view_single = null;
    target.view_unlimited = null;
    target.iv_single_photo = null;
    target.iv_vip_print = null;
    target.csl_download_vip = null;
    target.csl_download_normal = null;
    target.csl_download_unvip = null;
    target.csl_vip_save = null;
    target.tv_unlimited_origin_price = null;
    target.tv_single_origin_price = null;
    target.tv_unlimited_price = null;
    target.tv_single_price = null;
    target.vp_download = null;
    target.ll_point_group = null;
    target.tv_title_left = null;

    // Removing each listener also releases the anonymous listener and, through it, its reference
    // to the activity.
    viewTvBackToMain.setOnClickListener(null);
    viewTvBackToMain = null;
    viewLlSingleDownload.setOnClickListener(null);
    viewLlSingleDownload = null;
    viewLlUnlimitedDownload.setOnClickListener(null);
    viewLlUnlimitedDownload = null;
    viewRlToPay.setOnClickListener(null);
    viewRlToPay = null;
    viewRlSeeDetail.setOnClickListener(null);
    viewRlSeeDetail = null;
    viewIvDownloadBack.setOnClickListener(null);
    viewIvDownloadBack = null;
    viewTvSaveCertificate.setOnClickListener(null);
    viewTvSaveCertificate = null;
    viewIvSinglePhoto.setOnClickListener(null);
    viewIvSinglePhoto = null;
    viewIvVipPrint.setOnClickListener(null);
    viewIvVipPrint = null;
  }
}
