/*
 * Each start creates the channel on Android 8 and later, then posts a foreground notification from
 * buildNotification. buildNotification loads all NotifyContentData rows and picks one by the
 * static notifyIndex. That index lasts as long as the process, so later builds move through the
 * rows in turn. With no rows, the notification shows only the app name and has no tap action.
 */
package com.vr9.cv62.tvl.keep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vr9.cv62.tvl.BrowserUrlActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.NotifyContentData;

import org.litepal.LitePal;

import java.util.List;

/**
 * Keep-alive service in the foreground. Its notification is the next of the local notifications
 * imported from "notifyLocalJson"; a tap opens its link through BrowserUrlActivity.
 */
public class KeepService extends Service {
    public static final String CHANNEL_ID = "keep";
    public static final int NOTIFY_ID = 1001;
    /**
     * Static, so every instance shares it; each build that finds rows moves it on by one.
     */
    public static int notifyIndex = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8 (API 26). Creating a channel with an
        // existing id is allowed, so this can repeat on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // A service started with startForegroundService, as BouncedService starts it, must call
        // startForeground soon afterwards. Calling it on every start meets that rule.
        startForeground(NOTIFY_ID, buildNotification());
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and it is not read here.
        return START_STICKY;
    }

    public final Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name));
        List<NotifyContentData> list = LitePal.findAll(NotifyContentData.class);
        if (!list.isEmpty()) {
            // The old index is used and then incremented. For example, with 3 rows an index of 4
            // picks row 1, and the builds cycle 0, 1, 2, 0.
            NotifyContentData data = list.get(notifyIndex++ % list.size());
            Intent intent = new Intent(this, BrowserUrlActivity.class)
                    .putExtra("url", data.getUrl())
                    .putExtra("title", data.getTitle())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentTitle(data.getTitle())
                    .setContentText(data.getContent())
                    .setContentIntent(PendingIntent.getActivity(this, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
