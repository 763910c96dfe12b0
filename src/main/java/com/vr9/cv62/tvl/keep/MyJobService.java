/*
 * Registers a periodic JobScheduler job and, each time it runs, starts KeepService as a foreground
 * service. scheduleJob has to be called once to put the job in place. Scheduling again under the
 * same JOB_ID replaces the earlier job rather than adding a second one.
 */
package com.vr9.cv62.tvl.keep;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Periodic job that brings KeepService back, which then shows the next local notification.
 */
public class MyJobService extends JobService {
    public static final int JOB_ID = 1;

    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The period is 15 * 60 * 1000 = 900000 ms, or 15 minutes, which is the shortest period
        // JobScheduler allows for periodic jobs.
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ContextCompat.startForegroundService(this, new Intent(this, KeepService.class));
        // Returning false marks the job as finished when this method returns, since starting the
        // service is all the work there is, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks for no retry when the system stops the job early.
        return false;
    }
}
