package app.ads;

import android.app.Activity;
import android.app.AlertDialog;

import app.dialog.DialogFactory;
import app.template.sync.RewardListener;

/**
 * Static front of the one loading dialog (app.dialog.LoadingDialog): one shown at a time, and
 * the reward-ad unlock prompts.
 */
public class LoadingDialog {
    private static app.dialog.LoadingDialog dialog;

    public static void show(Activity activity, String message) {
        dismiss();
        dialog = DialogFactory.createLoadingDialog(activity, message);
        dialog.show();
    }

    /** Safe from any thread: the dismiss runs on the dialog's own thread. */
    public static void dismiss() {
        final app.dialog.LoadingDialog shown = dialog;
        dialog = null;
        if (shown != null) {
            shown.getWindow().getDecorView().post(() -> {
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            });
        }
    }

    /** The reward video of AdDisplayHelper; the listener hears of the reward. */
    public static void showRewardAd(Activity activity, String adId, RewardListener listener, int page) {
        AdDisplayHelper.showRewardVideo(activity, adId, true, listener, page);
    }

    /** Asks before the reward video; the callback runs once the video has been shown. */
    public static void showUnlockDialog(Activity activity, String tip, VoidCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setPositiveButton("观看视频", (d, which) ->
                        showRewardAd(activity, ToastUtil.getRewardAdId(), callback::onComplete, 0))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showUnlock(Activity activity, String tip, VoidCallback callback) {
        showUnlockDialog(activity, tip, callback);
    }
}
