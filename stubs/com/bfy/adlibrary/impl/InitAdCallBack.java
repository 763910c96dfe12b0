// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.InitAdCallBack.
package com.bfy.adlibrary.impl;

public interface InitAdCallBack {
    void onComplete();
}
