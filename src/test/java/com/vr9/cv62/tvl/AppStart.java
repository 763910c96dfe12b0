package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import app.ads.BaiduTokenFetcher;
import butterknife.internal.DebouncingOnClickListener;
import stubs.baidu.BaiduAiServer;

/**
 * The host's part of the README start: Robolectric starts App and the launcher activity, the user
 * agrees to the privacy terms and passes the permission explainer, and the screen reached is written
 * to target/start/screen.png with the texts it shows in target/start/texts.txt. Run it with
 * `mvn test -Dtest=AppStart` (the remote config JSON is the system property bfy.config).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BaiduAiServer baidu = BaiduAiServer.start(0);
        BaiduTokenFetcher.host = baidu.url();
        try {
            MainActivity main = reachMain();
            View screen = main.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(picture));
            File dir = new File("target/start");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
                writeTexts(screen, texts);
            }
        } finally {
            baidu.stop();
        }
    }

    /** From the launcher through consent (agree) and the permission explainer (not now) to MainActivity. */
    static MainActivity reachMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(splash, R.id.tvKnow);
        tap(splash, R.id.tvRefuse);
        idle();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static void tap(android.app.Activity activity, int id) {
        try {
            // ButterKnife's click debounce is static: a test that ended mid-click leaves it off
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void writeTexts(View view, PrintWriter out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
