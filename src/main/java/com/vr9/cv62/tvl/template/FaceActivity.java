/*
 * Lets the user pick a face template from a horizontal list, merges the cached photo into the
 * chosen template through a remote call, shows the result and saves it to the gallery. initView
 * reads the category index and the photo and merge bytes from PrefUtil and ImageCache, then
 * loadTemplateData fills three parallel lists that setupAdapter turns into the strip. selectFace
 * either shows a merge already held in faceImages or merges on a worker thread under a scan dialog
 * with a 60-second timeout, posting the result back to the UI thread. Clicks are ignored until the
 * optional interstitial ends or fails, and again within 800 ms of the last accepted click. Saving
 * captures flRoot as a bitmap, plus a copy with the watermark text hidden when hasWater is set,
 * writes it on a worker thread and then opens SaveActivity.
 */
package com.vr9.cv62.tvl.template;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bfy.adlibrary.impl.InterstitialCallback;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.bean.PlayBean;
import com.vr9.cv62.tvl.template.util.SquareProgressBar;

import lib.common.android.util.BitmapUtil;
import lib.app.face.core.template.ScanTask;
import lib.app.face.core.template.adapter.FaceAdapter;
import app.template.sync.FaceConstants;
import app.template.sync.FaceApi;
import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.ImageEncoder;
import app.ads.ToastUtil;
import app.ads.VoidCallback;
import app.ads.LoadingDialog;
import app.ads.PrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class FaceActivity extends BaseActivity {

    @BindView(R.id.rv_mb)
    public RecyclerView rv_mb;

    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.cl_water_2)
    public ImageView cl_water_2;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_test)
    public ImageView iv_test;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;

    /**
     * Set in onDestroy; dismissDialog returns early once it is true, so a merge thread finishing
     * late does not touch the dialog.
     */
    public boolean destroyed;
    /**
     * Holds the merge result handed over through ImageCache.mergedBytes, if there was one.
     */
    public byte[] originBytes;
    /**
     * The user's photo from ImageCache; it is Base64-encoded and sent with every merge request,
     * and stays null when the cache was empty.
     */
    public byte[] photoBytes;
    public FaceAdapter adapter;
    public Animation scanAnim;

    /**
     * Index into FaceConstants.categories, read from the "changeFacePos" preference with 1 as
     * default.
     */
    public int facePos;

    /**
     * urls, smallUrls and names are parallel: index i in each describes the same template, and
     * only loadTemplateData appends to them.
     */
    public List<String> urls = new ArrayList<>();
    public List<String> smallUrls = new ArrayList<>();
    public List<String> names = new ArrayList<>();

    public String category;
    /**
     * Highlighted template; starting at 0 means a merge result passed in from the previous screen
     * is filed as template 0's.
     */
    public int selectedIndex = 0;
    public long lastClickTime;

    /**
     * Merge cache with one slot per template, null until that template has been merged; it is
     * sized in initView after the templates load, so selectFace must not run before that.
     */
    public List<byte[]> faceImages = new ArrayList<>();
    /**
     * Timeout of the scan dialog; it is cancelled on a successful response, in dismissDialog and
     * in onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Decoded user photo, also shown inside the scan dialog.
     */
    public Bitmap faceBitmap;
    /**
     * Becomes true once the interstitial is closed or fails, or at once when no ad is due;
     * onViewClicked ignores taps until then.
     */
    public boolean canClick = false;

    @Override
    public int getLayout() {
        return R.layout.activity_face;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // Every visit starts watermarked; saveToAlbum reads this flag and removing the watermark
        // clears it. noWaterBytes is cleared too so an earlier save's copy is not reused.
        PrefUtil.putBoolean("hasWater", true);
        ImageCache.noWaterBytes = null;
        setStatusHeight(iv_screen);

        // Stored index of the chosen play category, defaulting to 1.
        facePos = PrefUtil.getInt("changeFacePos", 1);
        
        if (ImageCache.photoBytes != null) {
            photoBytes = ImageCache.photoBytes;
            faceBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }

        // Out-of-range values fall back to 1. Categories 1 and 6 have built-in templates when none
        // are stored; the others only their stored ones.
        if (facePos >= FaceConstants.categories.length) {
            facePos = 1;
        }

        // loadTemplateData must run first, because setupAdapter reads the category and smallUrls
        // that it fills.
        loadTemplateData();
        setupAdapter();

        // One null slot per template, so faceImages.get and set by position work; five built-in
        // templates give five slots.
        for (int i = 0; i < smallUrls.size(); i++) {
            faceImages.add(null);
        }
        // A merge made on the previous screen is stored as template 0's result, so choosing that
        // template later shows it without a new request.
        if (ImageCache.mergedBytes != null) {
            originBytes = ImageCache.mergedBytes;
            faceImages.set(selectedIndex, ImageCache.mergedBytes);
            Bitmap bitmap = BitmapUtil.bytesToBitmap(faceImages.get(selectedIndex), 0);
            if (bitmap != null && iv_bg != null) {
                iv_bg.setImageBitmap(bitmap);
            }
        }
        // The interstitial is shown only while this flag is set; the flag is cleared only on
        // close, so an ad that fails is tried again on the next visit.
        if (PrefUtil.getBoolean("newShowInsertAd2", false)) {
            AdDisplayHelper.showInterstitial(this,
                    () -> canClick = true,
                    new InterstitialCallback() {
                        @Override
                        public void onInterstitialSuccess() {
                        }

                        @Override
                        public void onInterstitialError(int code, String message) {
                            canClick = true;
                        }

                        @Override
                        public void onInterstitialClose() {
                            canClick = true;
                            if (rv_mb != null) {
                                // Closing the ad restores the immersive full-screen flags.
                                hideSystemUi();
                            }
                            PrefUtil.putBoolean("newShowInsertAd2", false);
                        }
                    });
        } else {
            canClick = true;
        }
    }

    /**
     * Appends to the lists without clearing them, so it must run only once per screen or every
     * template would appear twice.
     */
    public final void loadTemplateData() {
        switch (facePos) {
            case 1:
                category = "古代的你";
                // Stored rows for the category win; the built-in list below is used only when the
                // database has none.
                List<PlayBean> list = LitePal.where("classes = ?", "古代的你").find(PlayBean.class);
                Log.e("asf1as3f", "list = " + list.size());
                if (list.size() > 0) {
                    for (PlayBean bean : list) {
                        urls.add(bean.getUrl());
                        smallUrls.add(bean.getSmallUrl());
                        names.add(bean.getName());
                    }
                } else {
                    // Built-in fallback of five templates, added in the same order to all three
                    // lists so their indexes line up.
                    urls.add("http://media.example/album/icon_play_1_1.jpg");
                    urls.add("http://media.example/album/icon_play_1_2.jpg");
                    urls.add("http://media.example/album/icon_play_1_3.jpg");
                    urls.add("http://media.example/album/icon_play_1_4.jpg");
                    urls.add("http://media.example/album/icon_play_1_5.jpg");
                    smallUrls.add("http://media.example/album/icon_play_1_1_small.png");
                    smallUrls.add("http://media.example/album/icon_play_1_2_small.png");
                    smallUrls.add("http://media.example/album/icon_play_1_3_small.png");
                    smallUrls.add("http://media.example/album/icon_play_1_4_small.png");
                    smallUrls.add("http://media.example/album/icon_play_1_5_small.png");
                    names.add("女侠");
                    names.add("旗袍");
                    names.add("端庄");
                    names.add("闺秀");
                    names.add("秀丽");
                }
                break;
            case 6:
                category = "角色扮演";
                List<PlayBean> rolePlayRows = LitePal.where("classes = ?", "角色扮演").find(PlayBean.class);
                Log.e("asf1as3f", "list = " + rolePlayRows.size());
                if (rolePlayRows.size() > 0) {
                    for (PlayBean bean : rolePlayRows) {
                        urls.add(bean.getUrl());
                        smallUrls.add(bean.getSmallUrl());
                        names.add(bean.getName());
                    }
                } else {
                    // Built-in fallback of nine templates, again in matching order across urls,
                    // smallUrls and names.
                    urls.add("http://media.example/album/icon_play_6_1.jpg");
                    urls.add("http://media.example/album/icon_play_6_2.jpg");
                    urls.add("http://media.example/album/icon_play_6_3.jpg");
                    urls.add("http://media.example/album/icon_play_6_4.jpg");
                    urls.add("http://media.example/album/icon_play_6_5.jpg");
                    urls.add("http://media.example/album/icon_play_6_6.jpg");
                    urls.add("http://media.example/album/icon_play_6_7.jpg");
                    urls.add("http://media.example/album/icon_play_6_8.jpg");
                    urls.add("http://media.example/album/icon_play_6_9.jpg");
                    smallUrls.add("http://media.example/album/icon_play_6_1_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_2_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_3_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_4_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_5_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_6_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_7_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_8_small.png");
                    smallUrls.add("http://media.example/album/icon_play_6_9_small.png");
                    names.add("貂蝉");
                    names.add("女超人");
                    names.add("钢铁侠");
                    names.add("神奇女侠");
                    names.add("神奇女侠2");
                    names.add("芈月");
                    names.add("魔杖");
                    names.add("阿丽塔");
                    names.add("哈利波特");
                }
                break;
            default:
                // The other plays (0: the hair salon) show the stored templates of their category.
                category = FaceConstants.categories[facePos];
                // No built-in fallback here: with no stored rows the lists stay empty and
                // setupAdapter leaves the adapter unset.
                for (PlayBean bean : LitePal.where("classes = ?", category).find(PlayBean.class)) {
                    urls.add(bean.getUrl());
                    smallUrls.add(bean.getSmallUrl());
                    names.add(bean.getName());
                }
                break;
        }
    }


    public final void setupAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Templates scroll as a single horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mb.setLayoutManager(linearLayoutManager);
        // The category is queried again here for the VIP marks. The adapter is created only when
        // there are templates, stored or built in, so with none adapter stays null. selectFace
        // checks for that before using it.
        List<PlayBean> rows = LitePal.where("classes = ? ", category).find(PlayBean.class);
        if (smallUrls.size() == 0)
            return;
        // The adapter gets the initial highlight, the thumbnails, the names and the stored rows
        // for the category.
        adapter = new FaceAdapter(this, selectedIndex, smallUrls, names, rows);
        rv_mb.setAdapter(adapter);
    }

    // Shows a template: a cached merge result directly, otherwise merges the photo on a worker thread.
    public void selectFace(int position) {
        // position must lie within faceImages, one slot per loaded template.
        if (faceImages.get(position) != null) {
            if (adapter == null) {
                return;
            }
            selectedIndex = position;
            Bitmap bitmap = BitmapUtil.bytesToBitmap(faceImages.get(position), 0);
            if (bitmap != null) {
                iv_bg.setImageBitmap(bitmap);
            }
            // Moves the highlight in the strip to match the image now shown.
            adapter.setSelectedPosition(position);
        } else {
            // The dialog and its 60-second timer start before the request, so a hung request ends
            // with the timeout toast.
            showScanDialog("图像扫描中...", "人像识别中...", "人像融合中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imageBase64 = ImageEncoder.toBase64(photoBytes);
                    String response = FaceApi.mergeFace(urls.get(position), imageBase64);
                    // Success is detected by a "success" or "SUCCESS" substring in the raw
                    // response before any parsing; a null or other response counts as failure.
                    if (response != null && (response.contains("success") || response.contains("SUCCESS"))) {
                        // Stops the timeout so its error toast does not appear after a good
                        // result.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        try {
                            // The "result" field holds JSON as a string, so it is parsed a second
                            // time to read merge_image.
                            String result = new JSONObject(response).getString("result");
                            String mergeImage = new JSONObject(result).getString("merge_image");
                            // An empty merge_image is treated like a failed merge.
                            if (!mergeImage.equals("")) {
                                final byte[] mergedBytes = Base64.decode(mergeImage, Base64.DEFAULT);
                                // Cached on the worker thread before the UI update, so a later tap
                                // on this template shows it without another request.
                                faceImages.set(position, mergedBytes);
                                selectedIndex = position;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The views may already be unbound if the user left the
                                        // screen; the update is skipped then.
                                        if (iv_bg == null) {
                                            return;
                                        }
                                        Bitmap bitmap = BitmapUtil.bytesToBitmap(mergedBytes, 0);
                                        if (bitmap != null) {
                                            iv_bg.setImageBitmap(bitmap);
                                        }
                                        adapter.setSelectedPosition(position);
                                        ToastUtil.showToast(FaceActivity.this, "替换成功");
                                    }
                                });
                                // dismissDialog posts its work to the UI thread itself, so it can
                                // be called from this worker thread.
                                dismissDialog();
                            } else {
                                showFailToast();
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showFailToast();
                            e.printStackTrace();
                            dismissDialog();
                        }
                    } else {
                        showFailToast();
                        dismissDialog();
                    }
                }
            }).start();
        }
    }

    /**
     * Callable from any thread; only the dismissal of mAnyLayer, set by showScanDialog, is posted
     * to the UI thread.
     */
    public final void dismissDialog() {
        if (destroyed) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnyLayer != null && mAnyLayer.isShow()) {
                    mAnyLayer.dismiss();
                }
            }
        });
    }

    /**
     * Posts the face-recognition failure toast to the UI thread, so worker threads can call it.
     */
    public final void showFailToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(FaceActivity.this, "识别人脸失败");
            }
        });
    }

    /**
     * Hides the status and navigation bars in immersive mode while the layout keeps its
     * full-screen size.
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
     * Shows a loading dialog; it is dismissed either by the save callback or by one of the failure
     * paths.
     */
    public final void saveToAlbum() {
        LoadingDialog.show(FaceActivity.this, "正在存入相册");
        try {
            PhotoSaver photoSaver = new PhotoSaver(FaceActivity.this);
            Bitmap noWaterBitmap = null;
            // With the watermark on, flRoot is captured once with tv_water hidden to get a clean
            // copy, then tv_water is shown again before PhotoSaver captures the watermarked image;
            // changing this order would put the same image in both.
            if (PrefUtil.getBoolean("hasWater", false)) {
                tv_water.setVisibility(View.INVISIBLE);
                noWaterBitmap = BitmapUtil.viewToBitmap(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }
            // onComplete runs on the saver's worker thread, so all UI work in it is posted back.
            photoSaver.save(flRoot, noWaterBitmap, new VoidCallback() {
                @Override
                public void onComplete() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_bg == null) {
                                return;
                            }
                            // Stores the flags read by later screens before SaveActivity opens.
                            PrefUtil.putBoolean("isGif", false);
                            LoadingDialog.dismiss();
                            PrefUtil.putInt("saveItem", 2);
                            ToastUtil.showToast(FaceActivity.this, "成功保存至相册");
                            Intent intent = new Intent(FaceActivity.this, SaveActivity.class);
                            // Request code 1048 is matched in onActivityResult.
                            startActivityForResult(intent, 1048);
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
                    ToastUtil.showToast(FaceActivity.this, "存入相册失败");
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iv_bg == null)
            return;
        // Only result code 1181 from the save screen closes this screen as well; any other result
        // returns here.
        if (requestCode == 1048 && resultCode == 1181) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dots animation and the timeout so neither fires after the screen is gone.
        if (handler != null) {
            handler.removeCallbacks(dotsRunnable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        destroyed = true;
    }

    @OnClick({R.id.iv_cancel_water, R.id.iv_close, R.id.iv_save})
    public void onViewClicked(View view) {
        if (!canClick) {
            return;
        }
        // Debounce: taps at 1000 ms and 1500 ms accept only the first; lastClickTime moves only on
        // accepted taps, so a tap at 1900 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 800L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        // iv_close finishes the screen, iv_save saves, and iv_cancel_water removes the watermark.
        if (id != R.id.iv_cancel_water) {
            if (id != R.id.iv_close) {
                if (id == R.id.iv_save) {
                    saveToAlbum();
                }
            } else {
                finish();
            }
        } else if (ToastUtil.isVip()) {
            tv_water.setVisibility(View.GONE);
            iv_cancel_water.setVisibility(View.GONE);
            PrefUtil.putBoolean("hasWater", false);
            ToastUtil.showToast(this, "去水印成功");
        } else {
            LoadingDialog.showUnlockDialog(this, ToastUtil.getUnlockTip(), () -> {
                if (tv_water == null) {
                    return;
                }
                tv_water.setVisibility(View.GONE);
                iv_cancel_water.setVisibility(View.GONE);
                PrefUtil.putBoolean("hasWater", false);
                ToastUtil.showToast(this, "去水印成功");
            });
        }
    }

    public Handler handler = new Handler();
    /**
     * Cycles the dialog text through title with one, two and three dots: dotCount 1 gives
     * "title.", 2 gives "title..", 3 gives "title...". It reschedules itself every 400 ms while
     * progressText is set, until removed on dialog dismissal or in onDestroy.
     */
    public Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            dotCount++;
            if (progressText != null) {
                if (dotCount % 3 == 0) {
                    progressText.setText(title + "...");
                } else if (dotCount % 3 == 1) {
                    progressText.setText(title + ".");
                }else {
                    progressText.setText(title + "..");
                }
                handler.postDelayed(dotsRunnable, 400);
            }
        }
    };


    /**
     * Moves the scanner view down by 80% of its parent's height over 1500 ms, then back, repeating
     * at constant speed until the dialog's dismiss listener clears it.
     */
    public final void startScanAnim(RelativeLayout relativeLayout) {
        scanAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.8f);

        scanAnim.setRepeatMode(Animation.REVERSE);
        scanAnim.setRepeatCount(Animation.INFINITE);
        scanAnim.setInterpolator(new LinearInterpolator());
        scanAnim.setDuration(1500);
        if (relativeLayout != null) {
            relativeLayout.startAnimation(scanAnim);
        }
    }

    /**
     * Text view of the current scan dialog, bound in bindData; title is the text the dots are
     * appended to.
     */
    public TextView progressText;
    public int dotCount;
    public String title;

    /**
     * text is shown first, and nextText and title go to a ScanTask posted 1500 ms later.
     */
    public final void showScanDialog(String text, final String nextText, final String title) {
        this.title = title;
        // Cancels an earlier timeout so two timers never run against one dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 s in total; ticks do nothing, only the finish matters.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissDialog();
                ToastUtil.showToast(FaceActivity.this, "数据异常，请重试");
            }
        };
        countDownTimer.start();

        mAnyLayer = AnyLayer.with(FaceActivity.this);
        // The dialog cannot be closed by touching outside or pressing back; only dismissDialog
        // closes it.
        mAnyLayer.contentView(R.layout.dialog_photo_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_1b))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // Stops the dots and the scan animation when the dialog goes away.
                        if (handler != null) {
                            handler.removeCallbacks(dotsRunnable);
                        }
                        RelativeLayout relativeLayout = anyLayer.getView(R.id.rtl_scanner);
                        if (relativeLayout != null) {
                            relativeLayout.clearAnimation();
                        }
                    }

                    @Override
                    public void onDismissing(AnyLayer anyLayer) {

                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(anyLayer -> {
                    RelativeLayout relativeLayout = anyLayer.getView(R.id.rtl_scanner);
                    startScanAnim(relativeLayout);
                    ConstraintLayout dialogCard = anyLayer.getView(R.id.cl_dialog_production);
                    ImageView ivPhoto = anyLayer.getView(R.id.iv_photo);
                    progressText = anyLayer.getView(R.id.tv_id_content);
                    progressText.setText(text);
                    new Handler().postDelayed(new ScanTask(this, nextText, title), 1500);
                    SquareProgressBar progress = anyLayer.getView(R.id.progress);
                    progress.setProgress(100);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) dialogCard.getLayoutParams();
                    // Only selectYP 0, the default, resizes the card; any other value keeps the
                    // inflated layout.
                    if (PrefUtil.getInt("selectYP", 0) == 1) {
                    } else if (PrefUtil.getInt("selectYP", 0) == 2) {
                    } else if (PrefUtil.getInt("selectYP", 0) == 3) {
                    } else if (PrefUtil.getInt("selectYP", 0) == 0) {
                        // Without a decoded photo the card keeps its layout height and shows no
                        // photo.
                        if(faceBitmap!=null){
                            // height of the photo scaled to a width of 203
                            int photoHeight = faceBitmap.getHeight() * 203 / faceBitmap.getWidth();
                            // Worked example: a 1000×1500 photo gives
                            // photoHeight = 1500 * 203 / 1000 = 304, so the card is 328 dp tall,
                            // 24 dp more than the photo. The multiplication comes before the
                            // integer division so that precision is not lost.
                            lp.height = ToastUtil.dpToPx(getResources(), photoHeight + 24);
                            dialogCard.setLayoutParams(lp);
                            ivPhoto.setImageBitmap(faceBitmap);}
                    }
                })
                .show();
    }


    /**
     * Inner class so it can reach cl_water_2 and the activity's runOnUiThread.
     */
    public class PhotoSaver {

        public Context context;

        public PhotoSaver(Context context) {
            this.context = context;
        }

        public void save(View view, final Bitmap noWaterBitmap, final VoidCallback callback) throws ParseException {
            // The view is captured here on the caller's thread before the worker starts, so the
            // worker only handles bitmaps.
            final Bitmap shot = BitmapUtil.viewToBitmap(view);
            // cl_water_2 is shown only after the capture, so it is not in the saved image.
            if (cl_water_2 != null)
                cl_water_2.setVisibility(View.VISIBLE);
            PrefUtil.getBoolean("hasWater", false);
            // The file name comes from the bitmap's toString and is also stored under
            // "mattingSaveFileName".
            final String fileName = shot.toString() + ".png";
            PrefUtil.putBoolean("isGif", false);
            PrefUtil.putString("mattingSaveFileName", fileName);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (noWaterBitmap != null) {
                        // The clean copy is shared only when one was captured; initView cleared
                        // any older one.
                        ImageCache.noWaterBytes = ToastUtil.bitmapToBytes(noWaterBitmap);
                    }
                    // Replaces the shared photo bytes with the saved image.
                    ImageCache.photoBytes = ToastUtil.bitmapToBytes(shot);
                    try {
                        ToastUtil.saveBitmap(shot, fileName, FaceActivity.this);
                        // The callback runs only after a successful write; an IOException shows
                        // the failure toast instead.
                        callback.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(FaceActivity.this, "存入相册失败");
                        });
                    }
                }
            }).start();
        }
    }

}
