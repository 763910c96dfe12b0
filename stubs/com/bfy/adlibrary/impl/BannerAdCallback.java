// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.BannerAdCallback.
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {
    void OnShow();

    void OnError(boolean isShow, String msg, int code);

    void OnClick();
}
