/*
 * Receives reward video ad events for one DownloadImageActivity and task index, and reports
 * analytics through ToastUtil and BFYMethod. When the ad is shown, it posts a RewardLogRunnable to
 * the UI thread; when the ad is closed, it posts a RewardSuccessRunnable 300 ms later, and that
 * runnable notifies the listener. The activity's state is read through static
 * DownloadImageActivity accessors that take the stored instance.
 */
package com.vr9.cv62.tvl;

import android.os.Handler;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

import h.y.a.a.callback.RewardListener;
import app.ads.ToastUtil;
import app.ads.PointsManager;
import app.ads.PrefUtil;

public class RewardCallback implements RewardVideoAdCallBack {
    public final RewardListener listener;
    public final DownloadImageActivity activity;
    public final int taskIndex;

    /**
     * The task index is read later by RewardLogRunnable to choose event names, and the listener is
     * read by RewardSuccessRunnable.
     */
    public RewardCallback(DownloadImageActivity activity, int taskIndex, RewardListener listener1) {
        this.activity = activity;
        this.taskIndex = taskIndex;
        listener = listener1;
    }

    /**
     * The reward result is ignored; success is signalled from onCloseRewardVideo instead.
     */
    @Override
    public void onGetReward(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
    }

    @Override
    public void onCloseRewardVideo(boolean isReward) {
        // The newUser preference picks which of the two close events is reported.
        if (PrefUtil.getBoolean("newUser", false)) {
            ToastUtil.reportAdEvent(DownloadImageActivity.getActivityForNewUserEvent(activity), "003-3.0.0-new3");
        } else {
            ToastUtil.reportAdEvent(DownloadImageActivity.getActivityForAdCloseEvent(activity), "011-3.0.0-ad5");
        }
        // new Handler() binds to the calling thread's Looper. The listener runs 300 ms after close
        // whatever the value of isReward.
        new Handler().postDelayed(new RewardSuccessRunnable(this), 300);
    }

    @Override
    public void onShowRewardVideo(boolean isReward) {
        // Runs once per install: the first shown video sets the flag and adds 25 points, and later
        // shows skip this block.
        if (!PrefUtil.getBoolean("firstVideo2", false)) {
            PrefUtil.putBoolean("firstVideo2", true);
            PointsManager.addPoints(activity, 25);
        }
        // The reward report is sent only when the show callback says the video grants a reward.
        if (isReward) {
            BFYMethod.reportRewardVideoAd(DownloadImageActivity.getActivityForRewardReport(activity));
        }
        if (!PrefUtil.getBoolean("newUser", false)) {
            ToastUtil.reportAdEvent(DownloadImageActivity.getActivityForAdShowEvent(activity), "010-3.0.0-ad4");
        }
        //加载成功后输出
        activity.runOnUiThread(new RewardLogRunnable(this));
    }

    @Override
    public void onErrorRewardVideo(boolean isTimeOut, String rewardName, int rewardCode, boolean isServerError) {
        // Only timeouts are reported; any other error returns without doing anything.
        if (!isTimeOut) return;
        //加载失败后输出
        ToastUtil.reportErrorEvent(DownloadImageActivity.getActivityForErrorCodeEvent(activity), "012-3.0.0-error1", rewardName.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(rewardCode));
        // All three error events use the same provider label: "tt" maps to one name and any other
        // value maps to the other.
        ToastUtil.reportErrorEvent(DownloadImageActivity.getActivityForManufacturerEvent(activity), "013-3.0.0-error2", rewardName.equals("tt") ? "chuanshanjia" : "youlianghui", PrefUtil.getString("photoManufacturer", ""));
        ToastUtil.reportErrorEvent(DownloadImageActivity.getActivityForVersionEvent(activity), "014-3.0.0-error3", rewardName.equals("tt") ? "chuanshanjia" : "youlianghui", PrefUtil.getString("photoVersion", ""));
    }
}
