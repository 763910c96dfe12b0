/*
 * Adds a camera route to the album picker. On opening, the screen launches the camera at once, and
 * the camera writes the shot into a cache file shared through a FileProvider URI. The album stays
 * reachable through the inherited openAlbum. Both routes end in onPhotoPicked, which this class
 * overrides, so the parent's template and face-merge routing is replaced here.
 */
package com.vr9.cv62.tvl.template;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.vr9.cv62.tvl.R;

import java.io.File;

import app.ads.BitmapUtils;
import app.ads.ImageCache;
import app.ads.PrefUtil;
import app.ads.ToastUtil;

/**
 * Takes the face for the age change or manga face ("isMFFace"; "intoAgeIsOld" older or younger)
 * with the camera, or picks it from the album, and hands it to AgeChangeActivity.
 */
public class AgeCameraActivity extends AllPhotoActivity {
    /**
     * Kept apart from the parent's REQUEST_ALBUM (1), so each result reaches the right handler.
     */
    public static final int REQUEST_CAMERA = 2;
    /**
     * Because the file name is fixed, each new shot overwrites the last one.
     */
    public File photoFile;

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title);
        title.setText(PrefUtil.getBoolean("isMFFace", false) ? R.string.ai_manga
                : PrefUtil.getBoolean("intoAgeIsOld", false) ? R.string.ai_older : R.string.ai_younger);
        findViewById(R.id.tv_pick).setOnClickListener(v -> openAlbum());
        View take = findViewById(R.id.tv_take);
        take.setVisibility(View.VISIBLE);
        take.setOnClickListener(v -> takePhoto());
        // This must be set before takePhoto, which builds the content URI from it.
        photoFile = new File(getCacheDir(), "age_camera.jpg");
        takePhoto();
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider". The camera writes the full image
        // to this URI, so the result intent carries no picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no camera app the user gets a toast, and the album button still works.
            ToastUtil.showToast(this, getString(R.string.ai_no_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // A null decode, for example when the camera wrote nothing, leaves the user on this
            // screen.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoFile.getPath(), 1080, 1080);
            if (bitmap != null) {
                onPhotoPicked(ToastUtil.bitmapToBytes(bitmap));
            }
            // Returning here keeps camera results away from the parent's album handling.
            return;
        }
        // Other request codes, including the album's, go to AllPhotoActivity's handler.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoPicked(byte[] photo) {
        ImageCache.photoBytes = photo;
        startActivity(new Intent(this, AgeChangeActivity.class));
        // Finishing here means back from AgeChangeActivity does not reopen the picker.
        finish();
    }
}
