package lib.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers: bytes from the offset on decoded, a view captured.
 */
public class BitmapUtil {
    public static Bitmap bytesToBitmap(byte[] bytes, int offset) {
        if (bytes == null || bytes.length <= offset) return null;
        return BitmapFactory.decodeByteArray(bytes, offset, bytes.length - offset);
    }

    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
