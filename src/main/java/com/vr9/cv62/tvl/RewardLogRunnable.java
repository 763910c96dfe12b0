/*
 * Runs on the UI thread after a reward video is shown. It reports a load event chosen by task
 * index (1–3) and download type (0, 1 or other), then a pay event for task indices 1, 0 and 2,
 * then cancels the activity's loading timer and tells the activity the video loaded. Indices
 * outside 1–3 get no load event, and index 3 gets no pay event. For example, task index 2 with
 * download type 1 reports "reward_load_success_of_second_task_for_single" and then
 * "017_.2.0.0_paid17".
 */
package com.vr9.cv62.tvl;

import app.ads.ToastUtil;

public class RewardLogRunnable implements Runnable {
    public final RewardCallback callback;

    public RewardLogRunnable(RewardCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        // getDownloadType is called again in each else-if, so a type other than 0 is read twice.
        if (callback.taskIndex == 1){
            if (DownloadImageActivity.getDownloadType(callback.activity) == 0){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_first_task");
            }else if (DownloadImageActivity.getDownloadType(callback.activity) == 1){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_first_task_for_single");
            }else {
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_first_task_for_more");
            }
        }else if (callback.taskIndex == 2){
            if (DownloadImageActivity.getDownloadType(callback.activity) == 0){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_second_task");
            }else if (DownloadImageActivity.getDownloadType(callback.activity) == 1){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_second_task_for_single");
            }else {
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_second_task_for_more");
            }

        }else if (callback.taskIndex == 3){
            if (DownloadImageActivity.getDownloadType(callback.activity) == 0){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_third_task");
            }else if (DownloadImageActivity.getDownloadType(callback.activity) == 1){
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_third_task_for_single");
            }else {
                ToastUtil.reportEvent(callback.activity,"reward_load_success_of_third_task_for_more");
            }
        }
        if (callback.taskIndex == 1)
        {
            ToastUtil.reportPayEvent(callback.activity, "010_.2.0.0_paid10");
        }else if (callback.taskIndex == 0)
        {
            ToastUtil.reportPayEvent(callback.activity, "016_.2.0.0_paid16");
        }else if (callback.taskIndex == 2)
        {
            ToastUtil.reportPayEvent(callback.activity, "017_.2.0.0_paid17");
        }
        // The timer is cancelled before onRewardVideoLoaded is called, and this happens for every
        // task index.
        DownloadImageActivity.getLoadingTimer(callback.activity).cancel();
        DownloadImageActivity.onRewardVideoLoaded(callback.activity);
    }
}
