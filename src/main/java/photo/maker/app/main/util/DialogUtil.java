package photo.maker.app.main.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

/**
 * The album picker's dialogs: the photo guide, the storage check before the face check, and the
 * failed-check notice.
 */
public class DialogUtil {

    /** Tells what kind of photo to pick. */
    public static void showGuide(Activity activity) {
        showTip(activity, activity.getString(R.string.idphoto_guide));
    }

    /**
     * Runs the action when the picker may read storage; otherwise asks for it and leaves the
     * action to a new tap.
     */
    public static void checkPermission(Activity activity, Runnable action) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        }
    }

    /** The photo failed the face check (type 1: not exactly one face). */
    public static void showFailDialog(Activity activity, int type) {
        showTip(activity, activity.getString(type == 1 ? R.string.idphoto_fail : R.string.idphoto_no_face));
    }

    private static void showTip(Activity activity, String text) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_image_tip)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_image_tip)).setText(text))
                .onClickToDismiss(R.id.tv_image_tip_ok)
                .show();
    }
}
