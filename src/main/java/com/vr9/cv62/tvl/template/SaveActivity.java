/*
 * Shows the image that was just produced, decoding the bytes kept in ImageCache and choosing
 * texts, frame size and preview layout from the saveItem preference and the image's shape. It also
 * runs the page's ads: it preloads a full-screen video, and may show a native ad and an
 * interstitial. adReady stays false until the interstitial flow ends, and no button does anything
 * before then. The cancel-watermark button plays a reward video, then saveToAlbum swaps in the
 * watermark-free bytes, and ImageSaver writes them on a worker thread while updating the fileName
 * that the share buttons read. resultCode, set by the save and back paths, decides whether closing
 * the full-screen ad posts event 6 and result 1181 before the page finishes.
 */
package com.vr9.cv62.tvl.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import com.vr9.cv62.tvl.template.util.MyScrollView;

import lib.common.android.util.BitmapUtil;
import lib.common.android.util.DensityUtils;
import app.template.sync.RewardListener;
import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.LoadingDialog;
import app.ads.ToastUtil;
import app.ads.VoidCallback;
import app.ads.MessageEvent;
import app.ads.PrefUtil;
import app.dialog.DialogFactory;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *   保存页
 */
public class SaveActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.iv_photo_big)
    public ConstraintLayout iv_photo_big;
    @BindView(R.id.iv_photo_qr_code)
    public ImageView iv_photo_qr_code;
    @BindView(R.id.image_recyclerview)
    public RecyclerView image_recyclerview;
    @BindView(R.id.sv_save)
    public MyScrollView sv_save;
    @BindView(R.id.cl_save_photo)
    public ConstraintLayout cl_save_photo;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_rahmen)
    public ConstraintLayout cl_rahmen;
    @BindView(R.id.cl_rahmen_2)
    public ConstraintLayout cl_rahmen_2;
    @BindView(R.id.cl_cancel_water)
    public ConstraintLayout cl_cancel_water;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;
    @BindView(R.id.flt_native)
    public FrameLayout flt_native;
    @BindView(R.id.tv_water_content)
    public TextView tv_water_content;
    @BindView(R.id.tv_home)
    public TextView tv_home;



    public app.dialog.LoadingDialog loadingDialog;
    /**
     * Every button goes through onViewClicked, which ignores clicks while this is false; it turns
     * true on any interstitial outcome, or at once when no interstitial is requested.
     */
    public boolean adReady = false;
    /**
     * Holds the decoded preview at first; saveToAlbum replaces it with the watermark-free image
     * before saving that one.
     */
    public Bitmap bitmap;
    public byte[] byteData;
    /**
     * Filled only when the hasWater preference is true; saveToAlbum returns without doing anything
     * while this is null.
     */
    public byte[] noWatermarkBytes;

    /**
     * Read from preferences in initView: 0 marks the HD case (isHdVersion), 3 switches the texts
     * and makes fileName a full path, and any value but 6 reports a usage event.
     */
    public int saveItem;
    /**
     * An empty name disables all three share buttons. With saveItem 3 it is used as a full path;
     * otherwise it is a name under getSaveDir() + "/shard/".
     */
    public String fileName = "";
    /**
     * True when the decoded height exceeds 17/9 of the width; it selects the tall frame in
     * initView.
     */
    public boolean isLongImage = false;
    public boolean isHdVersion;

    @Override
    public int getLayout() {
        return R.layout.activity_save;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The swipe gesture is turned off so it cannot close the page; leaving goes through
        // onBackPressed or the buttons.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        // With ads hidden, the drawables on tv_home are removed.
        if(AdDisplayHelper.shouldHideAds()){
            tv_home.setCompoundDrawables(null,null,null,null);
        }
        loadingDialog=DialogFactory.createLoadingDialog(SaveActivity.this, "正在进入...");
        // A missing preference reads as 0, which counts as the HD case.
        saveItem = PrefUtil.getInt("saveItem",0);
        if(saveItem!=6){
            ToastUtil.reportEvent(SaveActivity.this,"020-3.0.0-function5","aiName",PrefUtil.getString("aiName",""));
        }
        isHdVersion = saveItem == 0;

        if(saveItem == 3 ){

            tv_title.setText("设置成功");
            tv_save.setText("壁纸设置成功");
            fileName = PrefUtil.getString("mattingSaveFileName", "");
            // Glide loads the stored path into iv_photo. byteData is first assigned just below, so
            // on a first initView it is still null here and this load runs.
            if(byteData==null){
                Glide.with(this).load(fileName).into(iv_photo);
            }
        }
        byteData = ImageCache.photoBytes;
        // Without the hasWater flag, the plain save label shows and the cancel-watermark button
        // stays hidden.
        if(PrefUtil.getBoolean("hasWater",false)){
            // The field holds ImageCache.noWaterBytes. The cancel-watermark button is offered only
            // when that data exists. If hasWater is set but the data is null, both views keep
            // their layout visibility.
            noWatermarkBytes = ImageCache.noWaterBytes;
            if(noWatermarkBytes != null) {
                tv_save.setVisibility(View.INVISIBLE);
                cl_cancel_water.setVisibility(View.VISIBLE);
            }
        }else{
            tv_save.setVisibility(View.VISIBLE);
            cl_cancel_water.setVisibility(View.INVISIBLE);
        }

        if (byteData != null) {
            // decodeByteArray returns null for data it cannot decode; in that case isLongImage
            // stays false.
            bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
            if (bitmap != null && bitmap.getWidth() > 0) {
                int bitmapWidth=bitmap.getWidth();
                int bitmapHeight=bitmap.getHeight();
                // Integer math multiplies before dividing: width 900 gives 1700, so height 1800
                // counts as long and 1600 does not; width 1000 gives 1888 after truncation.
                int longThreshold=bitmapWidth*17/9;
                if(bitmapHeight>longThreshold){
                    isLongImage = true;
                }
            }

            // For a GIF no preview or name is set here, so fileName keeps its earlier value, which
            // is the stored path only when saveItem is 3.
            if (!PrefUtil.getBoolean("isGif", false)) {

                fileName = PrefUtil.getString("mattingSaveFileName", "");
                if (isLongImage) {

                    // Tall images go into iv_photo_qr_code inside a 187×333 dp frame; saveToAlbum
                    // later shrinks the frame to 135×240 dp and hides this view.
                    iv_photo_qr_code.setImageBitmap(bitmap);

                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_photo_big.getLayoutParams();
                    layoutParams.width = DensityUtils.dpToPx(187.0F);
                    layoutParams.height = DensityUtils.dpToPx(333.0F);
                    iv_photo_big.setLayoutParams(layoutParams);

                    if (isHdVersion) {
                        tv_title.setText("已保存至手机");
                        tv_save.setVisibility(View.INVISIBLE);
                        tv_water_content.setText("无水印超清版");
                        cl_rahmen_2.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (!isHdVersion) {
                        // The preview's ratio follows the bitmap, e.g. 1080×1920 gives
                        // "1080:1920"; "9:16" applies only when a side is zero.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
                        layoutParams.dimensionRatio = (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) ? (bitmap.getWidth() + ":" + bitmap.getHeight()) : "9:16";
                        iv_photo.setLayoutParams(layoutParams);

                        iv_photo.setImageBitmap(bitmap);
                    } else {

                        // The HD case keeps the layout's own ratio and shows the cl_rahmen frame
                        // instead of the save label.
                        tv_title.setText("无水印超清版已保存");
                        tv_save.setVisibility(View.INVISIBLE);
                        iv_photo.setImageBitmap(bitmap);
                        cl_rahmen.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The full-screen video is preloaded here so saveAndReturn can play it later.
        if (!AdDisplayHelper.shouldHideAds()) {
            loadFullScreenAd();

            if (!isHdVersion) {
                // The native ad appears only outside the HD case and while newShowNativeAd1 is
                // set; its close button is revealed only once the ad actually shows.
                if (PrefUtil.getBoolean("newShowNativeAd1",false)) {
                    BFYAdMethod.showNativeAd(SaveActivity.this, BFYConfig.getAdServer(), ToastUtil.getDefaultAdId(), flt_native, 0, new NativeAdCallback() {
                        @Override
                        public void OnShow() {
                            Log.e("asas1f3as", "22");
                            if (iv_ad_close != null) {
                                iv_ad_close.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void OnError(boolean isShow, String msg, int code) {
                            Log.e("asas1f3as", msg + " 11 " + code);
                        }

                        @Override
                        public void OnClickDislike() {

                        }

                        @Override
                        public void OnClick() {
                        }
                    });
                }
            }
        }

        if (PrefUtil.getBoolean("newShowInsertAd1",false)) {

            // Both the fallback runnable and every callback set adReady, so clicks unlock whether
            // the interstitial shows, fails or closes.
            AdDisplayHelper.showInterstitialFallback(SaveActivity.this,
                    () -> adReady = true,
                    new InterstitialCallback() {

                        @Override
                        public void onInterstitialSuccess() {
                            adReady = true;
                        }

                        @Override
                        public void onInterstitialError(int code, String errorMsg) {
                            adReady = true;
                        }

                        @Override
                        public void onInterstitialClose() {
                            adReady = true;
                            Log.e("asf1as3f","2");
                            if (tv_title != null) {
                                // A null tv_title is taken to mean the views are gone, so system
                                // bars are hidden only while they exist.
                                hideSystemBars();
                            }
                            // Clearing the flag on close means the interstitial is not requested
                            // on later visits.
                            PrefUtil.putBoolean("newShowInsertAd1",false);
                        }
                    }
            );
        }else{
            adReady = true;
        }
        Log.e("asfa1f3","3");

        if(!isHdVersion){
            // Outside the HD case, cl_save_photo is removed from layout entirely.
            cl_save_photo.setVisibility(View.GONE);
        }

        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Event code 17 ends the page the same way as a completed save: post 6, result
                // 1181, finish.
                if (event.getCode() == 17) {
                    postEventBus(6);
                    setResult(1181, new Intent());
                    finish();
                }
            }
        });
    }

    /**
     * The immersive flag keeps the status and navigation bars hidden until the user swipes in from
     * an edge.
     */
    public void hideSystemBars(){
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancelAndClose, so resultCode is 0 and the ad close handler posts
        // nothing.
        cancelAndClose();
    }

    public final void cancelAndClose(){
        // Only the finish call runs; no result is set here, unlike the save path.
        resultCode = 0;
        finish();
    }

    public final void saveAndReturn() {
        // resultCode is set before the video plays, so loadFullScreenAd's OnClose handler also
        // takes the posting branch if it fires.
        resultCode = 1;
        AdDisplayHelper.showFullScreenVideo(SaveActivity.this, ToastUtil.AD_ID, true, () -> {
            postEventBus(6);
            setResult(1181, new Intent());
            finish();
        }, 112);
    }

    public final void loadFullScreenAd() {
        // OnClose finishes the page whatever resultCode is, but posts event 6 and result 1181 only
        // when it is 1. A reward-shown event cancels the ad on the UI thread.
        BFYAdMethod.preFullScreenVideoAd(SaveActivity.this, ToastUtil.getAdId(ToastUtil.AD_ID), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
                if (resultCode == 1) {
                    postEventBus(6);
                    setResult(1181, new Intent());
                }
                finish();
            }

            @Override
            public void error(boolean show, String msg, int code) {

            }

            @Override
            public void onRewardSuccessShow() {
                SaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdDisplayHelper.cancelAd();
                    }
                });
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that each share button sets, and releases the full-screen video helper.
        PrefUtil.putBoolean("banAd",false);
        TTFullScreenVideoAdUtil.Destroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_save, R.id.tv_weixin_share, R.id.tv_weixin_friend_share, R.id.tv_more_share,
            R.id.cl_cancel_water, R.id.cl_rahmen, R.id.cl_rahmen_2, R.id.iv_ad_close})
    public void onViewClicked(View view) {
        // Every click, including back and ad close, is dropped until the interstitial flow has
        // ended.
        if (!adReady) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_ad_close:
                iv_ad_close.setVisibility(View.GONE);
                flt_native.setVisibility(View.GONE);
                // Clearing the flag stops the native ad from being requested on later visits.
                PrefUtil.putBoolean("newShowNativeAd1",false);
                break;
            case R.id.cl_cancel_water:
                // After the reward, scrolling is locked and saveToAlbum runs; the save's
                // completion or failure handler unlocks it again.
                AdDisplayHelper.showRewardVideo(this, ToastUtil.getDefaultAdId(), true, new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (iv_photo != null) {
                            if (sv_save != null) {
                                sv_save.setScroll(false);
                            }
                            SaveActivity.this.saveToAlbum();
                        }
                    }
                }, 1181);
                break;
            case R.id.iv_save:
                saveAndReturn();
                break;
            case R.id.iv_back:
                cancelAndClose();
                break;
            case R.id.tv_weixin_share:
                PrefUtil.putBoolean("banAd",true);

                if (!fileName.equals("")) {

                    // For example, fileName "a.png" becomes getSaveDir() + "/shard/a.png"; with
                    // saveItem 3 the stored path is used as it is.
                    String fileUrl = saveItem==3? fileName:ToastUtil.getSaveDir() + "/shard/" + fileName;
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(fileUrl);
                    ToastUtil.shareToWeixin(SaveActivity.this, imageUrls);
                }
                break;

            case R.id.tv_weixin_friend_share:
                PrefUtil.putBoolean("banAd",true);

                if (!fileName.equals("")) {
                    String fileUrl =  saveItem==3?fileName:ToastUtil.getSaveDir() + "/shard/" + fileName;
                    ToastUtil.shareToWeixinFriend(this,fileUrl);
                }

                break;
            case R.id.tv_more_share:
                PrefUtil.putBoolean("banAd",true);

                Log.e("afsasf","asff ="+fileName);
                if (!fileName.equals("")) {
                    File imageFile = null;
                    if(saveItem==3){
                        imageFile = new File(fileName);
                    }else{
                        imageFile = new File(ToastUtil.getSaveDir() + "/shard/" + fileName);
                    }
                    // Nothing is shared if the file is missing. getUriForFile needs a FileProvider
                    // declared with the authority package name + ".fileprovider" and throws
                    // IllegalArgumentException otherwise.
                    if (imageFile.exists()) {

                        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the watermark-free bytes, updates the preview and frame for the HD or normal case,
     * hides the cancel-watermark button, shows the loading dialog, and hands the bitmap to
     * ImageSaver.
     */
    public final void saveToAlbum() {
        if(noWatermarkBytes == null) {
            return;
        }
        // A null result from decoding returns before any view changes.
        bitmap = BitmapUtil.bytesToBitmap(noWatermarkBytes, 0);


        if(bitmap == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_photo_big.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(135.0F);
        layoutParams.height = DensityUtils.dpToPx(240.0F);
        iv_photo_big.setLayoutParams(layoutParams);
        iv_photo_qr_code.setVisibility(View.INVISIBLE);
        if(isHdVersion) {
            iv_photo_qr_code.setVisibility(View.INVISIBLE);
            tv_title.setText("无水印超清版已保存");
            cl_rahmen.setVisibility(View.VISIBLE);
            cl_rahmen_2.setVisibility(View.GONE);
            tv_save.setVisibility(View.INVISIBLE);
            iv_photo.setImageBitmap(bitmap);
        } else {
            iv_photo.setImageBitmap(bitmap);
            tv_save.setVisibility(View.VISIBLE);
        }
        cl_cancel_water.setVisibility(View.INVISIBLE);
        LoadingDialog.show(this,"正在存入相册");
        // This catch covers only exceptions thrown before the worker thread starts; write failures
        // inside the thread are handled in ImageSaver.
        try {
            ImageSaver saver = new ImageSaver(SaveActivity.this);
            saver.saveBitmapAsync(bitmap, new VoidCallback() {
                @Override
                public void onComplete() {
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null tv_title is taken as the views being gone, so the dialog and
                            // scroll view are not touched.
                            if (tv_title == null) {
                                return;
                            }
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(SaveActivity.this, "去水印图片已保存到相册");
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
                    ToastUtil.showToast(SaveActivity.this, "存入相册失败");
                    if (sv_save != null) {
                        sv_save.setScroll(true);
                    }
                }
            });
        }

    }

    // 1 after saving and returning, 0 after cancelling
    public int resultCode = 0;

    /**
     * Writes a bitmap off the UI thread through ToastUtil.saveBitmap, reporting success through a
     * callback that runs on the worker thread.
     */
    public class ImageSaver {
        public Context context;

        public ImageSaver(Context context) {
            this.context = context;
        }



        public void saveBitmapAsync(Bitmap bitmap, VoidCallback callback) throws ParseException {
            // The share buttons read the activity's fileName field, so the new name goes there.
            fileName = bitmap.toString() + ".png";

            // Stored in preferences as well, so later reads of mattingSaveFileName get this new
            // name.
            PrefUtil.putString("mattingSaveFileName", fileName);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.saveBitmap(bitmap,fileName, SaveActivity.this);
                        // onComplete runs on the worker thread, which is why the caller switches
                        // to the UI thread before touching views.
                        callback.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an IOException it closes the dialog, shows the failure toast and
                        // unlocks scrolling, just like saveToAlbum's own catch.
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(SaveActivity.this, "存入相册失败");
                            if (sv_save != null) sv_save.setScroll(true);
                        });
                    }
                }
            }).start();
        }
    }

}
