/*
 * Drives the app's AI photo plays end to end under Robolectric with native graphics. Each test
 * either taps an entry on MainActivity's AI tab or sets the picker's preferences directly. It then
 * answers the album or camera request with a one-colour JPEG it writes and follows each started
 * screen by its intent. Templates are PlayBean rows whose URLs point at coloured JPEGs, so a
 * merged picture's centre pixel shows which template it came from. The helpers idle the main
 * looper and sleep in short steps, giving up after 500 rounds, because results arrive from the
 * BaiduServer rule's calls in the background.
 */
package com.vr9.cv62.tvl.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;


import com.vr9.cv62.tvl.IdPhotoTestSupport;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.template.bean.PlayBean;
import com.vr9.cv62.tvl.template.oldphoto.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.template.oldphoto.OldPhotoActivity;
import com.vr9.cv62.tvl.template.oldphoto.SaveTwoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.PrefUtil;
import app.ads.ToastUtil;

/** The AI plays on a photo the test makes, through the local Baidu AI server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiPlaysTest {
    /**
     * Holds the template and photo JPEGs; the rule deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Runs around each test; one test stops it early so the face call fails.
     */
    @Rule
    public final IdPhotoTestSupport.BaiduServer baidu = new IdPhotoTestSupport.BaiduServer();

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, made under an earlier
        // test's data directory; this test's camera file lies under its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection opens it; after the clear, FileProvider builds each
        // authority's roots again from the current directories.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void ancientFaceIsMergedWithEachTemplateAndSaved() throws Exception {
        // Red 女侠 is saved before blue 旗袍, so FaceActivity opens on the red one and its second list
        // item is the blue one.
        faceTemplates();
        MainActivity main = aiEntry(R.id.tv_ai_ancient);
        AllPhotoActivity picker = Robolectric.buildActivity(AllPhotoActivity.class, started(main, AllPhotoActivity.class)).setup().get();
        assertTrue(AdDisplayHelper.isPlayAllowed(1));
        pick(picker, photo(Color.rgb(120, 120, 120)));

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, started(picker, FaceActivity.class)).setup().get();
        // The grey photo merged with the red template comes out red, with its red channel more
        // than 40 above blue.
        int merged = centre(face.iv_bg);
        assertTrue(Color.red(merged) > Color.blue(merged) + 40);
        // Tapping the second item loads and merges that template; selectedPosition is polled
        // rather than read at once.
        face.rv_mb.getChildAt(1).performClick();
        until(() -> face.adapter.selectedPosition == 1);
        assertTrue(face.faceImages.get(1) != null);
        // The second template is blue: the photo is merged with each template read from its URL.
        merged = centre(face.iv_bg);
        assertTrue(Color.blue(merged) > Color.red(merged) + 40);

        // The save writes into the shard folder under the name put in mattingSaveFileName, which
        // savedFile reads back.
        face.findViewById(R.id.iv_save).performClick();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started(face, SaveActivity.class)).setup().get();
        assertTrue(savedFile().exists());
        assertTrue(save.iv_photo.getDrawable() != null);
    }

    @Test
    public void hairSalonMergesWithItsStoredHairTemplates() throws Exception {
        PlayBean hair = new PlayBean();
        // The escaped classes value is the category the hair entry lists, so the single 短发 row
        // becomes FaceActivity's only name.
        hair.setClasses("\u8f7b\u989c\u53d1\u5eca");
        hair.setName("短发");
        hair.setUrl(template(Color.rgb(220, 60, 60)));
        hair.setSmallUrl(hair.getUrl());
        hair.save();
        MainActivity main = aiEntry(R.id.tv_ai_hair);
        AllPhotoActivity picker = Robolectric.buildActivity(AllPhotoActivity.class, started(main, AllPhotoActivity.class)).setup().get();
        pick(picker, photo(Color.rgb(120, 120, 120)));

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, started(picker, FaceActivity.class)).setup().get();
        assertEquals(Arrays.asList("短发"), face.names);
        int merged = centre(face.iv_bg);
        assertTrue(Color.red(merged) > Color.blue(merged) + 40);
    }

    @Test
    public void aFailedMergeKeepsThePickerWithItsToast() throws Exception {
        faceTemplates();
        // These preferences put AllPhotoActivity straight into the face-change flow for play 1,
        // without going through MainActivity.
        PrefUtil.putBoolean("changeFace", true);
        PrefUtil.putInt("changeFacePos", 1);
        // With the server down, the face call fails: the picker shows 识别人脸失败, starts no screen and
        // stays open.
        baidu.stop();
        AllPhotoActivity picker = Robolectric.setupActivity(AllPhotoActivity.class);
        pick(picker, photo(Color.GRAY));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("识别人脸失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(picker));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withNoStoredTemplatesTheAncientPlayOffersItsBuiltInOnes() throws Exception {
        // No PlayBean rows are saved here, so the adapter falls back to its five built-in
        // templates, 女侠 first.
        PrefUtil.putBoolean("changeFace", true);
        PrefUtil.putInt("changeFacePos", 1);
        AllPhotoActivity picker = Robolectric.setupActivity(AllPhotoActivity.class);
        pick(picker, photo(Color.GRAY));
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, started(picker, FaceActivity.class)).setup().get();
        assertNotNull(face.adapter);
        assertEquals(5, face.adapter.getItemCount());
        assertEquals("女侠", ((TextView) face.rv_mb.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFailedWriteIsToldAndFreesTheFaceAndSaveScreens() throws Exception {
        // A file where the save folder should be: every write fails.
        new File(ToastUtil.getSaveDir()).mkdirs();
        // createNewFile returns false if the path already exists, so this also proves the blocking
        // file was made here.
        assertTrue(new File(ToastUtil.getSaveDir(), "shard").createNewFile());
        faceTemplates();
        FaceActivity face = Robolectric.setupActivity(FaceActivity.class);
        IdPhotoTestSupport.clickBound(face.findViewById(R.id.iv_save));
        until(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is closed after the failure instead of being left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No SaveActivity is started when the write fails.
        assertNull(nextScreen(face));

        // The watermark-free copy the face screen left, saved by SaveTwoActivity after the reward video.
        ShadowToast.reset();
        SaveTwoActivity save = Robolectric.setupActivity(SaveTwoActivity.class);
        // The cancel-watermark click is made only once adReady is set.
        until(() -> save.adReady);
        IdPhotoTestSupport.clickBound(save.cl_cancel_water);
        until(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A down event still being taken by sv_save shows the page is not left blocked after the
        // failure.
        assertTrue(save.sv_save.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void aFaceTheCloudCannotReadIsToldAndNothingIsSaved() throws Exception {
        // Bytes that are not an image, so the cloud face call fails.
        ImageCache.photoBytes = "not a photo".getBytes("UTF-8");
        // Starting from an empty name makes any save show up: it must still be empty at the end.
        PrefUtil.putString("mattingSaveFileName", "");
        AgeChangeActivity change = Robolectric.setupActivity(AgeChangeActivity.class);
        change.tv_make.performClick();
        until(() -> "识别人脸失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The make button's label goes back to ai_make after the failure.
        assertEquals(change.getString(R.string.ai_make), change.tv_make.getText().toString());
        assertNull(nextScreen(change));
        assertEquals("", PrefUtil.getString("mattingSaveFileName", ""));
    }

    @Test
    public void aPickForTheTemplateIsStoredAsItsPictureWithResult129() throws Exception {
        // With changeFace on and mainInto false, the pick becomes a template picture: the picker
        // stores the file, sets mainInto and finishes with result 129 instead of opening a screen.
        PrefUtil.putBoolean("changeFace", true);
        PrefUtil.putBoolean("mainInto", false);
        AllPhotoActivity picker = Robolectric.setupActivity(AllPhotoActivity.class);
        pick(picker, photo(Color.BLUE));
        assertEquals(129, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        Bitmap picture = BitmapFactory.decodeFile(PrefUtil.getString("userTemplatePicture", ""));
        // writeJpeg gives every photo a width of 160, so the stored picture keeps the photo's
        // size.
        assertEquals(160, picture.getWidth());
        assertTrue(PrefUtil.getBoolean("mainInto", false));
        assertNull(nextScreen(picker));
    }

    @Test
    public void oldPhotoIsRepairedSavedAndShown() throws Exception {
        MainActivity main = aiEntry(R.id.tv_ai_old_photo);
        AllPhotoTwoActivity picker = Robolectric.buildActivity(AllPhotoTwoActivity.class, started(main, AllPhotoTwoActivity.class)).setup().get();
        pick(picker, photo(Color.rgb(120, 120, 120)));

        OldPhotoActivity repair = Robolectric.buildActivity(OldPhotoActivity.class, started(picker, OldPhotoActivity.class)).setup().get();
        // Making on the repair screen runs the repair and opens SaveTwoActivity with the result.
        repair.tv_make.performClick();
        SaveTwoActivity save = Robolectric.buildActivity(SaveTwoActivity.class, started(repair, SaveTwoActivity.class)).setup().get();
        int coloured = centre(save.iv_photo);
        // The grey photo comes back coloured, with red over green over blue at the centre pixel.
        assertTrue(Color.red(coloured) > Color.green(coloured) && Color.green(coloured) > Color.blue(coloured));
        assertTrue(savedFile().exists());

        // After the reward, the watermark-free copy is saved and is what 更多 shares.
        String marked = savedFile().getName();
        until(() -> save.adReady);
        IdPhotoTestSupport.clickBound(save.cl_cancel_water);
        until(() -> !savedFile().getName().equals(marked) && savedFile().isFile());
        IdPhotoTestSupport.clickBound(save.findViewById(R.id.tv_more_share));
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT; that intent's EXTRA_STREAM is the
        // shared URI, and its last segment is the file name.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(savedFile().getName(), shared.getLastPathSegment());
    }

    @Test
    public void olderFaceFromTheCameraIsSavedAndTheCameraOpensAgain() throws Exception {
        MainActivity main = aiEntry(R.id.tv_ai_older);
        AgeCameraActivity camera = Robolectric.buildActivity(AgeCameraActivity.class, started(main, AgeCameraActivity.class)).setup().get();
        // The older entry sets intoAgeIsOld to true; tapping the before image later sets it back
        // to false.
        assertTrue(PrefUtil.getBoolean("intoAgeIsOld", false));
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The result carries no data, so the photo is written to camera.photoFile before RESULT_OK
        // is delivered.
        writeJpeg(camera.photoFile, Color.rgb(200, 120, 60));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        AgeChangeActivity change = Robolectric.buildActivity(AgeChangeActivity.class, started(camera, AgeChangeActivity.class)).setup().get();
        change.tv_make.performClick();
        SaveTwoActivity save = Robolectric.buildActivity(SaveTwoActivity.class, started(change, SaveTwoActivity.class)).setup().get();
        int older = centre(save.iv_photo);
        // The orange face comes back near grey, with red and blue within 10 of each other.
        assertTrue(Math.abs(Color.red(older) - Color.blue(older)) < 10);
        assertTrue(savedFile().exists());

        save.findViewById(R.id.iv_image_before).performClick();
        // The before image leads back to AgeCameraActivity.
        started(save, AgeCameraActivity.class);
        assertFalse(PrefUtil.getBoolean("intoAgeIsOld", true));
    }

    /** MainActivity's AI tab, the entry tapped; its reward video is the ad stand-in's. */
    private static MainActivity aiEntry(int entry) throws InterruptedException {
        // Grants camera and storage first so no permission prompt interrupts the flow, then
        // switches to the AI tab through rl_main_three, idling after each step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        IdPhotoTestSupport.clickBound(main.findViewById(R.id.rl_main_three));
        idle();
        main.findViewById(entry).performClick();
        return main;
    }

    /** Two face-merge templates, red then blue, as the remote config lists them by URL. */
    private void faceTemplates() throws IOException {
        String[] names = {"女侠", "旗袍"};
        int[] colours = {Color.rgb(220, 60, 60), Color.rgb(60, 60, 220)};
        for (int i = 0; i < names.length; i++) {
            PlayBean template = new PlayBean();
            // 古代的你 is the category the ancient entry reads its templates from.
            template.setClasses("古代的你");
            template.setName(names[i]);
            template.setUrl(template(colours[i]));
            template.setSmallUrl(template.getUrl());
            template.save();
        }
    }

    /** A template picture of one colour, at a file: URL the Baidu stand-in reads as the cloud reads http. */
    private String template(int colour) throws IOException {
        File file = folder.newFile();
        writeJpeg(file, colour);
        return Uri.fromFile(file).toString();
    }

    /**
     * Like template, but returns the Uri itself, which pick hands back as the album result's data.
     */
    private Uri photo(int colour) throws IOException {
        File file = folder.newFile();
        writeJpeg(file, colour);
        return Uri.fromFile(file);
    }

    private static void writeJpeg(File file, int colour) throws IOException {
        // 160×200 ARGB bitmap in one colour, stored as a quality-90 JPEG; every photo and template
        // in these tests has this size.
        Bitmap bitmap = Bitmap.createBitmap(160, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void pick(Activity picker, Uri photo) {
        // The picker must have asked for an ACTION_PICK result; the reply goes to that same intent
        // with the photo as its data.
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Runs the UI thread until the activity starts the next screen, which must be of that class. */
    private static Intent started(Activity activity, Class<?> next) throws InterruptedException {
        // Each round advances the looper clock 100 ms and sleeps 20 ms of real time, so the wait
        // tops out at 500 rounds, about 10 s of real time.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = nextScreen(activity);
            if (intent != null) {
                assertEquals(next.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        throw new AssertionError(next.getSimpleName() + " not started");
    }

    /** The next screen of this app the activity started; the picker and camera intents are skipped. */
    private static Intent nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents with no component are implicit ones such as the album pick or the camera
        // capture, so they are skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Failure is reported by the final assert, so a condition met on the last round still
        // passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // idleFor moves the looper clock forward and runs what falls due; the real sleep gives
        // background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static int centre(ImageView view) {
        // Expects a BitmapDrawable; for a 160×200 bitmap the pixel read is (80, 100).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static File savedFile() {
        // The name comes from mattingSaveFileName, so this follows the latest save, including the
        // watermark-free copy that replaces the first one.
        return new File(ToastUtil.getSaveDir() + "/shard/" + PrefUtil.getString("mattingSaveFileName", ""));
    }
}
