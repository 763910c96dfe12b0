/*
 * Creates the loading dialog for the given activity and message, without showing it.
 */
package app.dialog;

import android.app.Activity;

/**
 * Builds the app's dialogs.
 */
public class DialogFactory {
    public static LoadingDialog createLoadingDialog(Activity activity, String message) {
        return new LoadingDialog(activity, message);
    }
}
