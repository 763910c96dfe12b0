/*
 * Lets the user pick one gallery photo for an ID-photo job and checks it for a face before
 * cropping. startActivity packs the photo spec (title, pixel and print sizes, background, print
 * standard) into extras that initView reads back. initRecycler shows a three-column grid and loads
 * folders on a worker thread, and a tap on an existing file sets selectedPath. The confirm button
 * checks permission, shows the blocking progress dialog and starts FaceDetectTask with half the
 * screen size. recognizeFace posts a base64 image to the detection service and opens CropActivity
 * with the same spec for exactly one face; every other outcome closes the dialog.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CertificateType;
import com.vr9.cv62.tvl.bean.FaceResult;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import photo.maker.app.main.FaceDetectTask;
import photo.maker.app.main.adapter.PhotoAdapter;
import photo.maker.app.main.util.AppData;
import app.ads.BaiduTokenFetcher;
import photo.maker.app.main.util.BitmapUtil;
import photo.maker.app.main.util.DialogUtil;
import app.photo.common.base.utils.HttpRequester;
import app.photo.common.base.utils.JsonRequestBuilder;
import photo.maker.app.main.util.media.FolderPopupWindow;
import photo.maker.app.main.util.media.MediaItem;
import photo.maker.app.main.util.media.MediaLoadCallback;
import photo.maker.app.main.util.media.MediaLoader;

public class ImageSelectActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;/*顶部标题*/

    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;

    @BindView(R.id.tv_loading_tips)
    public TextView tv_loading_tips;/*提示*/

    /**
     * Backing list of the grid adapter; loadFolders appends to it on the UI thread and
     * selectFolder replaces its contents, each followed by notifyDataSetChanged.
     */
    public ArrayList<MediaItem> photoItems = new ArrayList<>();

    /*媒体选择器*/
    public MediaLoader mediaLoader = new MediaLoader(this);

    @Override
    public int getLayout() {return R.layout.activity_image_select;}

    //图片文件夹
    public List<MediaSelectorFolder> folders;
    /*相册适配器*/
    public PhotoAdapter photoAdapter;
    /*所选图片路径*/
    public String selectedPath = "";

    /**
     * Spec values read from the launch extras in initView and forwarded unchanged to CropActivity;
     * a missing int extra reads as 0 and a missing string as null.
     */
    public String title,background;
    public int pixelWidth,pixelHeight,printWidth,printHeight,printStandard;

    /**
     * 证件照制作
     * @param context
     * @param itemsBean
     */
    public static void startActivity(Context context, CertificateType.ItemsBean itemsBean) {
        // Each spec field travels under the same key that initView reads back.
        Intent it = new Intent(context, ImageSelectActivity.class);
        it.putExtra("title", itemsBean.getItemTitle());
        it.putExtra("pixelWidth", itemsBean.getPixelWidth());
        it.putExtra("pixelHeight", itemsBean.getPixelHeight());
        it.putExtra("printWidth", itemsBean.getPrintWidth());
        it.putExtra("printHeight", itemsBean.getPrintHeight());
        it.putExtra("background", itemsBean.getBackground());
        it.putExtra("printStandard", itemsBean.getPrintStandard());
        context.startActivity(it);
    }

    //    Bitmap直接空着
    public Bitmap bitmap = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
        background = getIntent().getStringExtra("background");
        pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
        pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
        printWidth = getIntent().getIntExtra("printWidth", 0);
        printHeight = getIntent().getIntExtra("printHeight", 0);
        printStandard = getIntent().getIntExtra("printStandard", 0);

        setStatusHeight(iv_screen);

        // The adapter is created and attached before the folder thread starts, so the UI-thread
        // refresh posted by loadFolders has an adapter to notify.
        initRecycler();

        bindClicks();

        DialogUtil.showGuide(ImageSelectActivity.this);
        // Code 22 on the event bus closes this picker; other codes are ignored, as are events that
        // arrive once finishing has begun.
        createEventBus(event -> {
            if (isFinishing()) return;
            switch (event.getCode()) {
                case 22:
                    finish();
                    break;
            }
        });
    }

    public final void loadFolders() {
        // Runs on the background thread started in initRecycler, so the new items and the adapter
        // refresh are posted to the UI thread. A repeated load appends to folders instead of
        // replacing it.
        mediaLoader.load(true, false, new MediaLoadCallback() {
            @Override
            public void onLoaded(List<MediaSelectorFolder> loadedFolders) {
                // A null or empty result only replaces the loading tip's text with the no-photos
                // message.
                if (loadedFolders != null && loadedFolders.size() > 0) {
                    if (folders == null)
                        folders = loadedFolders;
                    else
                        folders.addAll(loadedFolders);

                    // Items are gathered into a local list off the UI thread and handed over in
                    // one post, so photoItems is changed on the UI thread here.
                    final List<MediaItem> loaded = new ArrayList<>();
                    // Starts at index 1, skipping the first entry of folder 0; entries with a null
                    // path or a path containing "jpush" are left out.
                    for (int i = 1; i < folders.get(0).mediaList.size(); i++) {
                        MediaItem mediaEntity = new MediaItem();
                        mediaEntity.setPath(folders.get(0).mediaList.get(i).path);
                        mediaEntity.setType(0);
                        mediaEntity.setSelected(false);
                        if (folders.get(0).mediaList.get(i).path != null && !folders.get(0).mediaList.get(i).path.contains("jpush_uid") && !folders.get(0).mediaList.get(i).path.contains("jpush")) {
                            loaded.add(mediaEntity);
                        }
                    }

                    // If every entry was filtered out, the loading tip stays visible with its
                    // original text.
                    if (loaded.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoItems.addAll(loaded);
                                photoAdapter.notifyDataSetChanged();
                                tv_loading_tips.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_loading_tips != null)
                                tv_loading_tips.setText("当前相册没有照片，先去拍摄~");
                        }
                    });

                }
            }
        });
    }

    public final void initRecycler() {
        photoAdapter = new PhotoAdapter(this, photoItems, new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(String path) {
                // A tap on a path whose file no longer exists keeps the previous selection and
                // shows a toast.
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.showLong("图片不存在！");
                } else {
                    selectedPath = path;
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(photoAdapter);
        //加载相册
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFolders();
            }
        }).start();
    }

    public final void bindClicks() {
        addClick(new int[]{R.id.iv_close, R.id.tv_get_title, R.id.iv_confirm}, view -> {
            if (isFastClick())
                return;
            switch (view.getId()) {
                case R.id.iv_close:
                    finish();
                    break;
                case R.id.tv_get_title:
                    showFolderPopup(view);
                    break;
                case R.id.iv_confirm:
                    // selectedPath starts as "" and is set only by a tap on an existing file, so
                    // this toast shows until a photo is picked.
                    if (selectedPath.equals("")) {
                        ToastUtils.showLong("请选择一张图片!");
                        return;
                    }else {
                        DialogUtil.checkPermission(ImageSelectActivity.this, () -> {
                            // Kind 1 shows the face-recognition text; the dialog stays up until
                            // recognizeFace or dismissProgress closes it.
                            showProductionDialog(1);
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            // Half the screen size goes to FaceDetectTask, e.g. a 1080 by 2340
                            // display gives 540 and 1170.
                            final int halfWidth = dm.widthPixels / 2;
                            final int halfHeight = dm.heightPixels / 2;
                            new Thread(new FaceDetectTask(this, halfWidth, halfHeight)).start();
                        });
                    }
                    break;
            }
        });
    }

    /**
     * 显示不同的弹框
     */
    public final void showProductionDialog(int dialogKind) {
        // Stored in mAnyLayer, which the failure paths and dismissProgress check and dismiss;
        // touches outside and the back key cannot close it.
        mAnyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createBottomInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createBottomOutAnim(v);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_type = anyLayer.getView(R.id.tv_id_content);
                        // Only kinds 0 and 1 set a text; any other value leaves the layout's own
                        // text.
                        if (dialogKind == 0) {
                            tv_type.setText("证件照制作中");
                        } else if (dialogKind == 1) {
                            tv_type.setText("人像识别中");
                        }
                        ImageView ivIDPhotoIcon = anyLayer.getView(R.id.iv_dialog_production_center);
                        // Moves the icon vertically from 10% to 60% of the parent height in 2000
                        // ms, restarting from the top without end while the dialog is shown.
                        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.1f,
                                Animation.RELATIVE_TO_PARENT, 0.6f);
                        translateAnimation.setDuration(2000);
                        translateAnimation.setRepeatCount(Animation.INFINITE);
                        translateAnimation.setRepeatMode(Animation.RESTART);
                        ivIDPhotoIcon.startAnimation(translateAnimation);
                    }
                }).show();
    }

    /**
     * Waits for the POST's response and routes its UI work through runOnUiThread, so it is written
     * to run off the main thread.
     */
    public final String recognizeFace(String imgBase64) {
        try {
            // The request asks for the face shape and face type fields of an image sent as base64
            // text, so imgBase64 must be the encoded image itself.
            Map<String, String> params = new HashMap<String, String>();
            params.put("image", imgBase64);
            params.put("face_field", "faceshape,facetype");
            params.put("image_type", "BASE64");
            //这里用来作为人脸识别……
            String body = JsonRequestBuilder.buildBody(params);
            // An access token is fetched for every request; a null response only closes the
            // progress dialog before the method returns null.
            String result = HttpRequester.postRequest(BaiduTokenFetcher.host + "/rest/2.0/face/v3/detect", BaiduTokenFetcher.fetchAccessToken(), "application/json", body);
            System.out.println(result);
            if (result != null) {
                Gson gson = new Gson();
                FaceResult faceResult = gson.fromJson(result, FaceResult.class);
                // Success needs error_code 0 and exactly one face: face_num 0 or 2 shows failure
                // dialog 1, and so does any non-zero error code.
                if (faceResult.getError_code() == 0) {
                    if (faceResult.getResult().getFace_num() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each accepted detection increments AppData.faceDetectCount
                                // before the crop screen opens with request code 0.
                                dismissProgress();
                                AppData.faceDetectCount++;
                                // The source image reaches CropActivity through
                                // app.ads.ImageCache.cachedBytes, not through the intent extras.
                                Intent intent = new Intent(ImageSelectActivity.this, CropActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("pixelWidth", pixelWidth);
                                intent.putExtra("pixelHeight", pixelHeight);
                                intent.putExtra("printWidth", printWidth);
                                intent.putExtra("printHeight", printHeight);
                                intent.putExtra("background", background);
                                intent.putExtra("printStandard", printStandard);
                                // Whatever bitmap holds at this moment is converted and cached as
                                // the crop screen's source, so it must be set before a detection
                                // can succeed.
                                app.ads.ImageCache.cachedBytes = BitmapUtil.bitmapToBytes(bitmap);
                                startActivityForResult(intent, 0);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mAnyLayer != null && mAnyLayer.isShow()) {
                                    mAnyLayer.dismiss();
                                }
                                DialogUtil.showFailDialog(ImageSelectActivity.this, 1);

                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAnyLayer != null && mAnyLayer.isShow()) {
                                mAnyLayer.dismiss();
                            }
                            DialogUtil.showFailDialog(ImageSelectActivity.this, 1);
                        }
                    });
                }
            } else {
                dismissProgress();
            }
            // For a non-null response the raw text is returned whether or not a face was accepted.
            return result;
        } catch (Exception e) {
            // Any exception, including a malformed response or a missing result object, closes the
            // dialog and makes the method return null.
            dismissProgress();
            e.printStackTrace();
        }
        return null;
    }

    public FolderPopupWindow folderPopup;

    /*显示文件夹*/
    public final void showFolderPopup(View v) {
        // The popup is built once, on the first title tap, from the folders list as it stands
        // then; later taps toggle it open and shut.
        if (folderPopup == null) {
            folderPopup = new FolderPopupWindow(this, folders);

            folderPopup.setOnItemClickListener(new FolderPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull View view, int position) {
                    selectFolder(position);
                }
            });
            folderPopup.show(v);
        } else {
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(v);
            }
        }
    }

    public final void dismissProgress() {
        // Posting to the UI thread lets this be called from recognizeFace's worker thread as well
        // as from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnyLayer != null && mAnyLayer.isShow()) {
                    mAnyLayer.dismiss();
                }
            }
        });
    }

    public final void selectFolder(int i) {
        // selectedPath is not cleared, so a photo picked in another folder still counts when
        // confirm is pressed.
        photoItems.clear();
        tv_get_title.setText(folders.get(i).name);
        // Folder 0 gets the same first-entry skip and filters as loadFolders; other folders keep
        // their first entry and apply only the null and "jpush" filters.
        if (i == 0) {
            for (int j = 1; j < folders.get(i).mediaList.size(); j++) {
                MediaItem mediaEntity = new MediaItem();
                mediaEntity.setPath(folders.get(i).mediaList.get(j).path);
                mediaEntity.setType(0);
                mediaEntity.setSelected(false);
                if (folders.get(i).mediaList.get(j).path != null && !folders.get(i).mediaList.get(j).path.contains("jpush_uid") && !folders.get(i).mediaList.get(j).path.contains("jpush")) {
                    photoItems.add(mediaEntity);
                }
            }
        } else {
            for (int j = 0; j < folders.get(i).mediaList.size(); j++) {
                MediaItem mediaEntity = new MediaItem();
                mediaEntity.setPath(folders.get(i).mediaList.get(j).path);
                mediaEntity.setType(0);
                mediaEntity.setSelected(false);
                if (folders.get(i).mediaList.get(j).path != null && !folders.get(i).mediaList.get(j).path.contains("jpush_uid") && !folders.get(i).mediaList.get(j).path.contains("jpush")) {
                    photoItems.add(mediaEntity);
                }
            }
        }

        photoAdapter.notifyDataSetChanged();
    }

}
