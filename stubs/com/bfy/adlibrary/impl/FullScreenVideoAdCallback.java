// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.FullScreenVideoAdCallback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean playSuccess, String type, int code);

    void OnClose();
}
