/*
 * Drives a capture screen for sized ID-style photos: a picture taken with the CameraView or picked
 * from the album is decoded, scaled to within half the screen size, recompressed and sent as
 * Base64 to a remote face-detection endpoint on a background thread. Exactly one detected face
 * leads to CropActivity, which receives the size and background settings that came from the
 * launching intent or from ChooseSizeActivity; any other outcome shows a dialog and reopens the
 * camera. A progress overlay held in dialogLayer and a seven-second CountDownTimer bracket each
 * shutter press. The fields photo, type and the size values are shared state, written by worker
 * threads and by the UI thread and read when the crop screen starts. The screen also shows a
 * first-run tutorial, switches torch flash and camera facing, and passes several result codes back
 * to its own caller.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ms.banner.Banner;
import com.otaliastudios.cameraview.CameraView;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.FaceResult;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.controls.Flash;
import app.photo.common.base.utils.ImagePicker;
import app.ads.BaiduTokenFetcher;
import app.photo.common.base.utils.HttpRequester;
import app.ads.ImageCache;
import app.ads.ImageEncoder;
import app.ads.BitmapUtils;
import app.photo.common.base.utils.JsonRequestBuilder;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import app.permission.dialog.PermissionDialogs;
import app.shared.lib.core.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * @Description 拍摄
 */
public class CameraActivity extends BaseActivity {

    /**
     * Bound by ButterKnife. initView ties it to the activity lifecycle, onPictureTaken closes it,
     * and the detection outcomes and the timer open it again.
     */
    @BindView(R.id.camera)
    public CameraView camera;
    @BindView(R.id.iv_camera_flash)
    public ImageView iv_camera_flash;
    @BindView(R.id.iv_camera_template)
    public ImageView iv_camera_template;
    @BindView(R.id.iv_take_photo)
    public ImageView iv_take_photo;
    @BindView(R.id.tv_camera_title)
    public TextView tv_camera_title;
    /**
     * Holds only the overlay from showProductionDialog. The no-face and tutorial dialogs are never
     * stored here, so dismissDialog cannot close them.
     */
    public AnyLayer dialogLayer = null;
    /**
     * Last processed bitmap. Worker threads write it, and the UI thread compresses it into
     * ImageCache.cachedBytes just before CropActivity starts.
     */
    public Bitmap photo = null;
    /**
     * A new timer is made for each shutter press. Its onFinish acts only if the detection result
     * has not cancelled it within seven seconds.
     */
    public CountDownTimer timer;
    // 尺寸title
    public String title;
    // 尺寸类型 1是证件照 2是常用证件照 3是语言考试 4是执（职）业资格考试 5是签证
    public int type = 1;
    // 背景底色
    public String background;
    // 像素尺寸
    public int pixelWidth, pixelHeight;
    // 打印尺寸
    public int printWidth, printHeight;
    // 打印标准
    public int printStandard;
    // 记录上次点击的时间
    public long lastClickTime = 0;
    //当前相机方向
    public int cameraFacing = 0;
    //新手引导viewpager页标
    public int pageIndex;

