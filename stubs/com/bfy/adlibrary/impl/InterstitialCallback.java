// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.InterstitialCallback.
package com.bfy.adlibrary.impl;

public interface InterstitialCallback {
    void onInterstitialSuccess();

    void onInterstitialError(int code, String errorMsg);

    void onInterstitialClose();
}
