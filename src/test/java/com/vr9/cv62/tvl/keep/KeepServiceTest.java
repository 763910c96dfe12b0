package com.vr9.cv62.tvl.keep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.BrowserUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.template.sync.DataImporter;

/** J14 and J13's link: an imported local notification shown by the keep-alive service opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class KeepServiceTest {

    @Test
    public void importedNotificationIsShownAndItsTapOpensTheLinkInTheBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        DataImporter.importNotifications("{\"version\":\"1\",\"item\":[{\"title\":\"Summer sale\",\"content\":\"Half off\",\"url\":\"https://shop.example/sale\"}]}");
        MyJobService.scheduleJob(context);
        assertEquals(1, ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());

        KeepService service = Robolectric.buildService(KeepService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Summer sale", notification.extras.getString(Notification.EXTRA_TITLE));

        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "browser.example";
        browserApp.activityInfo.name = "Browser";
        browserApp.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/sale")), browserApp);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        BrowserUrlActivity browser = Robolectric.buildActivity(BrowserUrlActivity.class, tap).setup().get();
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example/sale", opened.getDataString());
        assertEquals("Summe", PreferenceUtil.getString("notifyTitle", ""));
    }
}
