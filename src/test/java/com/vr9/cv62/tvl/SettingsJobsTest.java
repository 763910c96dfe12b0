package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.fragment.AboutFragment;
import com.vr9.cv62.tvl.fragment.UrlFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.PrefUtil;

/** J12, J13, J15, J17: settings and about, the url and notification pages, the splash ad, other colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class SettingsJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The remote params the BFYConfig stand-in serves. */
    private void remoteConfig(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("bfy.config", file.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("bfy.config");
        PayUtil.setPaidForTest(false);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutTabShowsTheRedDotUntilTheAboutPageShowsTheNewPrivacyPolicy() throws Exception {
        remoteConfig("{\"PrivacyPolicy\":\"2\"}");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AboutFragment fragment = new AboutFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View red = fragment.requireView().findViewById(R.id.iv_red);
        assertEquals(View.VISIBLE, red.getVisibility());

        click(fragment.requireView().findViewById(R.id.rly_l_about));
        Intent about = shadowOf(host.get()).getNextStartedActivity();
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("隐私政策版本 2", ((TextView) aboutActivity.findViewById(R.id.tv_privacy_version)).getText().toString());

        host.pause().resume();
        assertEquals(View.INVISIBLE, red.getVisibility());
    }

    @Test
    public void proIsBoughtOnlyWhenTheBillingAnswersPaid() throws Exception {
        remoteConfig("{}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.csl_setting_pro.getVisibility());

        click(setting.csl_setting_pro);
        click(setting.findViewById(R.id.tv_pro_restore));
        assertFalse(PrefUtil.getBoolean("isPro", false));

        PayUtil.setPaidForTest(true);
        click(setting.findViewById(R.id.tv_open_now));
        assertTrue(PrefUtil.getBoolean("isPro", false));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.csl_setting_pro.getVisibility());
    }

    @Test
    public void moreAppsBannerShowsTheRemotePicturesUntilClosed() throws Exception {
        remoteConfig("{\"moreAppPics\":\"[\\\"https://apps.example/1.png\\\"]\"}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, setting.rly_moreapp.getVisibility());
        assertEquals(View.VISIBLE, setting.rl_banner.getVisibility());

        click(setting.findViewById(R.id.iv_close_banner));
        assertEquals(View.GONE, setting.rl_banner.getVisibility());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.rl_banner.getVisibility());
    }

    @Test
    public void urlTabAndUrlPageLoadTheWebApp() {
        String webApp = "https://webapp.example/?channel=demo-channel";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UrlFragment fragment = new UrlFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(webApp, shadowOf(fragment.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
        assertEquals(webApp, shadowOf(activity.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void notifyUrlPageShowsTheSavedUrl() {
        PrefUtil.putValue("notifyUrl", "https://news.example/today");
        NotifyUrlActivity activity = Robolectric.buildActivity(NotifyUrlActivity.class).setup().get();
        assertEquals("https://news.example/today", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void splashAdPageClosesWhenTheAdIsOver() throws Exception {
        remoteConfig("{}");
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherColourPagePagesTheRecordsImages() throws Exception {
        HistoryInfo info = new HistoryInfo();
        info.setCurrentTime("1700000000000");
        info.setPixelWidth(30);
        info.setPixelHeight(40);
        info.save();
        DownloadActivity.imageList.clear();
        for (int color : new int[]{0xFFFFFFFF, 0xFF3F7CF4}) {
            File file = folder.newFile();
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DownloadActivity.imageList.add(file.getPath());
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherColorActivity.class).putExtra("time", "1700000000000");
        OtherColorActivity activity = Robolectric.buildActivity(OtherColorActivity.class, intent).setup().get();
        assertEquals("1/2", activity.tv_page_num.getText().toString());
        activity.vp_detail.setCurrentItem(1);
        assertEquals("2/2", activity.tv_page_num.getText().toString());
    }
}
