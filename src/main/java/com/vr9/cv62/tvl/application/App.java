/*
 * Sets up SDKs for each process and then configures the bafenyi library with an app id, secret,
 * channel and the device OAID. In a process whose name contains keepService, only the Baidu ad
 * config runs; any other non-main process stops right away. In the main process it sets instance
 * and starts crash reporting, analytics, push and ads. It then sets the default id, secret and
 * channel, and lets initChannel override them from the packaged channel. Finally it calls
 * BFYConfig.init, either at once with a cached OAID or after OaidHelper answers. initialized turns
 * true only after that call.
 */
package com.vr9.cv62.tvl.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.tencent.bugly.crashreport.CrashReport;
import h.y.a.a.keep.launch.ReflectionLaunchStrategy;
import app.ads.AdDisplayHelper;
import app.ads.OaidHelper;
import app.ads.PrefUtil;
import app.ads.ToastUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import h.e.c.a.ChannelReader;

public class App extends org.litepal.LitePalApplication {

    /**
     * Assigned only in the main process; in any other process it stays null, so getInstance()
     * returns null there.
     */
    public static App instance = null;
    /**
     * Reset to false in onCreate and set to true only once BFYConfig.init has run, on the main
     * thread in every path.
     */
    public static boolean initialized = false;
    public String appId;
    public String appSecret;
    public String channel;
    public String oaid = "";

    public static int initCount = 0;

    // Whether a splash ad may show: not in review, ads on, not Pro.
    public static boolean showAd = false;

    /**
     * showAd changes only when this runs, so call it again whenever the ad setting may have
     * changed.
     */
    public static void updateAdState() {
        showAd = !AdDisplayHelper.shouldHideAds();
    }

