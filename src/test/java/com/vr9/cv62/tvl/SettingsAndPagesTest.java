/*
 * Covers SettingActivity, AboutActivity, the url and notification web pages, the splash ad page
 * and OtherColorActivity, each built directly with Robolectric. Remote parameters come from a JSON
 * file whose path is placed in the bfy.config system property. tearDown clears that property and
 * turns the paid flag back off, so each test starts with no config and unpaid. Web pages are
 * checked by the last URL their shadow WebView loaded, not by rendering.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.AppStart.idle;
import static com.vr9.cv62.tvl.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.PrefUtil;

/** Settings and about, the url and notification pages, the splash ad, other colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndPagesTest {
    /**
     * A fresh folder for each test holds the config file and the colour pages' images, and JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The remote params the BFYConfig stand-in serves. */
    private void remoteConfig(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property is set before any activity in the test is built, so the app finds this file
        // when it reads its params.
        System.setProperty("bfy.config", file.getPath());
    }

    @After
    public void tearDown() {
        // System properties and the paid flag outlive a test, so both are reset here.
        System.clearProperty("bfy.config");
        PayUtil.setPaidForTest(false);
    }

    @Test
    public void aboutTabShowsTheRedDotUntilTheAboutPageShowsTheNewPrivacyPolicy() throws Exception {
        // A remote policy version of 2 is what the red dots and the about page's version line are
        // checked against.
        remoteConfig("{\"PrivacyPolicy\":\"2\"}");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        tap(main, R.id.rl_main_four);
        View red = main.aboutFragment.requireView().findViewById(R.id.iv_red);
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals(View.VISIBLE, main.iv_red.getVisibility());

        tap(main, R.id.rly_l_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("隐私政策版本 2", ((TextView) aboutActivity.findViewById(R.id.tv_privacy_version)).getText().toString());

        // Pausing and resuming MainActivity re-checks the dots after the about page has shown the
        // version. Both dots must now be INVISIBLE rather than GONE.
        host.pause().resume();
        assertEquals(View.INVISIBLE, red.getVisibility());
        assertEquals(View.INVISIBLE, main.iv_red.getVisibility());
    }

    @Test
    public void proIsBoughtOnlyWhenTheBillingAnswersPaid() throws Exception {
        remoteConfig("{}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The paid flag starts off, so the Pro row is visible.
        assertEquals(View.VISIBLE, setting.csl_setting_pro.getVisibility());

        tap(setting, R.id.csl_setting_pro);
        // Restoring while billing answers unpaid must leave isPro false.
        tap(setting, R.id.tv_pro_restore);
        assertFalse(PrefUtil.getBoolean("isPro", false));

        // Open-now stores isPro only after the paid flag has been set.
        PayUtil.setPaidForTest(true);
        tap(setting, R.id.tv_open_now);
        assertTrue(PrefUtil.getBoolean("isPro", false));
        // A new SettingActivity reads the stored isPro and hides the Pro row.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.csl_setting_pro.getVisibility());
    }

    @Test
    public void moreAppsBannerShowsTheRemotePicturesUntilClosed() throws Exception {
        // moreAppPics is itself a JSON array encoded as a string, which is why the quotes are
        // escaped twice.
        remoteConfig("{\"moreAppPics\":\"[\\\"https://apps.example/1.png\\\"]\"}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs the posted banner setup before visibility is checked.
        idle();
        assertEquals(View.VISIBLE, setting.rly_moreapp.getVisibility());
        assertEquals(View.VISIBLE, setting.rl_banner.getVisibility());

        tap(setting, R.id.iv_close_banner);
        assertEquals(View.GONE, setting.rl_banner.getVisibility());
        // Closing the banner persists, so a fresh SettingActivity keeps it GONE.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.rl_banner.getVisibility());
    }

    @Test
    public void urlTabAndUrlPageLoadTheWebApp() throws Exception {
        remoteConfig("{}");
        // With an empty config, both the url tab and UrlActivity must load this same address.
        String webApp = "https://webapp.example/?channel=demo-channel";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rl_main_five);
        assertEquals(webApp, shadowOf(main.urlFragment.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
        assertEquals(webApp, shadowOf(activity.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void notifyUrlPageShowsTheSavedUrl() {
        // The saved notifyUrl is the page the activity loads on create.
        PrefUtil.putValue("notifyUrl", "https://news.example/today");
        NotifyUrlActivity activity = Robolectric.buildActivity(NotifyUrlActivity.class).setup().get();
        assertEquals("https://news.example/today", shadowOf(activity.webView).getLastLoadedUrl());

        // A link, back to the first page, the same link again: it opens each time.
        ShadowWebView web = shadowOf(activity.webView);
        // Completes the first page's load callbacks before a link is followed.
        web.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://news.example/story");
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow WebView reports no history unless told, and tv_back is expected to call
        // goBack exactly once when history exists.
        web.setCanGoBack(true);
        activity.tv_back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        // The WebView's part of going back: the first page shows again.
        activity.webView.loadUrl("https://news.example/today");
        shadowOf(Looper.getMainLooper()).idle();
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://news.example/story");
        // Following the same link after going back must load it again.
        assertEquals("https://news.example/story", web.getLastLoadedUrl());
    }

    @Test
    public void splashAdPageClosesWhenTheAdIsOver() throws Exception {
        remoteConfig("{}");
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Running the looper lets the ad flow end, and the page must then be finishing.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherColourPagePagesTheRecordsImages() throws Exception {
        HistoryInfo info = new HistoryInfo();
        // This time string ties the saved record to the intent's time extra.
        info.setCurrentTime("1700000000000");
        info.setPixelWidth(30);
        info.setPixelHeight(40);
        info.save();
        // imageList is static and shared, so it is cleared to hold only this test's two images.
        DownloadActivity.imageList.clear();
        // Two solid-colour PNGs give two pages, which is why the counter reads 1/2 and then 2/2.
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
        // Moving the pager to index 1 must update the counter to the second page.
        activity.vp_detail.setCurrentItem(1);
        assertEquals("2/2", activity.tv_page_num.getText().toString());
    }
}
