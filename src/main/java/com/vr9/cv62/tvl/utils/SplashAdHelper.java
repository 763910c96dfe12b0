package com.vr9.cv62.tvl.utils;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import app.ads.PrefUtil;

/**
 * Shows the splash ad in a container with the remote ad settings; the listener hears when it ends.
 */
public class SplashAdHelper {

    /**
     * With report set, a shown ad that was ready is reported.
     */
    public static void show(Activity activity, FrameLayout container, boolean report, SplashSkipListener listener) {
        BFYAdMethod.showSplashAd(activity, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PrefUtil.getBoolean("isPro", false), BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isReady) {
                if (report && isReady) {
                    BFYMethod.reportSplashAd(activity);
                }
            }

            @Override
            public void OnError(boolean isFromAppHas, String adId, int did) {
            }

            @Override
            public void OnClick() {
            }

            @Override
            public void skipNextPager() {
                listener.skipNextPager();
            }
        });
    }
}
