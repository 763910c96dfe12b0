/*
 * requestPermissions is the single entry point: when every permission is already held it answers
 * true at once; otherwise it may toast the rationale and then adds a RequestFragment with no view
 * to the activity. That fragment asks the system in onCreate and, when the answer arrives, removes
 * itself and gives the callback one combined result. The activity passed in has to be a
 * FragmentActivity, since it is cast to one to reach the fragment manager.
 */
package com.vr9.cv62.tvl.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.PrefUtil;

/**
 * Asks for permissions and hands the answer to a callback. A grant already held answers at once;
 * otherwise the rationale is shown the first time (remembered under prefKey) and the system
 * asks through a headless fragment, whose result goes to the callback.
 */
public class PermissionHelper {

    public interface ResultCallback {
        void onResult(boolean isGranted);
    }

    public static void requestPermissions(Activity activity, String prefKey, int requestCode, String rationale,
                                          String[] permissions, ResultCallback callback) {
        // An empty permissions array counts as all granted, so the callback gets true without
        // asking.
        if (allGranted(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        // The flag is set right after the first toast, so later calls skip the rationale even if
        // that first request is denied.
        if (!PrefUtil.getBoolean(prefKey, false)) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
            PrefUtil.putBoolean(prefKey, true);
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        args.putInt("requestCode", requestCode);
        fragment.setArguments(args);
        // The callback lives only in this field, not in the arguments, so a fragment the system
        // recreates has a null callback and reports to no one.
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_" + requestCode).commitNowAllowingStateLoss();
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(requireArguments().getStringArray("permissions"), requireArguments().getInt("requestCode"));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which Android gives when the request is interrupted, counts
            // as denied; otherwise every entry has to be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so a finished request leaves no
            // fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) callback.onResult(granted);
        }
    }
}
