package photo.maker.app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.vr9.cv62.tvl.ImageSelectActivity;

import app.ads.BitmapUtils;
import photo.maker.app.main.util.BitmapUtil;

/**
 * Worker for the picker's confirm button: decodes the selected photo, scales it into half the
 * screen, keeps it as the activity's bitmap and sends it to the face check.
 */
public class FaceDetectTask implements Runnable {
    private final ImageSelectActivity activity;
    private final int maxWidth;
    private final int maxHeight;

    public FaceDetectTask(ImageSelectActivity activity, int maxWidth, int maxHeight) {
        this.activity = activity;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void run() {
        Bitmap decoded = BitmapFactory.decodeFile(activity.selectedPath);
        if (decoded == null) {
            activity.dismissProgress();
            return;
        }
        activity.bitmap = BitmapUtils.scaleBitmap(decoded, maxWidth, maxHeight);
        activity.recognizeFace(Base64.encodeToString(BitmapUtil.bitmapToBytes(activity.bitmap), Base64.NO_WRAP));
    }
}
