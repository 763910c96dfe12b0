// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.HomePopAdCallback.
package com.bfy.adlibrary.impl;

public interface HomePopAdCallback {
    void onCompleteHomePopAd();

    void onClickClose();

    void getPopAdSuccess(boolean isRewardAd);

    void onRequestAd();

    void onShowHomePopAd();
}
