/*
 * When run, calls onRewardSuccessShow on the RewardCallback's listener; onCloseRewardVideo posts
 * it with a 300 ms delay.
 */
package com.vr9.cv62.tvl;

public class RewardSuccessRunnable implements Runnable {
    public final RewardCallback callback;

    public RewardSuccessRunnable(RewardCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() { callback.listener.onRewardSuccessShow(); }
}
