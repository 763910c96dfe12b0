// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.SplashAdCallBack.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isReady);

    void OnError(boolean isFromAppHas, String adId, int did);

    void OnClick();

    void skipNextPager();
}
