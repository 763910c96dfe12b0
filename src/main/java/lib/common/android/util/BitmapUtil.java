package lib.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmaps from image bytes and from what a view shows.
 */
public class BitmapUtil {
    /** Decodes bytes[offset..]; null when they are no image. */
    public static Bitmap bytesToBitmap(byte[] bytes, int offset) {
        return BitmapFactory.decodeByteArray(bytes, offset, bytes.length - offset);
    }

    /** Draws the laid-out view into a bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