    /**
     * 检测人脸数
     *
     * @param imgBase64
     */
    public final String detectFace(String imgBase64) {
        // Both callers run this on a new Thread because the token fetch and the HTTP post block.
        // UI work is posted through runOnUiThread. It returns the raw response text, or null when
        // the response is null or anything throws.
        try {
            // Request fields for the detect call: the Base64 image, the extra face attributes
            // wanted, and the image encoding.
            Map<String, String> map = new HashMap<>();
            map.put("image", imgBase64);
            map.put("face_field", "faceshape,facetype");
            map.put("image_type", "BASE64");

            String param = JsonRequestBuilder.buildBody(map);
            // 每一次请求都重新获取access_token
            String accessToken = BaiduTokenFetcher.fetchAccessToken();
            // Posts the JSON body to the detect path under BaiduTokenFetcher.host, with a token
            // fetched fresh just above.
            String result = HttpRequester.postRequest(BaiduTokenFetcher.host + "/rest/2.0/face/v3/detect", accessToken, "application/json", param);
            System.out.println(result);
            if (null != result) {
                // Gson maps the response into FaceResult. getResult() is read only after
                // error_code is 0; if it is null, the exception branch below handles it.
                FaceResult bean = new Gson().fromJson(result, FaceResult.class);
                // A non-zero error code gets the same treatment as a photo with no face: the
                // dialog keeps its default text.
                if (bean.getError_code() == 0) {
                    // Only exactly one face moves on to cropping. Zero faces and two or more both
                    // take the else branch, whose dialog tells the two apart.
                    if (bean.getResult().getFace_num() == 1) {
                        // On the UI thread it hides the overlay and reopens the camera. Cancelling
                        // the timer stops its failure toast from appearing later. It then logs an
                        // event for the size type and starts the crop screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                if (camera != null) camera.open();
                                if (timer != null) timer.cancel();
                                // Each type from 1 to 5 maps to its own event name. Any other
                                // value logs nothing.
                                if (type == 1) {//类型证件照的添加日志
                                    ToastUtil.logClick(CameraActivity.this, "common_size_use");
                                } else if (type == 2) {//常用证件 的添加日志
                                    ToastUtil.logClick(CameraActivity.this, "common_certificate_use");
                                } else if (type == 4) {
                                    ToastUtil.logClick(CameraActivity.this, "professional_qualification_use");
                                } else if (type == 5) {
                                    ToastUtil.logClick(CameraActivity.this, "tourist_visa_use");
                                } else if (type == 3) {
                                    ToastUtil.logClick(CameraActivity.this, "language_exam_use");
                                }
                                // Raises a counter that is shared through the static ImageCache.
                                ImageCache.clickCount++;
                                // Only the size settings travel as extras. The image itself goes
                                // through the static ImageCache.cachedBytes, which is filled from
                                // photo just before the launch.
                                Intent intent = new Intent(CameraActivity.this, com.vr9.cv62.tvl.CropActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("pixelWidth", pixelWidth);
                                intent.putExtra("pixelHeight", pixelHeight);
                                intent.putExtra("printWidth", printWidth);
                                intent.putExtra("printHeight", printHeight);
                                intent.putExtra("background", background);
                                intent.putExtra("printStandard", printStandard);
                                ImageCache.cachedBytes = ToastUtil.compressBitmap(photo);
                                // Request code 0 is also used for ChooseSizeActivity, so
                                // onActivityResult tells the replies apart by result code, not by
                                // request code.
                                startActivityForResult(intent, 0);
                            }
                        });
                    } else {
                        // Reached when the face count is zero or more than one. The overlay is
                        // hidden directly here because this code already runs on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogLayer != null && dialogLayer.isShow()) {
                                    dialogLayer.dismiss();
                                }
                                if (camera != null) camera.open();
                                if (timer != null) timer.cancel();
                                // Argument 1 swaps in the several-faces text; 0 keeps the no-face text.
                                showNoFaceDialog(bean.getResult().getFace_num() > 1 ? 1 : 0);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogLayer != null && dialogLayer.isShow()) {
                                dialogLayer.dismiss();
                            }
                            if (camera != null) camera.open();
                            if (timer != null) timer.cancel();
                            showNoFaceDialog(0);
                        }
                    });
                }
            } else {
                // dismissDialog posts its own work to the UI thread, so it can be called here on
                // the worker thread.
                dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (camera != null) camera.open();
                    }
                });
            }
            // The response text is returned whether or not a face was found. Callers do not use
            // the return value.
            return result;
        } catch (Exception e) {
            // Catches failures from the token fetch, the request, the parsing or a missing result
            // object. The overlay is dismissed, the camera reopened and null returned.
            dismissDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) camera.open();
                }
            });
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 隐藏对话框
     */
    public final void dismissDialog() {
        // Posting to the UI thread makes this callable from worker threads. It does nothing when
        // no overlay is stored or the stored one is already hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogLayer != null && dialogLayer.isShow()) {
                    dialogLayer.dismiss();
                }
            }
        });
    }

    /**
     * 遮罩-->当图片正在制作中和正在识别人像中
     *
     * @param type 0证件照制作中 1 人像识别中
     */
    public final void showProductionDialog(int type) {
        // Overwrites the stored reference, so later dismissDialog calls target this newest
        // overlay.
        dialogLayer = AnyLayer.with(this);
        // Touching outside and the back key are both disabled, so only dismissDialog, from
        // detection or the timer, closes this overlay.
        dialogLayer.contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView contentView = anyLayer.getView(R.id.tv_id_content);
                        // Any value other than 0 or 1 leaves the layout's own text in place.
                        if (type == 0) {
                            contentView.setText("\u8bc1\u4ef6\u7167\u5236\u4f5c\u4e2d");
                        } else if (type == 1) {
                            contentView.setText("\u4eba\u50cf\u8bc6\u522b\u4e2d");
                        }
                        ImageView centerImg = anyLayer.getView(R.id.iv_dialog_production_center);
                        // The X position stays at 0. Y moves from 10% to 60% of the parent height
                        // over 2000 ms and restarts without end, sweeping the centre image
                        // downward.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, 0f,
                                Animation.RELATIVE_TO_PARENT, 0.1f,
                                Animation.RELATIVE_TO_PARENT, 0.6f
                        );
                        translateAnimation.setDuration(2000);
                        translateAnimation.setRepeatCount(Animation.INFINITE);
                        translateAnimation.setRepeatMode(Animation.RESTART);
                        centerImg.startAnimation(translateAnimation);
                    }
                }).show();
    }

    /**
     * 缩略尺寸
     *
     * @param title
     * @return
     */
    public final String abbreviateTitle(String title) {
        // Null and empty titles return null. The shown callers first map those cases to a fixed
        // header string, so they never pass them in.
        if (TextUtils.isEmpty(title)) return null;
        String abbreviate = null;
        // Counts UTF-16 chars. A 7-char title such as "ABCDEFG" becomes "ABCD...", while a title
        // of 4 chars or fewer is returned unchanged.
        if (title.length() > 4) {
            abbreviate = title.substring(0, 4) + "...";
        } else {
            abbreviate = title;
        }
        return abbreviate;
    }

    /**
     * 拍照
     */
    public final void takePicture() {
        // While a capture is still pending, a second call is ignored. The captured image arrives
        // later in CameraCallback.onPictureTaken.
        if (camera != null && !camera.isTakingPicture()) {
            camera.takePicture();
        }
    }

    /**
     * 人脸检测结果提示
     */
    public final void showNoFaceDialog(int type) {
        // Not stored in dialogLayer. The user closes it with either of the two views given to
        // onClickToDismiss.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_detect_no_face)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView textView = anyLayer.getView(R.id.tv_update_tip);
                        // Only argument 1 replaces the text. Any other value keeps the layout's
                        // default message.
                        if (type == 1) {
                            textView.setText("\u68c0\u6d4b\u5230\u591a\u4e2a\u4eba\u8138");
                        }
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close, R.id.btn_get_pro)
                .show();
    }

    /**
     * 新手引导
     */
    public final void showTutorial() {
        // Unlike the other dialogs, this one can be closed with the back key as well as its close
        // view.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_tutarial)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView contentView = anyLayer.getView(R.id.tv_turarial_content);
                        Banner banner = anyLayer.getView(R.id.banner_tutarial);
                        final LinearLayout pointGroup = anyLayer.getView(R.id.ll_point_group);

                        // Five image resource ids form the pages. The dot row and the page
                        // listener below both assume exactly five.
                        List<Integer> mediaBeans = new ArrayList<>();
                        mediaBeans.add(R.mipmap.icon_dialog_tutorial_one);
                        mediaBeans.add(R.mipmap.icon_dialog_tutorial_two);
                        mediaBeans.add(R.mipmap.icon_dialog_tutorial_three);
                        mediaBeans.add(R.mipmap.icon_dialog_tutorial_four);
                        mediaBeans.add(R.mipmap.icon_dialog_tutorial_five);
                        banner.setPages(mediaBeans, new BannerAdapter());
                        // The offscreen limit equals the page count, so all five pages stay built
                        // while the user swipes.
                        banner.setOffscreenPageLimit(mediaBeans.size());
                        banner.setCurrentPage(0);
                        banner.start();

                        // Adds one 15x15 px dot per page. Every dot after the first gets a 30 px
                        // left margin. Only the first starts enabled, and the enabled state marks
                        // the current page.
                        for (int i = 0; i < mediaBeans.size(); i++) {
                            ImageView ivPoint = new ImageView(CameraActivity.this);
                            ivPoint.setBackgroundResource(R.drawable.point_selector);
                            // 创建 布局 参数
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                            if (i == 0) {
                                ivPoint.setEnabled(true);
                            } else {
                                ivPoint.setEnabled(false);
                                params.leftMargin = 30;
                            }
                            params.bottomMargin = 10;
                            ivPoint.setLayoutParams(params);
                            pointGroup.addView(ivPoint);//添加到线性布局中
                        }

                        // 设置页面滑动监听
                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {//设置被选中的页面
                                // Enables the selected dot, then disables the other four by their
                                // fixed indices, and sets the tip text for that page.
                                pointGroup.getChildAt(position).setEnabled(true);
                                //被选中的设置状态为true 其余的都为false
                                if (position == 0) {
                                    pointGroup.getChildAt(1).setEnabled(false);
                                    pointGroup.getChildAt(2).setEnabled(false);
                                    pointGroup.getChildAt(3).setEnabled(false);
                                    pointGroup.getChildAt(4).setEnabled(false);
                                    contentView.setText("1.\u4f18\u5148\u4f7f\u7528\u540e\u7f6e\u6444\u50cf\u5934\u62cd\u6444");
                                } else if (position == 1) {
                                    pointGroup.getChildAt(0).setEnabled(false);
                                    pointGroup.getChildAt(2).setEnabled(false);
                                    pointGroup.getChildAt(3).setEnabled(false);
                                    pointGroup.getChildAt(4).setEnabled(false);
                                    contentView.setText("2.\u8bf7\u4f7f\u7528\u7eaf\u8272\u5899\u9762\u505a\u80cc\u666f");
                                } else if (position == 2) {
                                    pointGroup.getChildAt(0).setEnabled(false);
                                    pointGroup.getChildAt(1).setEnabled(false);
                                    pointGroup.getChildAt(3).setEnabled(false);
                                    pointGroup.getChildAt(4).setEnabled(false);
                                    contentView.setText("3.\u8bf7\u5728\u5149\u7ebf\u5747\u5300\u7684\u73af\u5883\u5185\u62cd\u6444");
                                } else if (position == 3) {
                                    pointGroup.getChildAt(0).setEnabled(false);
                                    pointGroup.getChildAt(1).setEnabled(false);
                                    pointGroup.getChildAt(2).setEnabled(false);
                                    pointGroup.getChildAt(4).setEnabled(false);
                                    contentView.setText("4.\u8bf7\u907f\u514d\u62cd\u6444\u80cc\u666f\u4e0e\u8863\u670d\u540c\u8272");
                                } else if (position == 4) {
                                    pointGroup.getChildAt(0).setEnabled(false);
                                    pointGroup.getChildAt(1).setEnabled(false);
                                    pointGroup.getChildAt(2).setEnabled(false);
                                    pointGroup.getChildAt(3).setEnabled(false);
                                    contentView.setText("5.\u8bf7\u6b63\u5bf9\u955c\u5934\uff0c\u9732\u51fa\u53cc\u8033");
                                }
                                // Records the last selected page in a field of the activity.
                                pageIndex = position;
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 切换相机方向
     */
    public final void toggleCameraFacing() {
        // The facing state is left untouched while a picture or a video is being taken.
        if (camera.isTakingPicture() || camera.isTakingVideo()) return;
        // 切换摄像头并更新界面
        switch (camera.toggleFacing()) {
            // toggleFacing returns the new facing. cameraFacing 1 makes onPictureTaken mirror the
            // image and selects the front-camera log event when the shutter is pressed.
            case FRONT://前置摄像头
                cameraFacing = 1;
                // 前置不允许使用闪光灯
                iv_camera_flash.setEnabled(false);
                camera.setFlash(Flash.OFF);
                iv_camera_flash.setImageResource(R.mipmap.icon_flash_n);
                iv_camera_template.setImageResource(R.mipmap.icon_camera_template_big);
                break;
            // The flash button is enabled again here. The flash mode itself is left as it is.
            case BACK://后置摄像头
                cameraFacing = 0;
                // 后置允许使用闪光灯
                iv_camera_flash.setEnabled(true);
                iv_camera_template.setImageResource(R.mipmap.icon_camera_template);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The lifecycle owner lets CameraView open and close along with the activity's lifecycle.
        camera.setLifecycleOwner(this);
        // The listener receives captured pictures and starts face detection for them.
        camera.addCameraListener(new CameraCallback());

        ToastUtil.showToast(this, "\u8bf7\u5c3d\u91cf\u9009\u62e9\u767d\u8272\u4f5c\u4e3a\u80cc\u666f");
        // 获取传递过来的数据
        Intent intent = getIntent();
        // 行业类型
        type = intent.getIntExtra("type", 1);
        // 尺寸title
        title = getIntent().getStringExtra("title");
        // 背景底色
        background = getIntent().getStringExtra("background");
        // 像素尺寸
        pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
        pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
        // 打印尺寸
        printWidth = getIntent().getIntExtra("printWidth", 0);
        printHeight = getIntent().getIntExtra("printHeight", 0);
        // 打印标准
        printStandard = getIntent().getIntExtra("printStandard", 0);

        // 设置头部
        tv_camera_title.setText((title == null || "".equals(title)) ? "\u672a\u9009\u62e9\u5c3a\u5bf8" : "\u5df2\u9009\u5c3a\u5bf8\uff1a" + abbreviateTitle(title));

        // The flag is saved as soon as the tutorial opens, so it appears on the first visit only,
        // even if it is closed at once.
        boolean isTutatialShow = PrefUtil.getBoolean("isTutatialShow", false);
        if (!isTutatialShow) {
            showTutorial();
            PrefUtil.putBoolean("isTutatialShow", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to ImagePicker.openAlbum. data is null when the picker
        // returns nothing, for example when it is cancelled.
        if (requestCode == 101) {// 是否通过相册选择图片
            if (data == null) return;
            // The album path starts no timer, so this overlay stays up until detectFace dismisses
            // it.
            showProductionDialog(1);
            final Uri imageUri = data.getData();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The scale bounds are half the screen size. A 1080x2340 screen gives bounds of
            // 540x1170.
            final int halfWidth = metrics.widthPixels / 2;
            final int halfHeight = metrics.heightPixels / 2;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the new thread, so loading from the content Uri does not block the
                    // UI.
                    Bitmap bitmap = ToastUtil.loadBitmap(CameraActivity.this, imageUri);
                    photo = BitmapUtils.scaleBitmap(bitmap, halfWidth, halfHeight);
                    if (photo != null) {
                        // photo is replaced by a freshly loaded and rescaled copy that goes
                        // through compressBitmap and decodeBytes. The bitmap kept for cropping has
                        // therefore passed through the same compression that is sent for
                        // detection.
                        Bitmap reloaded = ToastUtil.loadBitmap(CameraActivity.this, imageUri);
                        photo = ImageEncoder.decodeBytes(ToastUtil.compressBitmap(BitmapUtils.scaleBitmap(reloaded, halfWidth, halfHeight)));
                        detectFace(ImageEncoder.encode(ToastUtil.compressBitmap(photo)));
                    }
                }
            }).start();
        }
        // This switch runs for every request code, including 101. Codes 1001 and 1003 to 1006 are
        // passed on to this screen's caller, which then closes this screen.
        switch (resultCode) {
            case 1001:// 退出拍摄界面
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                setResult(resultCode);
                finish();
                break;
            // Replaces all size settings with the returned values, using the same defaults as
            // initView, and rebuilds the header text.
            case 1002:// 选择尺寸界面返回
                if (data == null) return;
                title = data.getStringExtra("title");
                type = data.getIntExtra("type", 1);
                background = data.getStringExtra("background");
                pixelWidth = data.getIntExtra("pixelWidth", 0);
                pixelHeight = data.getIntExtra("pixelHeight", 0);
                printWidth = data.getIntExtra("printWidth", 0);
                printHeight = data.getIntExtra("printHeight", 0);
                printStandard = data.getIntExtra("printStandard", 0);
                tv_camera_title.setText((title == null || "".equals(title)) ? "\u672a\u9009\u62e9\u5c3a\u5bf8" : "\u5df2\u9009\u5c3a\u5bf8\uff1a" + abbreviateTitle(title));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and requestCode is not looked at. The album
        // request asks for two permissions with code 102.
        if (permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.openAlbum(this, 101);
                ToastUtil.logClick(this, "camera_click_album");
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.iv_camera_back, R.id.tv_camera_flip, R.id.iv_camera_flash, R.id.iv_camera_take, R.id.tv_camera_album, R.id.iv_camera_tutorial, R.id.csl_camera_size})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csl_camera_size://修改尺寸
                // The 1000 ms debounce uses one shared lastClickTime for the size, album and
                // tutorial buttons, so pressing one blocks the other two for a second.
                if (System.currentTimeMillis() - lastClickTime < 1000) return;
                lastClickTime = System.currentTimeMillis();
                Intent chooseSizeIntent = new Intent(this, ChooseSizeActivity.class);
                startActivityForResult(chooseSizeIntent, 0);

                break;
            case R.id.iv_camera_back: // 返回
                finish();
                break;
            case R.id.iv_camera_flash: // 开启闪光灯
                if (camera != null) {
                    // Switches between TORCH and OFF. Any mode other than TORCH counts as off and
                    // turns the torch on.
                    if (Flash.TORCH == camera.getFlash()) {
                        camera.setFlash(Flash.OFF);
                        iv_camera_flash.setImageResource(R.mipmap.icon_flash_n);
                    } else {
                        camera.setFlash(Flash.TORCH);
                        iv_camera_flash.setImageResource(R.mipmap.icon_flash_s);
                    }
                }
                break;
            case R.id.tv_camera_album: // 从相册开启
                if (System.currentTimeMillis() - lastClickTime < 1000) return;
                lastClickTime = System.currentTimeMillis();

                ToastUtil.logEvent(this, "025_.2.0.0_function5");
                // Only write access is checked. When it is missing, an explanation dialog with id
                // 21 comes first, then both storage permissions are requested with code 102.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialogs.showPermissionDialog(this, 21, new PermissionDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(CameraActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    ImagePicker.openAlbum(this, 101);
                    ToastUtil.logClick(this, "camera_click_album");
                }
                break;
            case R.id.tv_camera_flip: // 翻转相机
                toggleCameraFacing();
                break;
            case R.id.iv_camera_take: // 拍照 & 生成证件照
                // The overlay and a 7000 ms timer start before the capture. onTick does nothing,
                // and onFinish reopens the camera and shows a retry toast if detection has not
                // cancelled the timer.
                showProductionDialog(1);
                timer = new CountDownTimer(7000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (camera != null) camera.open();
                        dismissDialog();
                        ToastUtil.showToast(CameraActivity.this, "\u64cd\u4f5c\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    }
                };
                timer.start();
                takePicture();
                ToastUtil.logEvent(this, "027_.2.0.0_function7");
                ToastUtil.logClick(this, "camera_click_take");
                // The event name follows cameraFacing, which toggleCameraFacing keeps up to date:
                // 0 for the back camera, anything else for the front.
                String deviceType = null;
                if(cameraFacing==0){//后置
                    deviceType="use_back_camera";
                }else{
                    deviceType="use_front_camera";
                }
                ToastUtil.logClick(this, deviceType);
                break;
            case R.id.iv_camera_tutorial:// 教程
                if (System.currentTimeMillis() - lastClickTime < 1000) return;
                lastClickTime = System.currentTimeMillis();
                showTutorial();
                break;
        }
    }

    /**
     * Listens to CameraView events. Only picture capture and errors do work of their own; the
     * other overrides only call the superclass or do nothing.
     */
    public class CameraCallback extends CameraListener {

        // 当有图片回调返回时执行的逻辑
        @Override
        public void onPictureTaken(@NonNull final com.otaliastudios.cameraview.PictureResult result) {
            super.onPictureTaken(result);
            // Closing the camera stops the preview while the image is processed. detectFace or the
            // timer opens it again.
            camera.close();
            try {
                // Decoding, scaling and the network call all run on this thread, away from the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        final int halfWidth = metrics.widthPixels / 2;
                        final int halfHeight = metrics.heightPixels / 2;
                        Bitmap bitmap = null;
                        // A positive rotation, in degrees, from the capture result is applied
                        // through BitmapUtils before scaling. Zero keeps the decoded image as it
                        // is.
                        if (result.getRotation() > 0) {
                            Bitmap decoded = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
                            bitmap = BitmapUtils.rotateBitmap(result.getRotation(), decoded);
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
                        }
                        photo = BitmapUtils.scaleBitmap(bitmap, halfWidth, halfHeight);
                        if (cameraFacing==1) {
                            // 前置摄像头水平镜像
                            Matrix matrix=new Matrix();
                            // A scale of -1 on X mirrors the image horizontally. The new bitmap is
                            // created with filtering on.
                            matrix.postScale(-1,1);
                            photo=Bitmap.createBitmap(photo,0,0,photo.getWidth(),photo.getHeight(),matrix,true);
                        }
                        if (photo != null) {
                            // Same rescale and compression round trip as the album path, so the
                            // cropped image and the detected image share one compressed form.
                            Bitmap scaled = BitmapUtils.scaleBitmap(photo, halfWidth, halfHeight);
                            photo = ImageEncoder.decodeBytes(ToastUtil.compressBitmap(scaled));
                            detectFace(ImageEncoder.encode(ToastUtil.compressBitmap(photo)));
                        }
                    }
                }).start();
            } catch (UnsupportedOperationException exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
        }

        @Override
        public void onVideoTaken(@NonNull com.otaliastudios.cameraview.VideoResult video) {
            super.onVideoTaken(video);
        }

        /**
         * Opening the camera needs no extra work here.
         */
        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
        }

        @Override
        public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            // Logs the library's reason code under tag "2004". Nothing else recovers from or
            // reports the error.
            Log.e("2004", "Got CameraException #" + exception.getReason());
        }

    }
}
