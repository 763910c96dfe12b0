package com.vr9.cv62.tvl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.raldator.zh.bafenyipaylib.PayUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.ads.BaiduTokenFetcher;
import stubs.baidu.BaiduAiServer;

/** Shared by the ID-photo tests: a made-up portrait and waiting for the app's worker threads. */
public final class IdPhotoTestSupport {
    private IdPhotoTestSupport() {
    }

    /** The skin tone of the made-up faces. */
    static final int FACE = Color.rgb(200, 160, 140);

    /** A 300x400 JPEG: a plain pink wall with one face. */
    static byte[] portraitJpeg() {
        return photoJpeg(1);
    }

    /** A 300x400 JPEG: a plain pink wall with that many skin-toned ovals side by side, where faces would be. */
    static byte[] photoJpeg(int faces) {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(235, 200, 215));
        android.graphics.Canvas canvas = new android.graphics.Canvas(photo);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(FACE);
        for (int i = 1; i <= faces; i++) {
            int centre = 300 * i / (faces + 1), half = 120 / (faces + 1);
            canvas.drawOval(centre - half, 80, centre + half, 240, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (worker threads post to it), or fails. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Clicks a view bound by ButterKnife. Its click guard is one static flag that a click sets
     * and a posted task clears; a task dropped when an earlier test ended would leave it set.
     */
    public static void clickBound(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Buys Pro as a user does, through SettingActivity's Pro dialog, with the billing stand-in answering paid. */
    public static void buyPro() {
        PayUtil.setPaidForTest(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppStart.tap(setting, R.id.csl_setting_pro);
        AppStart.tap(setting, R.id.tv_open_now);
    }

    /** The local Baidu AI stand-in, started before each test with the app pointed at it, stopped after. */
    public static final class BaiduServer extends ExternalResource {
        private BaiduAiServer server;
        private String realHost;

        @Override
        protected void before() throws IOException {
            server = BaiduAiServer.start(0);
            realHost = BaiduTokenFetcher.host;
            BaiduTokenFetcher.host = server.url();
        }

        @Override
        protected void after() {
            BaiduTokenFetcher.host = realHost;
            stop();
        }

        /** Stops the server early, so the app's calls to it fail. */
        public void stop() {
            if (server != null) server.stop();
            server = null;
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
