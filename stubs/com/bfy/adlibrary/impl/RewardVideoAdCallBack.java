// Stand-in for the ad SDK callback type com.bfy.adlibrary.impl.RewardVideoAdCallBack.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean shouldReport);

    void onCloseRewardVideo(boolean rewarded);

    void onGetReward(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onErrorRewardVideo(boolean isShow, String msg, int code, boolean isLoad);
}
