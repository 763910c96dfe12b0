// Stand-in for the maker's SDK methods (com.raldator.zh.bafenyilib.BFYMethod). Review and ad state answer
// "not in review, ads on"; only a test's own call to setReviewStateForTest or setShowAdForTest changes them.
// The rating window ("activeWindow": "score" or "share") and the update type ("updateType": "update" or
// "force") are answered from the params too, none otherwise. Rating, feedback, web pages, update
// download and the reports to the maker's server are no-ops; share sends a plain share intent.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;

import java.util.ArrayList;

public class BFYMethod {
    private static boolean reviewState;
    private static boolean showAdState = true;

    /** For tests only: puts the app in review state (true) or out of it (false). */
    public static void setReviewStateForTest(boolean review) {
        reviewState = review;
    }

    /** For tests only: switches ads on (true) or off (false). */
    public static void setShowAdForTest(boolean showAd) {
        showAdState = showAd;
    }

    public static boolean isReviewState() {
        return reviewState;
    }

    public static boolean isShowAdState() {
        return showAdState;
    }

    public static void setPhoneState(boolean granted) {
    }

    /** The ad SDK is initialised first; then the result says whether the app is under review. */
    public static void splashReportStatistical(Activity activity, BFYMethodListener.AdCallBack adCallBack,
                                               BFYMethodListener.SplashStatisticalResult result) {
        adCallBack.initAd(() -> result.onResult(isReviewState(), "", ""));
    }

    public static void showScoreOrShare(Activity activity, View anchor, BFYMethodListener.ShowActiveWindowResult listener) {
        String window = BFYConfig.getOtherParamsForKey("activeWindow", "");
        if (window.equals("score")) {
            listener.onResult(ShowActiveWindowType.ShowActiveWindowTypeScore);
        } else if (window.equals("share")) {
            listener.onResult(ShowActiveWindowType.ShowActiveWindowTypeShare);
        }
    }

    public static void getUpdateType(boolean showTip, boolean manual, BFYMethodListener.GetUpdateResult listener) {
        String type = BFYConfig.getOtherParamsForKey("updateType", "");
        listener.onResult(type.equals("force") ? ShowUpdateType.ShowUpdateTypeForceUpdate
                : type.equals("update") ? ShowUpdateType.ShowUpdateTypeUpdate : ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** Shows the more-apps entry only when the params list more-apps pictures. */
    public static void setShowMoreApp(View view) {
        ArrayList<String> pics = BFYConfig.getMoreAppPics();
        view.setVisibility(pics != null && !pics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static void score(Activity activity) {
    }

    public static void openUrl(BFYBaseActivity activity, UrlType urlType) {
    }

    public static void updateApk(Activity activity) {
    }

    public static void reportRewardVideoAd(Activity activity) {
    }

    public static void reportSplashAd(Activity activity) {
    }
}
