package com.vr9.cv62.tvl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

import app.ads.ImageCache;
import photo.maker.app.main.util.BitmapUtil;

/**
 * Crops the photo that passed the face check (ImageCache.cachedBytes) to the chosen pixel size on
 * the chosen background, keeps it as a history record and opens DownloadActivity for it. The
 * result codes DownloadActivity returns (1001, 1003 to 1006) are passed back to the caller.
 */
public class CropActivity extends BaseActivity {
    public String title, background;
    public int pixelWidth, pixelHeight, printWidth, printHeight;
    public Bitmap croppedPhoto;

    /** The colour of a background name ("白", "蓝", "红", "灰"); the first name counts, white otherwise. */
    public static int backgroundColor(String background) {
        String name = background == null ? "" : background.trim();
        if (name.startsWith("\u84dd")) return Color.rgb(0x43, 0x8E, 0xDB);
        if (name.startsWith("\u7ea2")) return Color.rgb(0xD9, 0x00, 0x1B);
        if (name.startsWith("\u7070")) return Color.rgb(0xCC, 0xCC, 0xCC);
        return Color.WHITE;
    }

    /**
     * Cuts the centre of the photo to the target's aspect ratio and scales it to the target size,
     * and puts the background colour in place of its backdrop. A size of 0 keeps the photo's own size.
     */
    public static Bitmap crop(Bitmap source, int width, int height, int color) {
        if (width <= 0 || height <= 0) {
            width = source.getWidth();
            height = source.getHeight();
        }
        Rect from;
        if ((long) source.getWidth() * height > (long) source.getHeight() * width) {
            int w = (int) ((long) source.getHeight() * width / height);
            int left = (source.getWidth() - w) / 2;
            from = new Rect(left, 0, left + w, source.getHeight());
        } else {
            int h = (int) ((long) source.getWidth() * height / width);
            int top = (source.getHeight() - h) / 2;
            from = new Rect(0, top, source.getWidth(), top + h);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(source, from, new Rect(0, 0, width, height), null);
        replaceBackdrop(result, color);
        return result;
    }

    /**
     * Paints the backdrop in the colour: the pixels joined to the photo's border whose colour is
     * close to the border's (its median colour). The person before the wall stays as photographed.
     */
    private static void replaceBackdrop(Bitmap photo, int color) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] border = new int[2 * (w + h)];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (onBorder(i, w, h)) border[count++] = pixels[i];
        }
        int wall = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int[] channel = new int[count];
            for (int i = 0; i < count; i++) channel[i] = border[i] >> shift & 0xff;
            Arrays.sort(channel);
            wall |= channel[count / 2] << shift;
        }
        boolean[] backdrop = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < pixels.length; i++) {
            if (onBorder(i, w, h) && isClose(pixels[i], wall)) {
                backdrop[i] = true;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            pixels[i] = color;
            for (int next : new int[]{i % w > 0 ? i - 1 : -1, i % w < w - 1 ? i + 1 : -1, i - w, i + w}) {
                if (next >= 0 && next < pixels.length && !backdrop[next] && isClose(pixels[next], wall)) {
                    backdrop[next] = true;
                    queue.add(next);
                }
            }
        }
        photo.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static boolean onBorder(int i, int w, int h) {
        return i < w || i >= w * (h - 1) || i % w == 0 || i % w == w - 1;
    }

    private static boolean isClose(int pixel, int wall) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((pixel >> shift & 0xff) - (wall >> shift & 0xff)) > 40) return false;
        }
        return true;
    }

    /** Where the cropped photo of the record made at {@code time} is kept. */
    public static File photoFile(Context context, String time) {
        return new File(new File(context.getFilesDir(), "idphoto"), time + ".jpg");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_crop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        background = intent.getStringExtra("background");
        pixelWidth = intent.getIntExtra("pixelWidth", 0);
        pixelHeight = intent.getIntExtra("pixelHeight", 0);
        printWidth = intent.getIntExtra("printWidth", 0);
        printHeight = intent.getIntExtra("printHeight", 0);

        Bitmap source = BitmapFactory.decodeByteArray(ImageCache.cachedBytes, 0, ImageCache.cachedBytes.length);
        croppedPhoto = crop(source, pixelWidth, pixelHeight, backgroundColor(background));
        ((ImageView) findViewById(R.id.iv_crop_photo)).setImageBitmap(croppedPhoto);
        ((TextView) findViewById(R.id.tv_crop_title)).setText(title);

        addClick(new int[]{R.id.iv_crop_back, R.id.tv_crop_next}, view -> {
            if (view.getId() == R.id.iv_crop_back) {
                finish();
            } else if (!isFastClick()) {
                openDownload(saveRecord());
            }
        });
    }

    /** Stores the cropped photo and its record; returns the record's time key. */
    public final String saveRecord() {
        String time = String.valueOf(System.currentTimeMillis());
        File file = photoFile(this, time);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(BitmapUtil.bitmapToBytes(croppedPhoto));
        } catch (IOException e) {
            e.printStackTrace();
        }
        HistoryInfo historyInfo = new HistoryInfo();
        historyInfo.setCurrentTime(time);
        historyInfo.setTitle(title);
        historyInfo.setPixelWidth(croppedPhoto.getWidth());
        historyInfo.setPixelHeight(croppedPhoto.getHeight());
        historyInfo.setPrintWidth(printWidth);
        historyInfo.setPrintHeight(printHeight);
        historyInfo.save();
        // 21 refreshes an open history list; 22 closes the album picker behind this screen.
        postEventBus(21);
        postEventBus(22);
        return time;
    }

    public final void openDownload(String time) {
        Intent intent = new Intent(this, DownloadActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1001:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                setResult(resultCode);
                finish();
                break;
        }
    }
}
