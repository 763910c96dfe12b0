/*
 * Loads, shrinks and rotates bitmaps from image files. decodeSampledBitmap reads the image bounds
 * first, picks a power-of-two sample size with calculateInSampleSize, decodes at that size and
 * then turns the result upright by the EXIF angle from readExifRotation via rotateBitmap.
 * scaleAndRotateBitmap, and scaleBitmap, which calls it with no rotation, fit an already decoded
 * bitmap inside a width and height bound in one matrix step.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {


    /**
     * Doubles the sample size while half of each dimension divided by it still reaches the
     * request, so the decoded image stays at least the requested size. Example: 4000x3000 with a
     * 1000x1000 request gives halves 2000 and 1500; at 1 both pass, so it becomes 2, and at 2 the
     * height gives 750, below 1000, so 2 is returned. An image not larger than the request gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing, mirrored or
     * transposed orientations and an unreadable file all give 0.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("degree = " + degree);
        return degree;
    }

    /**
     * Returns a rotated copy and recycles the input, so callers must not use the passed bitmap
     * afterwards unless the same object comes back. When memory runs out, or createBitmap yields
     * the source itself, the input is returned unrecycled.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Bitmap rotated = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            rotated = Bitmap
                    .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oomErr) {
            rotated = bitmap;
        }
        if (rotated == null) {
            rotated = bitmap;
        }
        if (bitmap != rotated) {
            bitmap.recycle();
        }
        return rotated;
    }


    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight)
            throws OutOfMemoryError {
        return scaleAndRotateBitmap(src, maxWidth, maxHeight, 0);
    }

    /**
     * Swaps the bounds for 90 and 270 degrees so that the limit applies to the image after
     * rotation, then scales by the side that overshoots most. Example: 4000x3000 into 1000x1000
     * with no rotation gives ratios 4.0 and 3.0, so the height becomes 3000 * 0.25 = 750 and the
     * result is 1000x750. A 3000x4000 source with bounds 1920x1080 and rotation 90 is fitted to
     * 1080x1440 and becomes 1440x1080 after the turn.
     */
    public static Bitmap scaleAndRotateBitmap(Bitmap source, int newWidth,
                                              int newHeight, int rotation) throws OutOfMemoryError {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap newBitmap;
        if (rotation == 90 || rotation == 270) {
            int tempWidth = newWidth;
            newWidth = newHeight;
            newHeight = tempWidth;
        }

        // Shrink to fit the bounds while keeping the aspect ratio; a source within both bounds
        // keeps its size
        if (width > newWidth || height > newHeight) {
            if ((float) width / newWidth > (float) height / newHeight) {
                newHeight = (int) (height * ((float) newWidth / width));
            } else {
                newWidth = (int) (width * ((float) newHeight / height));
            }
        } else {
            newWidth = width;
            newHeight = height;
        }

        // Without rotation createScaledBitmap is enough; otherwise scale and rotation go into one
        // matrix applied to the full source, with scale first so its factors use the unrotated
        // sizes.
        if (rotation == 0) {
            newBitmap = Bitmap.createScaledBitmap(source, newWidth, newHeight,
                    true);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / width, (float) newHeight
                    / height);
            matrix.postRotate(rotation);
            newBitmap = Bitmap.createBitmap(source, 0, 0, width, height,
                    matrix, true);
        }
        return newBitmap;
    }


    /**
     * The first decode pass fills only outWidth and outHeight, which calculateInSampleSize needs,
     * and the second decodes pixels at the chosen sample size. The sample size comes from the
     * stored, unrotated dimensions.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
                                             int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap src = BitmapFactory.decodeFile(filePath, options);
        // The angle is read from the file, not the bitmap; for any angle above 0, rotateBitmap
        // replaces src and recycles the unrotated one.
        int rotation = readExifRotation(filePath);
        if (rotation > 0) {
            src = rotateBitmap(rotation, src);
        }
        return src;
    }

}
