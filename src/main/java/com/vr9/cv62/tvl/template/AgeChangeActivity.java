package com.vr9.cv62.tvl.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.oldphoto.SaveTwoActivity;

import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.ImageEncoder;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import app.template.sync.FaceApi;

/**
 * Age change and manga face: the face in ImageCache.photoBytes is transformed by the Baidu AI
 * ("isMFFace": manga, otherwise older or younger by "intoAgeIsOld") once the reward video shows,
 * saved with a watermark (the clean copy kept for SaveTwoActivity) and shown on SaveTwoActivity.
 */
public class AgeChangeActivity extends BaseActivity {
    public ImageView iv_photo;
    public TextView tv_make;
    public byte[] photo;
    public boolean making;

    @Override
    public int getLayout() {
        return R.layout.activity_age_change;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        iv_photo = findViewById(R.id.iv_photo);
        tv_make = findViewById(R.id.tv_make);
        photo = ImageCache.photoBytes;
        if (photo != null) {
            iv_photo.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        }
        tv_make.setOnClickListener(v -> {
            making = false;
            AdDisplayHelper.showRewardVideo(this, ToastUtil.getAdId(), true, this::make, adPage());
        });
    }

    public int adPage() {
        return 4670;
    }

    public String transform(String imageBase64) {
        if (PrefUtil.getBoolean("isMFFace", false)) {
            return FaceApi.mangaFace(imageBase64);
        }
        return FaceApi.changeAge(imageBase64, PrefUtil.getBoolean("intoAgeIsOld", false));
    }

    /** AdDisplayHelper calls this when the reward video shows: the making runs while it plays. */
    public void onRewardVideoShown() {
        runOnUiThread(this::make);
    }

    /** Runs once per tap: the reward video's show and its close both lead here. */
    public void make() {
        if (making || photo == null) return;
        making = true;
        tv_make.setText(R.string.ai_making);
        new Thread(() -> {
            byte[] result = FaceApi.resultImage(transform(ImageEncoder.toBase64(photo)));
            Bitmap bitmap = result == null ? null : BitmapFactory.decodeByteArray(result, 0, result.length);
            boolean saved = bitmap != null && save(bitmap);
            runOnUiThread(() -> {
                if (!saved) {
                    tv_make.setText(R.string.ai_make);
                    ToastUtil.showToast(this, "识别人脸失败，请重试");
                    return;
                }
                startActivity(new Intent(this, SaveTwoActivity.class));
                finish();
            });
        }).start();
    }

    /** The watermarked image to the album and ImageCache.photoBytes, the clean one beside it. */
    public boolean save(Bitmap clean) {
        Bitmap marked = clean.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xB3FFFFFF);
        paint.setTextSize(marked.getWidth() / 12f);
        new Canvas(marked).drawText(getString(R.string.ai_watermark), marked.getWidth() / 20f, marked.getHeight() - marked.getWidth() / 20f, paint);
        String name = marked.toString() + ".png";
        try {
            ToastUtil.writeBitmapFile(marked, name, this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        ImageCache.noWaterBytes = ToastUtil.bitmapToBytes(clean);
        ImageCache.photoBytes = ToastUtil.bitmapToBytes(marked);
        PrefUtil.putBoolean("hasWater", true);
        PrefUtil.putInt("saveItem", 2);
        PrefUtil.putString("mattingSaveFileName", name);
        return true;
    }
}
