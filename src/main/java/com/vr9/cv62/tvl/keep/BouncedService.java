package com.vr9.cv62.tvl.keep;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * Second keep-alive service, started beside KeepService: when the app's task is swiped away it
 * starts KeepService again.
 */
public class BouncedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        ContextCompat.startForegroundService(this, new Intent(this, KeepService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
