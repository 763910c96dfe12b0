// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.NativeAdCallback.
package com.bfy.adlibrary.impl;

public interface NativeAdCallback {
    void OnShow();

    void OnError(boolean isShow, String msg, int code);

    void OnClickDislike();

    void OnClick();
}
