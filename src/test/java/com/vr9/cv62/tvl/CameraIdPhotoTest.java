/*
 * Tests CameraActivity's routes from a photo to CropActivity. A shutter photo is fed through
 * CameraView's own callback dispatcher by reflection, and an album photo returns as a file Uri.
 * Chosen sizes come back from ChooseSizeActivity with result 1002, and a rejected photo shows a
 * dialog instead. Before every test the camera permission is granted and a CameraActivity is built
 * with a fixed size, which the crop intent must carry through.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import app.ads.ImageCache;
import app.ads.PrefUtil;

/** The camera's shutter photo goes through the face check to cropping; the size button's 1002 result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class CameraIdPhotoTest {
    @Rule
    public final IdPhotoTestSupport.BaiduServer baidu = new IdPhotoTestSupport.BaiduServer();
    private CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
        PrefUtil.putBoolean("isTutatialShow", true);
        // These extras describe the size: 295x413 pixels, 25x35 print, a background name and
        // printStandard 300. The crop intent must forward the pixel size and background unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("title", "\u4e00\u5bf8\u7167\u7247").putExtra("type", 1)
                .putExtra("pixelWidth", 295).putExtra("pixelHeight", 413)
                .putExtra("printWidth", 25).putExtra("printHeight", 35)
                .putExtra("background", "\u84dd").putExtra("printStandard", 300);
        camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void shutterPhotoWithOneFaceOpensCropWithTheSize() throws Exception {
        // Cleared first, so the assertNotNull below proves that this shot filled the cache.
        ImageCache.cachedBytes = null;
        IdPhotoTestSupport.clickBound(camera.findViewById(R.id.iv_camera_take));
        // The tap alone yields no image. deliverPicture supplies the JPEG that capture would
        // return.
        deliverPicture(camera.camera, IdPhotoTestSupport.portraitJpeg());

        Intent crop = IdPhotoTestSupport.nextStarted(camera);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(295, crop.getIntExtra("pixelWidth", 0));
        assertEquals(413, crop.getIntExtra("pixelHeight", 0));
        assertEquals("\u84dd", crop.getStringExtra("background"));
        assertNotNull(ImageCache.cachedBytes);

        // The crop flow's "saved" result closes the camera with the same code.
        shadowOf(camera).receiveResult(crop, 1003, null);
        assertTrue(camera.isFinishing());
        assertEquals(1003, shadowOf(camera).getResultCode());
    }

    @Test
    public void albumPhotoWithOneFaceOpensCrop() throws Exception {
        // The album route also needs write storage permission. The picked photo comes back as a
        // file Uri in a RESULT_OK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Files.write(photo.toPath(), IdPhotoTestSupport.portraitJpeg());
        IdPhotoTestSupport.clickBound(camera.findViewById(R.id.tv_camera_album));
        Intent album = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(CropActivity.class.getName(), IdPhotoTestSupport.nextStarted(camera).getComponent().getClassName());
    }

    @Test
    public void sizeButtonTakesTheNewSizeFromChooseSize() {
        IdPhotoTestSupport.clickBound(camera.findViewById(R.id.csl_camera_size));
        Intent choose = shadowOf(camera).getNextStartedActivity();
        assertEquals(ChooseSizeActivity.class.getName(), choose.getComponent().getClassName());

        ChooseSizeActivity chooser = Robolectric.buildActivity(ChooseSizeActivity.class, choose).setup().get();
        // choose(1) sets result 1002 with an intent describing item 1. Handing that intent to the
        // camera switches it to the new size.
        chooser.choose(1);
        assertEquals(1002, shadowOf(chooser).getResultCode());
        shadowOf(camera).receiveResult(choose, 1002, shadowOf(chooser).getResultIntent());

        assertEquals(chooser.items.get(1).getPixelWidth(), camera.pixelWidth);
        // The title now starts with the escaped prefix, a sign the camera applied the chosen size.
        assertTrue(((TextView) camera.findViewById(R.id.tv_camera_title)).getText().toString()
                .startsWith("\u5df2\u9009\u5c3a\u5bf8"));
    }

    @Test
    public void aPhotoTheFaceCheckRejectsShowsTheNoFaceDialog() {
        // detectFace returns a reply even when it rejects the photo. Idle then lets the no-face
        // dialog appear with tv_update_tip, and no crop screen starts.
        String reply = camera.detectFace(Base64.encodeToString(IdPhotoTestSupport.photoJpeg(0), Base64.NO_WRAP));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(reply);
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertNotNull(camera.findViewById(R.id.tv_update_tip));
    }

    /** The device's part: the camera hands a JPEG to CameraView's listeners, as the hardware would. */
    private static void deliverPicture(CameraView view, byte[] jpeg) throws Exception {
        // PictureResult.Stub's constructor is not public and must be made accessible.
        Constructor<PictureResult.Stub> stubConstructor = PictureResult.Stub.class.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        PictureResult.Stub stub = stubConstructor.newInstance();
        stub.data = jpeg;
        // A rotation of 0 makes the image be used as stored.
        stub.rotation = 0;
        // Reads CameraView's private mCameraCallbacks field, whose dispatcher notifies the view's
        // listeners. Renaming the field or its method in the library makes this reflection throw.
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object dispatcher = callbacks.get(view);
        Method dispatch = dispatcher.getClass().getDeclaredMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        // Invoking dispatchOnPictureTaken reaches the listeners the same way a real capture does.
        dispatch.invoke(dispatcher, stub);
    }
}
