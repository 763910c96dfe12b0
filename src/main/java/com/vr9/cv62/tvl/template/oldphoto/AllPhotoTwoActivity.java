package com.vr9.cv62.tvl.template.oldphoto;

import android.content.Context;
import android.content.Intent;

import com.vr9.cv62.tvl.template.AllPhotoActivity;

import app.ads.ImageCache;

/**
 * The album pick of the old-photo repair: the picked photo goes to OldPhotoActivity.
 */
public class AllPhotoTwoActivity extends AllPhotoActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AllPhotoTwoActivity.class));
    }

    @Override
    public void onPhotoPicked(byte[] photo) {
        ImageCache.photoBytes = photo;
        startActivity(new Intent(this, OldPhotoActivity.class));
        finish();
    }
}
