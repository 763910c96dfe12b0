/*
 * Shows banner, interstitial, reward-video and full-screen-video ads through BFYAdMethod, or skips
 * them and runs the caller's RewardListener at once. Both video methods share the static fields
 * below. Each call makes a new loadingDialog, starts a six-second timer and then asks the SDK for
 * the ad. The show callback cancels the timer and closes the dialog, the close callback resets
 * adState and runs the listener after a short delay, and a timer that ends first chooses between
 * the listener and an error toast. A new request overwrites the dialog and timer, so cancelAd
 * reaches only the latest one.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.InterstitialCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.vr9.cv62.tvl.template.AgeChangeActivity;
import com.vr9.cv62.tvl.template.bean.TemplateData;
import com.vr9.cv62.tvl.template.oldphoto.OldPhotoActivity;

import app.template.sync.RewardListener;
import app.dialog.DialogFactory;
import app.dialog.LoadingDialog;

public class AdDisplayHelper {
    /**
     * Set to 0 after an ad shows, closes or is cancelled. When the timeout ends, it is compared
     * with 1 or 2 (chosen by postNow); on a mismatch it is set to 1.
     */
    public static int adState = 0;
    /**
     * Dialog of the latest video request, built from the calling activity; closed by the timer,
     * the show callback or cancelAd, each of which checks isShowing first.
     */
    @SuppressLint("StaticFieldLeak")
    public static LoadingDialog loadingDialog;
    /**
     * Timeout of the latest video request; cancelled on show or by cancelAd, otherwise its
     * onFinish runs after six seconds.
     */
    public static CountDownTimer timer;


    /**
     * Stores time under play_<type>, e.g. type 101 goes to play_101; only types 0 to 6 and 101 to
     * 103 are stored, and any other type is dropped without notice. isPlayAllowed reads the same
     * keys.
     */
    public static void recordPlay(int type, long time) {
        String play;
        switch (type) {
            case 0:
                play = "play_0";
                break;
            case 1:
                play = "play_1";
                break;
            case 2:
                play = "play_2";
                break;
            case 3:
                play = "play_3";
                break;
            case 4:
                play = "play_4";
                break;
            case 5:
                play = "play_5";
                break;
            case 6:
                play = "play_6";
                break;
            case 101:
                play = "play_101";
                break;
            case 102:
                play = "play_102";
                break;
            case 103:
                play = "play_103";
                break;
            default:
                return;
        }
        PrefUtil.putLong(play, time);
    }

    /**
     * Reads the time recordPlay stored for the same type key and lets ToastUtil.isWithinValidTime
     * judge it. A type never recorded reads 0L and is judged as such; a type outside the ten known
     * ones returns false without reading anything.
     */
    public static boolean isPlayAllowed(int type) {
        String play;
        switch (type) {
            case 0:
                play = "play_0";
                break;
            case 1:
                play = "play_1";
                break;
            case 2:
                play = "play_2";
                break;
            case 3:
                play = "play_3";
                break;
            case 4:
                play = "play_4";
                break;
            case 5:
                play = "play_5";
                break;
            case 6:
                play = "play_6";
                break;
            case 101:
                play = "play_101";
                break;
            case 102:
                play = "play_102";
                break;
            case 103:
                play = "play_103";
                break;
            default:
                return false;
        }
        long time = PrefUtil.getLong(play, 0L);
        return isTimeValid(time);
    }

    /**
     * Ads are hidden when the app is in review state, when the ad-show flag is off, or when the
     * isPro preference is true; the first true check ends the method.
     */
    public static boolean shouldHideAds() {
        if (BFYMethod.isReviewState()) {
            return true;
        }
        if (!BFYMethod.isShowAdState()) {
            return true;
        }
        if (PrefUtil.getBoolean("isPro", false)) {
            return true;
        }
        return false;
    }

    /**
     * False for a null context and when there is no active network; otherwise the active network's
     * isAvailable decides.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }

        }
        return false;
    }

    /**
     * A template is usable when the user is VIP, when the template itself is not VIP, or when its
     * time is still valid by ToastUtil.isWithinValidTime. The item is read only after the user
     * check fails, so a null item is tolerated only for VIP users.
     */
    public static boolean isTemplateUnlocked(TemplateData item) {
        if (ToastUtil.isVip()) {
            return true;
        }
        if (!item.isVip()) {
            return true;
        }
        if (ToastUtil.isWithinValidTime(item.getTime())) {
            return true;
        }
        return false;

    }

    /**
     * Resets adState and stops the timeout so its onFinish can neither run the listener nor show
     * the error toast, then closes the dialog; a failing dismiss is caught and printed.
     */
    public static void cancelAd() {
        adState = 0;
        if (timer != null) {
            timer.cancel();
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTimeValid(long time) {
        if (ToastUtil.isWithinValidTime(time)) {
            return true;
        }
        return false;
    }


    /**
     * With ads hidden the container is set to GONE and the callback is not called; otherwise the
     * SDK fills it using the configured ad server and the adJson parameter, empty if unset.
     */
    public static void showBanner(Activity activity, ViewGroup container, BannerAdCallback callback) {
        if (shouldHideAds()) {
            container.setVisibility(View.GONE);
        } else {
            BFYAdMethod.showBannerAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson",""), container, callback);
        }
    }


    /**
     * When ads are hidden the listener runs immediately as if the ad had finished; otherwise only
     * the SDK callback hears about the ad, and the listener is not called here.
     */
    public static void showInterstitial(Activity activity, RewardListener listener, InterstitialCallback callback) {
        if (shouldHideAds()) {
            listener.onRewardSuccessShow();
        } else {
            BFYAdMethod.showInterstitialAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson",""), true, callback);
        }
    }

    /**
     * Same as showInterstitial but always requests from the youlianghui server instead of the
     * configured one.
     */
    public static void showInterstitialFallback(Activity activity, RewardListener listener, InterstitialCallback callback) {
        if (shouldHideAds()) {
            listener.onRewardSuccessShow();
        } else {
            BFYAdMethod.showInterstitialAd(activity, "youlianghui", BFYConfig.getOtherParamsForKey("adJson",""), true, callback);
        }
    }

    /**
     * Unlike showFullScreenVideo, skipping depends only on ToastUtil.isVip, so review state, a
     * disabled ad flag or isPro do not bypass the reward video. A finishing activity returns
     * without calling the listener. The dialog and timer are set up before the SDK call so that a
     * callback arriving at once finds them.
     */
    public static void showRewardVideo(final Activity activity, String id, final boolean postNow, final RewardListener listener, int page) {
        if (activity.isFinishing()) {
            return;
        }
        if (ToastUtil.isVip()) {
            listener.onRewardSuccessShow();
            return;
        }
        if (!isNetworkAvailable(activity)) {
            // Offline, page 112 still gets the listener run, before the toast; other pages only
            // see the toast and get no listener call.
            if (page == 112) {
                listener.onRewardSuccessShow();
            }
            ToastUtil.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        // Pages 1123 and 11523 get a different dialog text; every other page shows loading....
        if (page != 1123 && page != 11523) {
            loadingDialog = DialogFactory.createLoadingDialog(activity, "loading...");
        } else {
            loadingDialog = DialogFactory.createLoadingDialog(activity, "广告后立即保存...");

        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Timeout: if the ad has not shown within six seconds, close the loading dialog
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                try {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Trace with postNow true: the first timeout finds adState 0, shows the toast
                    // and sets 1. If the next request with postNow true also times out, it finds
                    // 1, resets to 0 and runs the listener. Any show, close or cancelAd in between
                    // resets adState to 0.
                    if (adState == (postNow ? 1 : 2)) {
                        adState = 0;
                        listener.onRewardSuccessShow();
                    } else {
                        ToastUtil.showToast(activity, "数据异常，请重试");
                        adState = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();

        // The event name depends on the newUser preference; the same choice is made again on
        // close.
        ToastUtil.logEvent(activity, PrefUtil.getBoolean("newUser", false) ? "002-3.0.0-new2" : "009-3.0.0-ad3");
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), id, new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean shouldReport) {
                // The first reward video ever shown adds 25 points, once, guarded by the
                // firstVideo2 preference.
                if (!PrefUtil.getBoolean("firstVideo2", false)) {
                    PrefUtil.putBoolean("firstVideo2", true);
                    PointsManager.addPoints(activity, 25);
                }
                if (shouldReport) {
                    BFYMethod.reportRewardVideoAd(activity);
                }
                if (!PrefUtil.getBoolean("newUser", false)) {
                    ToastUtil.logEvent(activity, "010-3.0.0-ad4");
                }

                // Pages 4670 and 6666 also notify their activity, but only when it is of the
                // matching type; otherwise the page number has no effect here.
                if(page == 4670) {
                    if(activity instanceof AgeChangeActivity) {
                        ((AgeChangeActivity)activity).onRewardVideoShown();
                    }
                }

                if(page == 6666) {
                    if(activity instanceof OldPhotoActivity) {
                        ((OldPhotoActivity)activity).onRewardVideoShown();
                    }
                }

                // The timer and dialog are handled on the UI thread whatever thread the SDK calls
                // back on; cancelling here keeps onFinish from showing the error toast while the
                // ad plays.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adState = 0;
                        timer.cancel();
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            // Runs the listener on every close, 100 ms later, without checking rewarded; new
            // Handler() binds to the calling thread's Looper, so that thread needs one.
            @Override
            public void onCloseRewardVideo(boolean rewarded) {
                ToastUtil.logEvent(activity, PrefUtil.getBoolean("newUser", false) ? "003-3.0.0-new3" : "011-3.0.0-ad5");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adState = 0;
                        listener.onRewardSuccessShow();
                    }
                }, 100);
            }

            @Override
            public void onGetReward(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            // Only logs three analytics events, tagged chuanshanjia for adType tt and youlianghui
            // otherwise, with the error code and the stored phone maker and version. The dialog
            // stays up until the six-second timeout, which then decides between the listener and
            // the toast.
            @Override
            public void onErrorRewardVideo(boolean shouldReport, String adType, int errorCode, boolean extra) {
                if (shouldReport) {
                    ToastUtil.logEventWithValue(activity, "012-3.0.0-error1", adType.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(errorCode));
                    ToastUtil.logEventWithValue(activity, "013-3.0.0-error2", adType.equals("tt") ? "chuanshanjia" : "youlianghui", PrefUtil.getString("photoManufacturer", ""));
                    ToastUtil.logEventWithValue(activity, "014-3.0.0-error3", adType.equals("tt") ? "chuanshanjia" : "youlianghui", PrefUtil.getString("photoVersion", ""));
                }


            }
        });
    }

    /**
     * Same flow as showRewardVideo with these differences: skipping uses shouldHideAds, the dialog
     * text is always loading..., no analytics are sent, a failed load gets no special handling and
     * waits for the timeout, and the listener runs 500 ms after close.
     */
    public static void showFullScreenVideo(final Activity activity, String id, final boolean postNow, RewardListener listener, int page) {
        if (activity.isFinishing()) {
            return;
        }
        if (shouldHideAds()) {
            listener.onRewardSuccessShow();
            return;
        }
        if (!isNetworkAvailable(activity)) {
            if (page == 112) {
                listener.onRewardSuccessShow();
            }
            ToastUtil.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        loadingDialog = DialogFactory.createLoadingDialog(activity, "loading...");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                try {

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (adState == (postNow ? 1 : 2)) {
                        adState = 0;
                        listener.onRewardSuccessShow();
                    } else {
                        ToastUtil.showToast(activity, "数据异常，请重试");
                        adState = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
        // The ad id comes from id via ToastUtil.resolveAdId.
        BFYAdMethod.preShowFullScreenVideoAd(activity, ToastUtil.resolveAdId(id), new FullScreenVideoAdCallback() {
            // Plays the role of onShowRewardVideo: on the UI thread it resets adState, cancels the
            // timeout and closes the dialog, but does not run the listener.
            @Override
            public void onRewardSuccessShow() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adState = 0;
                        timer.cancel();
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void error(boolean playSuccess, String type, int code) {

            }

            @Override
            public void OnClose() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adState = 0;
                        listener.onRewardSuccessShow();
                    }
                }, 500);
            }
        });
    }


}
