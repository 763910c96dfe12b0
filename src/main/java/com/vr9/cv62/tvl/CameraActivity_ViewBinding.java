/*
 * Wires CameraActivity to its layout. The constructor looks up five views into the activity's
 * fields and gives seven views click listeners that all call onViewClicked, which tells them apart
 * by view. The binder keeps the target and each clicked view so that unbind can null the fields
 * and remove the listeners. The constructor must run on the UI thread after the layout is set, and
 * unbind may run only once.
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
import com.otaliastudios.cameraview.CameraView;

/**
 * Binds CameraActivity's views and clicks by id, as ButterKnife's generated binder would. unbind undoes it.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, which is how a second unbind is detected.
   */
  private CameraActivity target;
  private View viewIvCameraBack;
  private View viewTvCameraFlip;
  private View viewIvCameraFlash;
  private View viewIvCameraTake;
  private View viewTvCameraAlbum;
  private View viewIvCameraTutorial;
  private View viewCslCameraSize;

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has a different type, so the layout and the fields must stay in step.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.iv_camera_flash = Utils.findRequiredViewAsType(source, R.id.iv_camera_flash, "field 'iv_camera_flash'", ImageView.class);
    target.iv_camera_template = Utils.findRequiredViewAsType(source, R.id.iv_camera_template, "field 'iv_camera_template'", ImageView.class);
    target.iv_take_photo = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'iv_take_photo'", ImageView.class);
    target.tv_camera_title = Utils.findRequiredViewAsType(source, R.id.tv_camera_title, "field 'tv_camera_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_back, "method 'onViewClicked'");
    viewIvCameraBack = view;
    // DebouncingOnClickListener lets one click through and then ignores clicks on every debounced
    // view until the main thread runs its re-enable step. A double tap therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_flip, "method 'onViewClicked'");
    viewTvCameraFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The flash icon is bound twice, once as a field above and again here as a click target; both
    // lookups return the same view.
    view = Utils.findRequiredView(source, R.id.iv_camera_flash, "method 'onViewClicked'");
    viewIvCameraFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_take, "method 'onViewClicked'");
    viewIvCameraTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_album, "method 'onViewClicked'");
    viewTvCameraAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_tutorial, "method 'onViewClicked'");
    viewIvCameraTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_camera_size, "method 'onViewClicked'");
    viewCslCameraSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity's views be released once the activity is gone.
    target.camera = null;
    target.iv_camera_flash = null;
    target.iv_camera_template = null;
    target.iv_take_photo = null;
    target.tv_camera_title = null;

    // Each listener holds the activity through target, so the listener is removed before the view
    // reference is dropped.
    viewIvCameraBack.setOnClickListener(null);
    viewIvCameraBack = null;
    viewTvCameraFlip.setOnClickListener(null);
    viewTvCameraFlip = null;
    viewIvCameraFlash.setOnClickListener(null);
    viewIvCameraFlash = null;
    viewIvCameraTake.setOnClickListener(null);
    viewIvCameraTake = null;
    viewTvCameraAlbum.setOnClickListener(null);
    viewTvCameraAlbum = null;
    viewIvCameraTutorial.setOnClickListener(null);
    viewIvCameraTutorial = null;
    viewCslCameraSize.setOnClickListener(null);
    viewCslCameraSize = null;
  }
}
