// Stand-in for the ad SDK entry points (com.bfy.adlibrary.BFYAdMethod). No ad network and no content:
// each ad reports, on the main looper, that it was shown and then closed (and rewarded where the callback
// has a reward), so the callers' code runs on. A splash or pop ad switched "off" (or for a Pro user) only
// reports that it is done. A preloaded full-screen video is kept until it is shown or destroyed.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.InitAdCallBack;
import com.bfy.adlibrary.impl.InterstitialCallback;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.bfy.adlibrary.ttad.TTFullScreenVideoAdUtil;

public class BFYAdMethod {

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initAd(Context context, String appKey, boolean isMainProcess, boolean adEnabled, boolean debug) {
    }

    public static void initAd(Activity activity, String appKey, boolean isMainProcess, InitAdCallBack callBack, boolean debug) {
        post(callBack::onComplete);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, boolean isPro,
                                    String splashSwitch, SplashAdCallBack callBack) {
        post(() -> {
            if (!isPro && !"off".equals(splashSwitch)) {
                callBack.OnShow(true);
            }
            callBack.skipNextPager();
        });
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isPro, String popSwitch,
                                     HomePopAdCallback callBack) {
        post(() -> {
            if (!isPro && !"off".equals(popSwitch)) {
                callBack.onRequestAd();
                callBack.onShowHomePopAd();
                callBack.getPopAdSuccess(false);
                callBack.onClickClose();
            }
            callBack.onCompleteHomePopAd();
        });
    }

    public static void showBannerAd(Activity activity, boolean show, String adServer, String adJson, ViewGroup container,
                                    BannerAdCallback callBack) {
        post(callBack::OnShow);
    }

    public static void showNativeAd(Activity activity, String adServer, String adId, FrameLayout container, int type,
                                    NativeAdCallback callBack) {
        post(callBack::OnShow);
    }

    public static void showInterstitialAd(Activity activity, String adServer, String adJson, boolean show,
                                          InterstitialCallback callBack) {
        post(() -> {
            callBack.onInterstitialSuccess();
            callBack.onInterstitialClose();
        });
    }

    public static void showRewardVideoAd(Activity activity, boolean show, String adServer, String adId,
                                         RewardVideoAdCallBack callBack) {
        post(() -> {
            callBack.onShowRewardVideo(true);
            callBack.onGetReward(true, 1, "", 0, "");
            callBack.onCloseRewardVideo(true);
        });
    }

    /** Loads a full-screen video; it reports only when shown. */
    public static void preFullScreenVideoAd(Activity activity, String adId, FullScreenVideoAdCallback callBack) {
        TTFullScreenVideoAdUtil.loaded = callBack;
    }

    /** Shows a full-screen video: a preloaded one reports to its own callback as well. */
    public static void preShowFullScreenVideoAd(Activity activity, String adId, FullScreenVideoAdCallback callBack) {
        FullScreenVideoAdCallback preloaded = TTFullScreenVideoAdUtil.loaded;
        TTFullScreenVideoAdUtil.loaded = null;
        post(() -> {
            if (preloaded != null) {
                preloaded.onRewardSuccessShow();
            }
            callBack.onRewardSuccessShow();
            if (preloaded != null) {
                preloaded.OnClose();
            }
            callBack.OnClose();
        });
    }
}
