/*
 * Launch screen that records first-launch and daily-login data, then runs a chain of gated steps:
 * a privacy dialog once per app version, a storage and phone-state permission request, a wait for
 * App.initialized, config and ad setup, and last either a splash ad or MainActivity. Each step
 * starts the next from its callback. Declining privacy opens an exit dialog that either loops back
 * to the privacy dialog or closes the screen. showSplashAd and goToMain both return early when
 * MainActivity is already on top, so the several paths that reach them cannot open it twice.
 * countDownTimer is the only state shared between the steps and onDestroy.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.permission.dialog.PermissionDialogs;
import app.ads.ImageCache;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import shared.common.util.helper.ActivityStack;
import shared.common.util.helper.AppInfo;
import shared.common.util.helper.PermissionPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * app启动页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    public ViewGroup container;
    @BindView(R.id.skip_view)
    public TextView skipView;

    /**
     * Polls App.initialized while waiting. Set to null once init has been seen on a tick.
     */
    public CountDownTimer countDownTimer;

    @BindView(R.id.ll_splash)
    public ImageView ll_splash;

    @Override
    public int getLayout() {
        return R.layout.activity_splash_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImageCache.splashStarted = true;
        // Turns off the swipe-back gesture so the splash cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false);
        // Both values are written only while empty, so they keep what was recorded on the first
        // launch.
        String version = PrefUtil.getString("photoVersion", "");
        if (version.equals("")) {
            PrefUtil.put("photoVersion", android.os.Build.VERSION.RELEASE);
        }
        String photoManufacturer = PrefUtil.getString("photoManufacturer", "");
        if (photoManufacturer.equals("")) {
            PrefUtil.put("photoManufacturer", Build.MANUFACTURER);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The asfasf31 flag marks the first launch. That launch also stores firstDay as
        // yyyy-MM-dd.
        boolean launchedBefore = PrefUtil.getBoolean("asfasf31", false);
        if (!launchedBefore) {
            PrefUtil.put("asfasf31", true);
            PrefUtil.put("firstDay", sdf.format(new Date()));
            ToastUtil.logUserEvent(this, "001-3.0.0-new1");
        }

        // Trace: on the first day newUser is true and laterLoginDay holds that day. On the next
        // day newUser is false, the stored day differs, so the event is logged once and the new
        // day is stored. Later launches that day log nothing.
        String today = sdf.format(new Date());
        String firstDay = PrefUtil.getString("firstDay", "");
        if (today.equals(firstDay)) {
            PrefUtil.put("newUser", true);
            String laterLoginDay = sdf.format(new Date());
            PrefUtil.put("laterLoginDay", laterLoginDay);
        } else {
            PrefUtil.put("newUser", false);
            String laterLoginDayStr = PrefUtil.getString("laterLoginDay", "");
            String laterLoginDay = sdf.format(new Date());
            if (!laterLoginDayStr.equals(laterLoginDay)) {
                ToastUtil.logUserEvent(this, "006-3.0.0-au1");
                laterLoginDay = sdf.format(new Date());
                PrefUtil.put("laterLoginDay", laterLoginDay);
            }
        }
        showPrivacyTip();
    }

    /**
     * Resets the display flags on every launch, then hands BFYMethod.splashReportStatistical one
     * lambda that initializes ads and one that picks the next screen.
     */
    public final void initConfigAndAd() {
        PrefUtil.put("show_insert", false);
        PrefUtil.put("show_insert_2", false);
        PrefUtil.put("show_insert_3", false);
        PrefUtil.put("show_insert_4", false);

        PrefUtil.put("showSaveRecommend", true);
        PrefUtil.put("showCutRecommend", true);
        PrefUtil.put("showWallRecommend", true);
        PrefUtil.put("initPopularData", true);

        PrefUtil.put("initPopularData2", true);

        PrefUtil.put("banAd", true);
        PrefUtil.put("allowInit", true);

        PrefUtil.put("newShowBannerAd1", true);
        PrefUtil.put("newShowNativeAd1", true);
        PrefUtil.put("newShowInsertAd1", true);
        PrefUtil.put("newShowInsertAd2", true);

        BFYMethod.setPhoneState(PermissionPrefs.getInstance().getBoolean("PhoneState"));

        // The ad SDK is initialized with the package name plus the suffix "_android".
        BFYMethod.splashReportStatistical(this,
                callback -> BFYAdMethod.initAd(SplashActivity.this, AppInfo.getPackageName() + "_android", false, callback, false),
                (isExamine, title, content) -> {
                    // True only when the config value is exactly "on".
                    PrefUtil.put("showLockScreen", BFYConfig.getOtherParamsForKey("showLockScreen", "").equals("on"));

                    // The splash ad is shown only when not in examine state and ads are on; every
                    // other case goes straight to MainActivity.
                    if (!isExamine && BFYMethod.isShowAdState()) {
                        // 直接展示开屏广告
                        showSplashAd();
                    } else {
                        goToMain();
                    }
                });
    }

    /**
     * Proceeds at once when the app is already initialized. Otherwise it polls every 500 ms for up
     * to 10 s.
     */
    public final void waitForAppInit() {
        if (App.initialized) {
            initConfigAndAd();
        } else {
            // onFinish proceeds at the 10 s mark even if init never finished, so the splash does
            // not wait longer than that.
            countDownTimer = new CountDownTimer(10 * 1000, 500) {
                @Override
                public void onTick(long progress) {
                    if (App.initialized) {
                        initConfigAndAd();
                        // Cancelling stops onFinish from running initConfigAndAd a second time.
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    initConfigAndAd();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Proceeds only when all three permissions are granted. Otherwise an explanation dialog
     * appears, and choosing cancel still proceeds without requesting them.
     */
    public final void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            waitForAppInit();
        } else {
            PermissionDialogs.showPermissionDialog(this, 0, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Request code 996 is matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(SplashActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,}, 996);
                }

                @Override
                public void onCancel() {
                    waitForAppInit();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The chain continues whatever the user chose; only a phone-state grant is recorded, and
        // it is read later by initConfigAndAd.
        if (requestCode == 996) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                PermissionPrefs.getInstance().put("PhoneState", true);
            }
            waitForAppInit();
        }
    }

    /**
     * The stored tipVersion is compared with the current version name, so each new app version
     * asks again. Confirming stores the version and moves on to permissions.
     */
    public final void showPrivacyTip() {
        String oldVersion = PermissionPrefs.getInstance().getString("tipVersion", "");
        if (oldVersion.equals(AppInfo.getVersionName())) {
            waitForAppInit();
        } else {
            PermissionDialogs.showPrivacyDialog(this, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    PermissionPrefs.getInstance().put("tipVersion", AppInfo.getVersionName());
                    checkPermissions();
                }

                @Override
                public void onCancel() {
                    showExitTip();
                }
            });
        }
    }

    /**
     * Confirm returns to the privacy dialog and cancel closes the splash, so the chain cannot
     * continue without privacy consent.
     */
    public final void showExitTip() {
        PermissionDialogs.showExitDialog(this, new PermissionDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                showPrivacyTip();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * 展示开屏广告
     */
    public final void showSplashAd() {
        // Skips the ad when MainActivity is already shown, for example after goToMain has already
        // run.
        if (ActivityStack.getTopActivity() instanceof MainActivity) {
            return;
        }


        String eventId;
        // newUser was set by initView, so the event id tells first-day users apart from returning
        // ones.
        boolean isNewUser = PrefUtil.getBoolean("newUser", false);
        if (isNewUser) {
            eventId = "004-3.0.0-new4";
        } else {
            eventId = "007-3.0.0-ad1";
        }
        ToastUtil.logUserEvent(this, eventId);


        // Passes the ad server, the adJson and splashAd config values and the stored pro flag to
        // the ad library.
        BFYAdMethod.showSplashAd(this, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PrefUtil.getBoolean("isPro", false), BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isReady) {
                // Reporting happens only when the ad was ready, but the show event is logged
                // either way.
                if (isReady) {
                    BFYMethod.reportSplashAd(SplashActivity.this);
                }
                String eventId;
                boolean isNewUser = PrefUtil.getBoolean("newUser", false);
                if (isNewUser) {
                    eventId = "005-3.0.0-new5";
                } else {
                    eventId = "008-3.0.0-ad2";
                }
                ToastUtil.logUserEvent(SplashActivity.this, eventId);
            }

            @Override
            public void OnError(boolean isFromAppHas, String adId, int did) {

            }

            @Override
            public void OnClick() {

            }

            // The only callback here that leaves the splash.
            @Override
            public void skipNextPager() {
                goToMain();
            }
        });
    }


    /**
     * 跳转到MainActivity
     */
    public final void goToMain() {
        // finish() follows startActivity so that Back from MainActivity does not return to the
        // splash.
        if (ActivityStack.getTopActivity() instanceof MainActivity) {
            return;
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending init poll would otherwise start ads or the main page from a closed splash.
        if (countDownTimer != null) countDownTimer.cancel();
    }

}
