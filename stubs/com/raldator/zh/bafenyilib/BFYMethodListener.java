// Stand-in for the maker's SDK callback types (com.raldator.zh.bafenyilib.BFYMethodListener).
package com.raldator.zh.bafenyilib;

import com.bfy.adlibrary.impl.InitAdCallBack;
import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;

public interface BFYMethodListener {
    interface GetUpdateResult {
        void onResult(ShowUpdateType showUpdateType);
    }

    interface ShowActiveWindowResult {
        void onResult(ShowActiveWindowType showActiveWindowType);
    }

    /** Asked by the splash report to init the ad SDK; the ad SDK answers through the callback. */
    interface AdCallBack {
        void initAd(InitAdCallBack callback);
    }

    interface SplashStatisticalResult {
        void onResult(boolean isExamine, String title, String content);
    }
}
