/*
 * Drives MainActivity under Robolectric with native graphics. The tile and quick-size taps are
 * checked against the certificate list parsed from ToastUtil's JSON. The album tests write a
 * generated JPEG to the cache dir and hand its URI back as the pick result. The BaiduServer rule
 * points BaiduTokenFetcher.host at a local Baidu AI server around each test. IdPhotoTestSupport's
 * waits run the main looper while the app's worker threads post back, and each test builds its own
 * MainActivity.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.CertificateType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.ads.ToastUtil;

/**
 * A home tile opens the certificate screen on its category's sizes, and a home quick size opens the
 * size dialog; from that dialog MainActivity's album path, where only a
 * photo with one face goes on to cropping.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTileIdPhotoTest {
    /**
     * Starts the local server before each test and restores BaiduTokenFetcher.host afterwards, so
     * the album path's calls reach it and later tests see the old host.
     */
    @Rule
    public final IdPhotoTestSupport.BaiduServer baidu = new IdPhotoTestSupport.BaiduServer();

    @Test
    public void tileOpensItsCategoryAndQuickSizeOpensTheSizeDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the tasks posted during setup run before the JSON is read and any view is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected titles come from the same JSON the screens read, so no size name is
        // hard-coded. Category 2 is the one the tile opens, and item 3 of category 0 is the one
        // iv_two_size shows.
        List<CertificateType> types = new Gson().fromJson(ToastUtil.getCertificateJson(main), new TypeToken<List<CertificateType>>() {
        }.getType());

        // clickBound sets ButterKnife's shared click flag first, because a plain performClick
        // could be swallowed if an earlier test left it cleared.
        IdPhotoTestSupport.clickBound(main.findViewById(R.id.csl_type_certificate));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CertificateTypeActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started intent, so the certificate screen is built from it
        // by hand.
        CertificateTypeActivity screen = Robolectric.buildActivity(CertificateTypeActivity.class, open).setup().get();
        RecyclerView sizes = screen.findViewById(R.id.rc_common_size);
        // A RecyclerView creates no child rows until it is measured and laid out; 1080x1920 leaves
        // room for at least the first row.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 1080, 1920);
        assertEquals(types.get(2).getItems().get(0).getItemTitle(), ((TextView) sizes.getChildAt(0).findViewById(R.id.tv_size_title)).getText().toString());

        // Lets more than a second pass since the tile tap before the next tap; pickFromAlbum gets
        // the same effect by zeroing clickTime.
        Thread.sleep(1100);
        IdPhotoTestSupport.clickBound(main.findViewById(R.id.iv_two_size));
        TextView title = main.findViewById(R.id.tv_size_dialog_title);
        assertEquals(types.get(0).getItems().get(3).getItemTitle(), title.getText().toString());
    }

    @Test
    public void albumPhotoFromTheSizeDialogGoesToCrop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickFromAlbum(main, IdPhotoTestSupport.portraitJpeg());
        Intent crop = IdPhotoTestSupport.nextStarted(main);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent's pixelWidth must match selectedItem, which selectCertificate(0) set in
        // pickFromAlbum.
        assertEquals(main.selectedItem.getPixelWidth(), crop.getIntExtra("pixelWidth", 0));
    }

    @Test
    public void albumPhotoWithNoFaceOrTwoFacesShowsItsDialogAndNoCrop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Indexed by faces / 2: zero faces reads index 0 and two faces reads index 1.
        String[] told = {main.getString(R.string.idphoto_no_face), "\u68c0\u6d4b\u5230\u591a\u4e2a\u4eba\u8138"};
        // Runs with faces = 0 and then faces = 2; the one-face case is the crop test above.
        for (int faces = 0; faces <= 2; faces += 2) {
            pickFromAlbum(main, IdPhotoTestSupport.photoJpeg(faces));
            // The face check answers off the main thread, so the dialog appears only after waitFor
            // has run the looper.
            IdPhotoTestSupport.waitFor("the face dialog", () -> main.findViewById(R.id.tv_update_tip) != null);
            TextView tip = main.findViewById(R.id.tv_update_tip);
            assertEquals(told[faces / 2], tip.getText().toString());
            // After the dialog is closed nothing may have started, and the next round reuses this
            // activity and the same album file.
            main.findViewById(R.id.iv_data_error_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** The size dialog of the first quick size, "upload photo", and the album handing back the photo. */
    private static void pickFromAlbum(MainActivity main, byte[] jpeg) throws Exception {
        // Storage is granted up front so that no permission request stands between the upload tap
        // and the album intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file has the same name on every call, so each pick overwrites the previous photo.
        File photo = new File(main.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        }
        main.selectCertificate(0);
        // Zeroing clickTime keeps the time of an earlier click from blocking this tap.
        main.clickTime = 0;
        main.findViewById(R.id.tv_upload_photo).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returns the file URI as an OK result for the album intent, which runs the activity's
        // album handling.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
