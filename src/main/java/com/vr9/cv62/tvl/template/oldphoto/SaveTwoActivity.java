/*
 * Shows the finished photo after a save or a wallpaper change and offers sharing, removal of the
 * watermark and a jump into the age camera. initView reads the saved state from PrefUtil and
 * ImageCache, fills the preview and starts the ads. Taps are ignored until adReady turns true,
 * which happens once the interstitial succeeds, fails or closes, or at once when that ad is turned
 * off. Leaving with a save goes through a full-screen video whose close, or helper callback, posts
 * event 6, sets result 1181 and finishes. Watermark removal plays a reward video, then writes the
 * clean bitmap on a worker thread and reports back on the UI thread.
 */
package com.vr9.cv62.tvl.template.oldphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.InterstitialCallback;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.bfy.adlibrary.ttad.TTFullScreenVideoAdUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.AgeCameraActivity;
import com.vr9.cv62.tvl.template.util.MyScrollView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import app.template.sync.RewardListener;
import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.LoadingDialog;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import app.ads.VoidCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SaveTwoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.flt_native)
    public FrameLayout flt_native;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.sv_save)
    public MyScrollView sv_save;
    @BindView(R.id.iv_gif)
    public GifImageView iv_gif;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_save_photo)
    public ConstraintLayout cl_save_photo;
    @BindView(R.id.cl_cancel_water)
    public ConstraintLayout cl_cancel_water;
    @BindView(R.id.tv_home)
    public TextView tv_home;

    /**
     * Decoded from photoBytes in initView and shown in iv_photo; saveToAlbum uses its own local
     * bitmap instead.
     */
    public Bitmap bitmap;
    /**
     * photoBytes is the shown image; noWatermarkBytes is the clean copy, read only when the
     * "hasWater" flag is set and used by saveToAlbum.
     */
    public byte[] photoBytes, noWatermarkBytes;

    /**
     * Copied from the "saveItem" preference; the value 3 means savedFileName already holds a full
     * path, and any other value means a bare name under the app's "/shard/" folder.
     */
    public int saveType;
    public boolean isSaved;
    /**
     * Gate for onViewClicked; it stays false while the interstitial is pending so a tap cannot
     * start a second ad flow on top of it.
     */
    public boolean adReady = false;
    /**
     * Empty means nothing to share; the three share cases skip their work while it stays "".
     */
    public String savedFileName = "";
    
    public int pendingAction = 0; // 0: 默认/无操作(点击返回), 1: 点击保存分享
    
    /**
     * Set by openAgeCamera to 101 for the younger look or 102 for the older one, and used as the
     * key for the play quota.
     */
    public int ageRequestCode = 101;
    // 防止重复启动相机
    public boolean cameraLaunched = false;

    @Override
    public int getLayout() {
        return R.layout.activity_save_two;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Turns off the swipe gesture, so the page closes through the back key or the buttons
        // rather than a drag.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        // Users for whom ToastUtil.isVip() is true get tv_home with no compound drawables.
        if (ToastUtil.isVip()) {
            tv_home.setCompoundDrawables(null, null, null, null);
        }

        ToastUtil.logEvent(this, "020-3.0.0-function5", "aiName", PrefUtil.getString("aiName", ""));
        
        saveType = PrefUtil.getInt("saveItem", 0);
        // saveToAlbum reads this flag; with it true, the clean save hides the preview instead of
        // swapping the image.
        isSaved = true;

        // Wallpaper flow: the title and status text change, and the preview is loaded by Glide
        // from the stored path because the file name is a full path here.
        if (saveType == 3) {
            tv_title.setText("设置成功");
            tv_save.setText("壁纸设置成功");
            savedFileName = PrefUtil.getString("mattingSaveFileName", "");
            if (photoBytes == null) {
                Glide.with(SaveTwoActivity.this).load(savedFileName).into(iv_photo);
            }
        }

        // When these cached bytes are present, the decode below replaces whatever Glide loaded
        // into iv_photo.
        photoBytes = ImageCache.photoBytes;
        // If "hasWater" is true but no clean bytes are cached, neither view is touched and both
        // keep their layout visibility.
        if (PrefUtil.getBoolean("hasWater", false)) {
            noWatermarkBytes = ImageCache.noWaterBytes;
            if (noWatermarkBytes != null) {
                tv_save.setVisibility(View.INVISIBLE);
                cl_cancel_water.setVisibility(View.VISIBLE);
            }
        } else {
            tv_save.setVisibility(View.VISIBLE);
            cl_cancel_water.setVisibility(View.INVISIBLE);
        }

        if (photoBytes != null) {
            bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);

            savedFileName = PrefUtil.getString("mattingSaveFileName", "");

            iv_photo.setImageBitmap(bitmap);
            if(bitmap != null) {
                // Fixes the view's aspect to the bitmap, e.g. a 1080 by 1920 image gives the ratio
                // "1080:1920", so the preview is not stretched.
                ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) iv_photo.getLayoutParams());
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                }
                iv_photo.setLayoutParams(layoutParams);
            }
        }

        // Ads for users who are not VIP: the full-screen video is preloaded here so it can play on
        // save, and the native ad appears only when "newShowNativeAd1" is set.
        if(!ToastUtil.isVip()) {
            preloadFullScreenAd();
            if (PrefUtil.getBoolean("newShowNativeAd1", false)) {
                BFYAdMethod.showNativeAd(this, BFYConfig.getAdServer(), ToastUtil.getAdId(), flt_native, 0, new NativeAdCallback() {
                    @Override
                    public void OnShow() {
                        // The close button shows only once an ad is actually on screen; the null
                        // check covers a callback that arrives after the views are gone.
                        if (iv_ad_close != null) {
                            iv_ad_close.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void OnError(boolean isCache, String msg, int code) {

                    }

                    @Override
                    public void OnClick() {

                    }

                    @Override
                    public void OnClickDislike() {

                    }
                });
            }
        }
        // Each path of the interstitial, including the fallback lambda, sets adReady, so the
        // buttons unlock whether the ad shows, fails or closes.
        if (PrefUtil.getBoolean("newShowInsertAd1", false)) {
            AdDisplayHelper.showInterstitialFallback(this,
                    () -> adReady = true,
                    new InterstitialCallback() {
                        @Override
                        public void onInterstitialSuccess() { adReady = true; }
                        @Override
                        public void onInterstitialError(int code, String msg) { adReady = true; }
                        @Override
                        public void onInterstitialClose() { 
                            adReady = true; 
                            Log.e("asf1as3f", "2");
                            if (tv_title != null) {
                                // Once the interstitial closes, full screen is set again, but only
                                // while the bound views still exist.
                                hideSystemUi();
                            }
                            // Clearing the flag means later visits skip the interstitial and set
                            // adReady straight away.
                            PrefUtil.putBoolean("newShowInsertAd1", false); // 第一次弹出后，关闭开关
                        }
                    });
        } else {
            adReady = true;
        }

        // The save-photo block is always hidden on this page.
        cl_save_photo.setVisibility(View.GONE);
    }

    /**
     * Immersive mode hides the status and navigation bars; the layout flags lay content out as if
     * the bars were already gone, so it does not jump when they hide.
     */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * 预加载全屏视频广告
     */
    public final void preloadFullScreenAd() {
        // Preloads the video so that showFullScreenVideo in onViewClicked can play it without a
        // wait; OnClose is where the save exit is finished.
        BFYAdMethod.preFullScreenVideoAd(this, ToastUtil.resolveAdId(ToastUtil.AD_ID), new FullScreenVideoAdCallback() {
            @Override
            public void onRewardSuccessShow() {
                // Run on the UI thread because the ad library may call back from another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 奖励广告展示成功
                        AdDisplayHelper.cancelAd();
                    }
                });
            }
            @Override
            public void error(boolean show, String msg, int code) {

            }
            @Override
            public void OnClose() {
                // 广告关闭后执行退出逻辑
                if (pendingAction == 1) { // 点击保存分享
                    postEventBus(6);
                    setResult(1181, new Intent());
                }
                finish();
            }
        });
    }

    public final void exitPage() {

        // Clears any pending save, so a later ad close won't report a save result.
        pendingAction = 0; // 重置状态
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the "banAd" flag that the share buttons set, then calls Destroy on the
        // full-screen video helper.
        PrefUtil.putBoolean("banAd", false);
        TTFullScreenVideoAdUtil.Destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array returns early, which keeps the permissions[0] and grantResults[0] reads
        // below in bounds.
        if (permissions.length == 0) return;
        // Only the first permission is checked and the request code is not, so any camera grant
        // from either age button opens the camera.
        if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAgeCamera();
            } else {
                ToastUtil.showToast(this,"需要相机权限");
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_weixin_share, R.id.iv_save,R.id.iv_image_background, R.id.iv_image_before, R.id.iv_image_future, R.id.tv_weixin_friend_share, R.id.tv_more_share, R.id.iv_ad_close, R.id.cl_cancel_water})
    public void onViewClicked(View view) {
        // Every button, back included, does nothing until the interstitial flow has set adReady.
        if (!adReady) return;
        int id = view.getId();
        boolean isOld;
        switch (id) {
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.iv_save:
            case R.id.iv_image_background:
                // Marks the exit as a save so that OnClose of the preloaded video posts the event
                // and the result; the lambda here does the same three steps when the helper calls
                // it.
                pendingAction = 1;

                AdDisplayHelper.showFullScreenVideo(this, ToastUtil.AD_ID, true,
                        () -> {
                            postEventBus(6);
                            setResult(1181, new Intent());
                            finish();
                        }, 112);
                break;
            case R.id.iv_image_before:
                // Both age buttons store the same flags and differ only in intoAgeIsOld, which
                // openAgeCamera later reads to choose 101 or 102.
                isOld = false;
                PrefUtil.putBoolean("isAgeChange", true);
                PrefUtil.putBoolean("isMFFace", false);
                PrefUtil.putBoolean("intoAgeIsOld", isOld);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    openAgeCamera();
                }
                break;
            case R.id.iv_image_future:
                isOld = true;
                PrefUtil.putBoolean("isAgeChange", true);
                PrefUtil.putBoolean("isMFFace", false);
                PrefUtil.putBoolean("intoAgeIsOld", isOld);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    openAgeCamera();
                }
                break;
            case R.id.tv_more_share:
                // Sharing sets "banAd", which onDestroy clears again.
                PrefUtil.putBoolean("banAd", true);
                Log.e("afsasf", "asff =" + savedFileName);
                // Builds the path by saveType: with 3 the stored name is used as is, otherwise
                // e.g. "x.png" becomes the app dir plus "/shard/x.png".
                if (!savedFileName.equals("")) {
                    File file;
                    if (saveType == 3) {
                        file = new File(savedFileName);
                    } else {
                        file = new File(ToastUtil.getAppDir() + "/shard/" + savedFileName);
                    }
                    // A missing file does nothing, with no message.
                    if (file.exists()) {
                        // The authority is the package name plus ".fileprovider", which must match
                        // a provider declared for this app or getUriForFile throws.
                        Uri photoURI = FileProvider.getUriForFile(SaveTwoActivity.this,
                                getPackageName() + ".fileprovider",
                                file);

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                    }
                }
                break;
            case R.id.tv_weixin_friend_share:
                PrefUtil.putBoolean("banAd", true);
                if (!savedFileName.equals("")) {
                    String fileUrl = "";
                    if (saveType == 3) {
                        fileUrl = savedFileName;
                    } else {
                        fileUrl = ToastUtil.getAppDir() + "/shard/" + savedFileName;
                    }
                    ToastUtil.shareFile(SaveTwoActivity.this, fileUrl);
                }
                break;
            case R.id.tv_weixin_share:
                PrefUtil.putBoolean("banAd", true);
                if (!savedFileName.equals("")) {
                    String fileUrl = "";
                    List<String> paths = new ArrayList<>();
                    if (saveType == 3) {
                        fileUrl = savedFileName;
                    } else {
                        fileUrl = ToastUtil.getAppDir() + "/shard/" + savedFileName;
                    }
                    paths.add(fileUrl);
                    ToastUtil.shareFiles(SaveTwoActivity.this, paths);
                }
                break;
            case R.id.iv_ad_close:
                // Hiding the ad and clearing "newShowNativeAd1" keeps the native ad off on later
                // visits as well.
                iv_ad_close.setVisibility(View.GONE);
                flt_native.setVisibility(View.GONE);
                PrefUtil.putBoolean("newShowNativeAd1", false);
                break;
            case R.id.cl_cancel_water:
                // Scrolling is locked before the save starts and unlocked by the save's success or
                // failure handlers.
                AdDisplayHelper.showRewardVideo(this, ToastUtil.getAdId(), true,
                        new RewardListener() {
                            @Override
                            public void onRewardSuccessShow() {
                                if (iv_photo != null) {
                                    if (sv_save != null) {
                                        sv_save.setScroll(false);
                                    }
                                    saveToAlbum();
                                }
                            }
                        }, 1181);
                break;
        }
    }

    /**
     * 打开年龄变化相机（含广告奖励逻辑）
     */
    public final void openAgeCamera() {
        // Maps the stored choice to a key: false gives 101 and true gives 102; the reward ad gets
        // that key plus 1000, i.e. 1101 or 1102.
        boolean isOld = PrefUtil.getBoolean("intoAgeIsOld", false);
        int requestCode = 101;
        if (isOld) {
            requestCode = 102;
        }
        ageRequestCode = requestCode;
        Log.e("32141341", "startCameraActivity: 1");
        // Without the reward gate, that is when ads are hidden or the play is allowed, the camera
        // opens at once; otherwise the reward ad must be watched first.
        if (!AdDisplayHelper.shouldHideAds() && !AdDisplayHelper.isPlayAllowed(ageRequestCode)) {
            LoadingDialog.showRewardAd(this, ToastUtil.getAdId(), new RewardListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onRewardSuccessShow() {
                    // Stops the callback if the page is already closing, so the camera is not
                    // opened from a page that is finishing.
                    if (isFinishing()) return;
                    ToastUtil.logEvent(SaveTwoActivity.this, "037-2.0.2-function11", "type", isOld ? "一起变老" : "回到小时候");
                    // Records the time of this play under the same key that isPlayAllowed checked.
                    AdDisplayHelper.recordPlay(ageRequestCode, System.currentTimeMillis());
                    Intent intent = new Intent(SaveTwoActivity.this, AgeCameraActivity.class);
                    // The result is set before finish so the caller receives 1181 when this page
                    // closes.
                    setResult(1181, intent);
                    startActivity(intent);
                    finish();
                }
            },ageRequestCode+1000);
        } else {
            Log.e("32141342", "startCameraActivity: 2");
            // Guards against opening the camera twice, for example from a second tap before finish
            // takes effect.
            if(cameraLaunched)return;
            Log.e("32141342", "startCameraActivity: 3");
            cameraLaunched = true;
            Intent intent = new Intent(SaveTwoActivity.this, AgeCameraActivity.class);
            setResult(1181, intent);
            startActivity(intent);
            finish();
        }
    }

    public final void saveToAlbum() {
        // Without cached clean bytes there is nothing to save, so the method returns before any
        // view or dialog changes.
        if (noWatermarkBytes == null) {
            return;
        }

        // Decodes the clean bytes starting at offset 0; a null bitmap also ends the method early.
        final Bitmap bitmap = ImageUtils.getBitmap(noWatermarkBytes, 0);
        if (bitmap == null) {
            return;
        }

        // With isSaved true the preview and gif are hidden and the text says the clean version was
        // saved; otherwise the preview shows the clean bitmap.
        if(isSaved){
            iv_photo.setVisibility(View.INVISIBLE);
            iv_gif.setVisibility(View.GONE);
            tv_save.setText("无水印超清版已保存至手机");
        }else{
            iv_photo.setImageBitmap(bitmap);
        }
        // Swaps the remove-watermark button for the status text so it can't be tapped again.
        tv_save.setVisibility(View.VISIBLE);
        cl_cancel_water.setVisibility(View.INVISIBLE);
        // This dialog is dismissed in the completion callback or when the save fails.
        LoadingDialog.show(this,"正在存入相册");
        // This catch only covers exceptions thrown while the saver is set up and its thread
        // started; a failed write is handled inside the thread.
        try {
            ImageSaver imageSaver = new ImageSaver(this);
            imageSaver.saveBitmap(bitmap,new VoidCallback() {
                @Override
                public void onComplete() {
                    // onComplete is called from the saver's worker thread, so the views are
                    // touched only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns if the bound view is already null, so the dialog, toast and
                            // scroll calls don't reach cleared views.
                            if (iv_screen == null) return;
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(SaveTwoActivity.this,"去水印图片已保存到相册");
                            sv_save.setScroll(true);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(SaveTwoActivity.this, "存入相册失败");
                    // 恢复可滚动
                    if (sv_save != null) sv_save.setScroll(true);
                }
            });
        }
    }

    /**
     * Inner class, so it shares savedFileName, sv_save and the dialog handling with the activity
     * while it writes a bitmap.
     */
    public class ImageSaver {
        public Context context;

        public ImageSaver(Context context) {
            this.context = context;
        }

        public void saveBitmap(Bitmap bitmap,VoidCallback callback) throws ParseException {
            // The name is built from the bitmap's toString, so each save gets its own name. It is
            // stored, and set in the savedFileName the share buttons read, before the write so later
            // shares point at the new file.
            String fileName = bitmap.toString() + ".png";
            // The activity field and the stored preference are both updated before the background
            // write, so a share tapped during the write may find no file yet.
            savedFileName = fileName;
            PrefUtil.putString("mattingSaveFileName", fileName);
            // The file write runs off the UI thread; success goes to the callback and failure to
            // its own UI-thread handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.writeBitmapFile(bitmap, fileName,SaveTwoActivity.this);
                        callback.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Same cleanup as the outer catch: close the dialog, show the failure
                        // toast and unlock scrolling.
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(SaveTwoActivity.this, "存入相册失败");
                            if (sv_save != null) sv_save.setScroll(true);
                        });
                    }
                }
            }).start();
        }
    }
}
