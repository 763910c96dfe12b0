/*
 * Opens the system album picker on arrival and on each tap, loads the chosen image and routes its
 * bytes by preference flags. "mainInto" being false takes priority. Only when it is true do the
 * face-merge flags apply. With neither set, the pick is dropped. The face merge calls FaceApi on a
 * background thread and reports back on the UI thread. ImageCache carries the bytes on to
 * FaceActivity.
 */
package com.vr9.cv62.tvl.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.bean.PlayBean;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.ads.ImageCache;
import app.ads.ImageEncoder;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import app.template.sync.FaceApi;
import app.template.sync.FaceConstants;

/**
 * Picks one photo from the album. For TemplateActivity ("mainInto" false) the photo is stored as a
 * file, its path in "userTemplatePicture", and the result is 129. For a face or hair play
 * ("changeFace", "changeHead") it is merged with the first template of the "changeFacePos" play
 * and FaceActivity shows it.
 */
public class AllPhotoActivity extends BaseActivity {
    public static final int REQUEST_ALBUM = 1;
    public TextView tv_pick;
    /**
     * This is true only while a merge request is running, and openAlbum ignores taps during that
     * time.
     */
    public boolean busy;

    @Override
    public int getLayout() {
        return R.layout.activity_all_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_pick = findViewById(R.id.tv_pick);
        tv_pick.setOnClickListener(v -> openAlbum());
        openAlbum();
    }

    public void openAlbum() {
        if (busy) return;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, ends silently.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Bitmap bitmap = ToastUtil.loadBitmap(this, data.getData());
        if (bitmap == null) {
            ToastUtil.showToast(this, getString(R.string.ai_photo_unreadable));
            return;
        }
        // Handing bytes to onPhotoPicked lets subclasses such as the camera screen feed in photos
        // the same way.
        onPhotoPicked(ToastUtil.bitmapToBytes(bitmap));
    }

    public void onPhotoPicked(byte[] photo) {
        // Because the default is true, the template branch runs only after the flag has been set
        // to false.
        if (!PrefUtil.getBoolean("mainInto", true)) {
            // TemplateActivity set the flag for this one pick.
            PrefUtil.putBoolean("mainInto", true);
            // The flag is reset before this write, so a failed write still leaves the next pick on
            // the normal route. The file is fixed and is overwritten by each template pick.
            File file = new File(getFilesDir(), "template_picture.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photo);
            } catch (Exception e) {
                ToastUtil.showToast(this, getString(R.string.ai_photo_unreadable));
                return;
            }
            PrefUtil.putString("userTemplatePicture", file.getPath());
            // Result code 129 carries no data, because the picture path travels through
            // "userTemplatePicture".
            setResult(129);
            finish();
        } else if (PrefUtil.getBoolean("changeFace", false) || PrefUtil.getBoolean("changeHead", false)) {
            // If neither flag is set, nothing happens and the screen stays open.
            mergeFirstTemplate(photo);
        }
    }

    /** The photo merged with the play's first template; a failed merge lets the user pick again. */
    public void mergeFirstTemplate(byte[] photo) {
        ImageCache.photoBytes = photo;
        // This is cleared so FaceActivity cannot show a merge left over from an earlier photo.
        ImageCache.mergedBytes = null;
        int pos = PrefUtil.getInt("changeFacePos", 1);
        // An index past the end falls back to 1. For example, a pos of 9 with 5 categories reads
        // categories[1].
        String category = FaceConstants.categories[pos < FaceConstants.categories.length ? pos : 1];
        List<PlayBean> rows = LitePal.where("classes = ?", category).find(PlayBean.class);
        // With no template rows, FaceActivity opens with the photo but no merged image.
        if (rows.isEmpty()) {
            openFace();
            return;
        }
        // busy and the button text are set before the thread starts and are reset on the UI thread
        // when it ends.
        busy = true;
        tv_pick.setText(R.string.ai_merging);
        String url = rows.get(0).getUrl();
        new Thread(() -> {
            // The network merge runs off the main thread. A null result is treated below as a
            // failed face detection.
            byte[] merged = FaceApi.resultImage(FaceApi.mergeFace(url, ImageEncoder.toBase64(photo)));
            runOnUiThread(() -> {
                busy = false;
                tv_pick.setText(R.string.ai_pick_photo);
                if (merged == null) {
                    ToastUtil.showToast(this, "识别人脸失败");
                    // busy is already false at this point, so the user can pick another photo.
                    return;
                }
                ImageCache.mergedBytes = merged;
                openFace();
            });
        }).start();
    }

    public void openFace() {
        startActivity(new Intent(this, FaceActivity.class));
        // Finishing here means back from FaceActivity does not return to the picker.
        finish();
    }
}
