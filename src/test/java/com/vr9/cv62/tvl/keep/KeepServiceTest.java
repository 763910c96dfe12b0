/*
 * Checks, under Robolectric, that a config file with keepActivity "on" and one imported
 * notification makes MainActivity's setup schedule one job and start KeepService and then
 * BouncedService. The test then runs KeepService from the intent MainActivity sent and reads the
 * foreground notification it posts. It follows that notification's content intent through
 * BrowserUrlActivity to a VIEW intent for the imported URL. The config reaches the app through the
 * bfy.config system property.
 */
package com.vr9.cv62.tvl.keep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.BrowserUrlActivity;
import com.vr9.cv62.tvl.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** With keepActivity "on" the main screen starts the keep-alive, whose notification is an imported one that opens its link. */
@RunWith(RobolectricTestRunner.class)
public class KeepServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property lasts for the whole JVM, so leaving it set would feed this file to every
        // later test.
        System.clearProperty("bfy.config");
    }

    @Test
    public void mainStartsTheKeepAliveWhoseNotificationOpensTheImportedLink() throws Exception {
        File config = folder.newFile();
        String notifications = "{\"version\":\"1\",\"item\":[{\"title\":\"Summer sale\",\"content\":\"Half off\",\"url\":\"https://shop.example/sale\"}]}";
        Files.write(config.toPath(), new JSONObject().put("keepActivity", "on").put("notifyLocalJson", notifications)
                .toString().getBytes(StandardCharsets.UTF_8));
        // Set before MainActivity is built, so its setup reads this file.
        System.setProperty("bfy.config", config.getPath());
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
        // The shadow hands back started services in start order: KeepService first, then
        // BouncedService.
        Intent keep = shadowOf(app).getNextStartedService();
        assertEquals(KeepService.class.getName(), keep.getComponent().getClassName());
        assertEquals(BouncedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Uses the same intent MainActivity sent, then delivers one start command (flags 0, start
        // id 1), after which the foreground notification is read.
        KeepService service = Robolectric.buildService(KeepService.class, keep).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Summer sale", notification.extras.getString(Notification.EXTRA_TITLE));

        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "browser.example";
        browserApp.activityInfo.name = "Browser";
        browserApp.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers an app that answers a VIEW intent for the sale URL, so the link
        // BrowserUrlActivity opens can resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/sale")), browserApp);
        // The saved intent is the one inside the notification's PendingIntent, which is what a tap
        // delivers.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        BrowserUrlActivity browser = Robolectric.buildActivity(BrowserUrlActivity.class, tap).setup().get();
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/sale", opened.getDataString());
        // The stored notifyTitle holds only the first five characters of "Summer sale".
        assertEquals("Summe", PreferenceUtil.getString("notifyTitle", ""));
    }
}