    public synchronized static App getSharedInstance() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Scans the running processes for this pid and returns its name, or an empty string if none
     * matches. isMainProcess compares the result with the package name.
     */
    public final String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public final void initChannel(String channel) {
        // A null or empty channel leaves the defaults set in onCreate as they are.
        if (channel != null && !channel.equals("")) {
            // Only juliang2 through juliang20 replace appId and appSecret; any other name keeps
            // the defaults.
            if (channel.equals("juliang2")) {
                appId = "YOUR_JULIANG2_APP_ID";
                appSecret = "YOUR_JULIANG2_APP_SECRET";
            } else if (channel.equals("juliang3")) {
                appId = "YOUR_JULIANG3_APP_ID";
                appSecret = "YOUR_JULIANG3_APP_SECRET";
            } else if (channel.equals("juliang4")) {
                appId = "YOUR_JULIANG4_APP_ID";
                appSecret = "YOUR_JULIANG4_APP_SECRET";
            } else if (channel.equals("juliang5")) {
                appId = "YOUR_JULIANG5_APP_ID";
                appSecret = "YOUR_JULIANG5_APP_SECRET";
            } else if (channel.equals("juliang6")) {
                appId = "YOUR_JULIANG6_APP_ID";
                appSecret = "YOUR_JULIANG6_APP_SECRET";
            } else if (channel.equals("juliang7")) {
                appId = "YOUR_JULIANG7_APP_ID";
                appSecret = "YOUR_JULIANG7_APP_SECRET";
            } else if (channel.equals("juliang8")) {
                appId = "YOUR_JULIANG8_APP_ID";
                appSecret = "YOUR_JULIANG8_APP_SECRET";
            } else if (channel.equals("juliang9")) {
                appId = "YOUR_JULIANG9_APP_ID";
                appSecret = "YOUR_JULIANG9_APP_SECRET";
            } else if (channel.equals("juliang10")) {
                appId = "YOUR_JULIANG10_APP_ID";
                appSecret = "YOUR_JULIANG10_APP_SECRET";
            } else if (channel.equals("juliang11")) {
                appId = "YOUR_JULIANG11_APP_ID";
                appSecret = "YOUR_JULIANG11_APP_SECRET";
            } else if (channel.equals("juliang12")) {
                appId = "YOUR_JULIANG12_APP_ID";
                appSecret = "YOUR_JULIANG12_APP_SECRET";
            } else if (channel.equals("juliang13")) {
                appId = "YOUR_JULIANG13_APP_ID";
                appSecret = "YOUR_JULIANG13_APP_SECRET";
            } else if (channel.equals("juliang14")) {
                appId = "YOUR_JULIANG14_APP_ID";
                appSecret = "YOUR_JULIANG14_APP_SECRET";
            } else if (channel.equals("juliang15")) {
                appId = "YOUR_JULIANG15_APP_ID";
                appSecret = "YOUR_JULIANG15_APP_SECRET";
            } else if (channel.equals("juliang16")) {
                appId = "YOUR_JULIANG16_APP_ID";
                appSecret = "YOUR_JULIANG16_APP_SECRET";
            } else if (channel.equals("juliang17")) {
                appId = "YOUR_JULIANG17_APP_ID";
                appSecret = "YOUR_JULIANG17_APP_SECRET";
            } else if (channel.equals("juliang18")) {
                appId = "YOUR_JULIANG18_APP_ID";
                appSecret = "YOUR_JULIANG18_APP_SECRET";
            } else if (channel.equals("juliang19")) {
                appId = "YOUR_JULIANG19_APP_ID";
                appSecret = "YOUR_JULIANG19_APP_SECRET";
            } else if (channel.equals("juliang20")) {
                appId = "YOUR_JULIANG20_APP_ID";
                appSecret = "YOUR_JULIANG20_APP_SECRET";
            }
            // Any channel containing juliang replaces this.channel and is reported to analytics,
            // whether or not it matched above. For example, juliang1 keeps the default id and
            // secret but still replaces the channel vivo.
            if (channel.contains("juliang")) {
                this.channel = channel;
                JAnalyticsInterface.setChannel(getApplicationContext(), channel);
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext, before the setup that follows and before
        // onCreate.
        MultiDex.install(this);
        ReflectionLaunchStrategy.initReflection(base);

    }


    public boolean isMainProcess() {
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Checked before isMainProcess because this process is not the main one. It gets only the
        // ad SDK config and returns.
        if (getCurrentProcessName().contains("keepService")) {
            final String APP_ID = "YOUR_BAIDU_APP_SID";
            BDAdConfig adConfig = new BDAdConfig.Builder()
                    .setAppsid(APP_ID).build(this);
            adConfig.init();
            return;
        }

        // Other secondary processes skip all setup, which leaves instance null and initialized
        // false.
        if (!isMainProcess()) return;
        instance = this;
        initialized = false;

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JAnalyticsInterface.init(getApplicationContext());
        JPushInterface.init(getApplicationContext());

        // Whether ads are enabled is read once here from ToastUtil.isAdEnabled().
        BFYAdMethod.initAd(this, AppUtils.getAppPackageName() + "_android", true, ToastUtil.isAdEnabled(), false);
        BFYConfig.setApp(this);
        // Defaults, used when the channel is empty or is not one of the listed juliang names.
        appId = "YOUR_BFY_APP_ID";
        appSecret = "YOUR_BFY_APP_SECRET";
        channel = "vivo";

        //以下逻辑是多渠道包配置
        initChannel(ChannelReader.getChannel(getApplicationContext()));
        // Saved after initChannel, so the stored id reflects any channel override.
        PrefUtil.putString("myAppId", appId);

        // A non-empty cached OAID under the key aoid_ lets init run right away; otherwise init
        // waits for the OaidHelper callback.
        if (SPStaticUtils.getString("aoid_", "").equals("")) {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onOaidReceived(@NonNull String oaid) {
                    // A non-empty OAID is cached for later launches. An empty one falls back to
                    // whatever is stored under aoid_.
                    if (!oaid.equals("")) {
                        SPStaticUtils.put("aoid_", oaid);
                        App.this.oaid = oaid;
                    } else {
                        App.this.oaid = SPStaticUtils.getString("aoid_", "");
                    }


                    // BFYConfig.init and the initialized flag run on the main thread, whichever
                    // thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppPackageName(), AppUtils.getAppName(), App.this.appId, App.this.appSecret, AppUtils.getAppVersionName(),
                                AppUtils.getAppVersionCode() + "", App.this.channel, App.this.oaid, getInstance());
                        initialized = true;
                    });
                    Log.e("as1f3asf1", "oaid= " + SPStaticUtils.getString("aoid_", ""));
                }

                @Override
                public void onIdError(@NonNull String error) {
                    new Handler(Looper.getMainLooper()).post(() -> {

                        if (App.this.oaid == null)
                            App.this.oaid = "";//放空

                        // On error the cached value is used, so the library is still initialised,
                        // possibly with an empty OAID.
                        App.this.oaid = SPStaticUtils.getString("aoid_", "");

                        BFYConfig.init(AppUtils.getAppPackageName(), AppUtils.getAppName(), App.this.appId, App.this.appSecret, AppUtils.getAppVersionName(),
                                AppUtils.getAppVersionCode() + "", App.this.channel, App.this.oaid, getInstance());

                        initialized = true;
                        Log.e("as1f3asf3", "oaidw= " + error);
                        Log.e("as1f3asf2", "oaid= " + SPStaticUtils.getString("aoid_", ""));
                    });

                }
            });
            oaidHelper.getDeviceIds(this);
        } else {
            // With a cached OAID, init uses the stored value directly. this.oaid is not assigned
            // on this path and stays empty.
            BFYConfig.init(AppUtils.getAppPackageName(), AppUtils.getAppName(), appId, appSecret, AppUtils.getAppVersionName(),
                    AppUtils.getAppVersionCode() + "", channel, SPStaticUtils.getString("aoid_", ""), instance);
            initialized = true;
        }

    }
}
