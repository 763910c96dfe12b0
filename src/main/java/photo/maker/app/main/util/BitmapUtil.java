package photo.maker.app.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ads.ToastUtil;

/**
 * Bitmap to JPEG bytes, and saving an image to the gallery.
 */
public class BitmapUtil {

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return ToastUtil.bitmapToBytes(bitmap);
    }

    /**
     * Writes the image as a JPEG into the shared Pictures folder, lets the media scanner add it
     * to the gallery and returns its path ("" when it cannot be written).
     */
    public static String saveToGallery(Context context, Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto");
        File file = new File(dir, name + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) return "";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bitmapToBytes(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }
}
