/*
 * Robolectric tests of BitmapUtils' sample size, its sampled EXIF-aware decoding and its
 * aspect-keeping scaling. Native graphics mode makes the bitmaps and JPEG files real. Each
 * expected size below is worked out from the source dimensions.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // For 4000x3000 down to 1000x750, halving twice gives exactly 1000x750 and an eighth would
        // fall below the request, so the result is 4; asking for the full size gives 1.
        assertEquals(4, BitmapUtils.calculateInSampleSize(options, 1000, 750));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void decodeSamplesAndTurnsByTheExifOrientation() throws Exception {
        File file = folder.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ROTATE_90 is written into the file's EXIF, so the decode must swap width and height.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap decoded = BitmapUtils.decodeSampledBitmap(file.getPath(), 100, 75);

        // 400x300 sampled by 4 toward 100x75 gives 100x75, which the 90 degree turn makes 75 wide
        // and 100 high.
        assertEquals(75, decoded.getWidth());
        assertEquals(100, decoded.getHeight());
    }

    @Test
    public void scaleKeepsTheAspectWithinTheBounds() {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Bitmap scaled = BitmapUtils.scaleAndRotateBitmap(wide, 100, 100, 0);
        // 400x200 into 100x100: the factor min(100/400, 100/200) = 0.25 gives 100x50.
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());

        Bitmap portrait = BitmapUtils.scaleBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 200, 500);
        assertEquals(200, portrait.getWidth());
        // 300x400 into 200x500: the factor min(200/300, 500/400) = 2/3 gives 200x266.67, cut to
        // 266.
        assertEquals(266, portrait.getHeight());
        Bitmap small = BitmapUtils.scaleBitmap(Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888), 100, 100);
        // 50x40 already fits inside 100x100 and keeps its size, so scaleBitmap does not enlarge.
        assertEquals(50, small.getWidth());
        assertEquals(40, small.getHeight());
    }
}
