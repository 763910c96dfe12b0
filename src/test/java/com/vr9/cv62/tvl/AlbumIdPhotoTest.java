/*
 * Runs the album route to an ID photo across several activities, handing each started Intent to
 * the next Robolectric-built activity. It uses native graphics so bitmaps have real pixels, and a
 * LitePal database that holds the HistoryInfo record. Storage permissions are granted before each
 * test, and the paid flag that IdPhotoTestSupport.buyPro sets is cleared after it. Taps that
 * follow an earlier click either wait or reset BaseActivity.lastClickTime, so they are not dropped
 * as repeated clicks.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CertificateType;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.ads.ImageCache;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import photo.maker.app.main.util.media.MediaItem;

/**
 * A photo picked in ImageSelectActivity passes the face check, CropActivity crops it and keeps
 * the record, DownloadActivity saves the single photo and the print sheet, PhotoDetailActivity
 * shows the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class AlbumIdPhotoTest {
    @Rule
    public final IdPhotoTestSupport.BaiduServer baidu = new IdPhotoTestSupport.BaiduServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so neither the picker nor the saving code meets a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Clears the paid state so the next test starts as an unpaid user.
        PayUtil.setPaidForTest(false);
    }

    @Test
    public void pickedPhotoBecomesASavedIdPhotoAndPrintSheet() throws Exception {
        // The portrait JPEG written to the cache directory becomes the album photo the picker
        // offers.
        File photo = new File(app.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(IdPhotoTestSupport.portraitJpeg());
        }
        // The same certificate JSON the app uses. Entry 3 is the category that homePhotoSelect=3
        // selects, and its first size is the one the test expects to be used.
        List<CertificateType> types = new Gson().fromJson(ToastUtil.getCertificateJson(app), new TypeToken<List<CertificateType>>() {
        }.getType());
        CertificateType.ItemsBean size = types.get(3).getItems().get(0);
        assertEquals("\u84dd", size.getBackground());
        // From the size dialog of the language exams' first size, on a blue background: "upload photo".
        PrefUtil.putValue("homePhotoSelect", 3);
        CertificateTypeActivity typeScreen = Robolectric.buildActivity(CertificateTypeActivity.class).setup().get();
        RecyclerView sizes = typeScreen.findViewById(R.id.rc_common_size);
        // A measure and layout pass makes the RecyclerView create its item views. Without it,
        // getChildAt(0) has nothing to return.
        sizes.measure(1080, 1920);
        sizes.layout(0, 0, 1080, 1920);
        sizes.getChildAt(0).performClick();
        // Waits 1.1 seconds after the size tap so the upload tap is not taken as a repeated click.
        Thread.sleep(1100);
        typeScreen.findViewById(R.id.tv_upload_photo).performClick();
        Intent pick = shadowOf(typeScreen).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());

        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, pick).setup().get();
        MediaItem item = new MediaItem();
        item.setPath(photo.getPath());
        // The photo is put straight into the picker's list instead of a media scan.
        // notifyDataSetChanged plus idle binds it to a view.
        select.photoItems.add(item);
        select.photoAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        select.rc_all_photo.measure(1080, 1920);
        select.rc_all_photo.layout(0, 0, 1080, 1920);
        select.rc_all_photo.getChildAt(0).performClick();
        assertEquals(photo.getPath(), select.selectedPath);
        // Resets the click timestamp so the confirm tap right after the item tap is handled.
        BaseActivity.lastClickTime = 0;
        select.findViewById(R.id.iv_confirm).performClick();

        // The crop intent carries the chosen size's pixel width, and ImageCache.cachedBytes is
        // already filled when CropActivity is started.
        Intent cropIntent = IdPhotoTestSupport.nextStarted(select);
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(size.getPixelWidth(), cropIntent.getIntExtra("pixelWidth", 0));
        assertNotNull(ImageCache.cachedBytes);

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // The result has exactly the size's pixel dimensions.
        assertEquals(size.getPixelWidth(), crop.croppedPhoto.getWidth());
        assertEquals(size.getPixelHeight(), crop.croppedPhoto.getHeight());
        // The pink wall became the blue background; the face keeps its colour.
        int blue = CropActivity.backgroundColor(size.getBackground());
        assertEquals(blue, crop.croppedPhoto.getPixel(0, 0));
        assertEquals(blue, crop.croppedPhoto.getPixel(size.getPixelWidth() - 1, size.getPixelHeight() - 1));
        int centre = crop.croppedPhoto.getPixel(size.getPixelWidth() / 2, size.getPixelHeight() / 2);
        assertTrue(Math.abs(Color.red(centre) - Color.red(IdPhotoTestSupport.FACE)) < 12
                && Math.abs(Color.blue(centre) - Color.blue(IdPhotoTestSupport.FACE)) < 12);
        BaseActivity.lastClickTime = 0;
        // Next saves the HistoryInfo record and starts DownloadActivity with the record's
        // currentTime as "time". Once the record exists, the picker finishes.
        crop.findViewById(R.id.tv_crop_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the picker closes once the record exists", select.isFinishing());

        List<HistoryInfo> records = LitePal.findAll(HistoryInfo.class);
        assertEquals(1, records.size());
        HistoryInfo record = records.get(0);
        assertEquals(size.getItemTitle(), record.getTitle());
        Intent downloadIntent = shadowOf(crop).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), downloadIntent.getComponent().getClassName());
        assertEquals(record.getCurrentTime(), downloadIntent.getStringExtra("time"));

        // Saving is for Pro: unpaid, the page shows the offers; bought, the save button.
        DownloadActivity unpaid = Robolectric.buildActivity(DownloadActivity.class, downloadIntent).setup().get();
        // While unpaid, the save block csl_vip_save is hidden. A new activity is built after
        // buying because visibility is set at creation.
        assertEquals(View.GONE, unpaid.findViewById(R.id.csl_vip_save).getVisibility());
        IdPhotoTestSupport.buyPro();
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, downloadIntent).setup().get();
        assertEquals(View.VISIBLE, download.findViewById(R.id.csl_vip_save).getVisibility());
        IdPhotoTestSupport.clickBound(download.findViewById(R.id.tv_save_certificate));
        // Saving ends the page with result code 1003. The single photo matches the size's width,
        // and the print sheet is 1800 px wide.
        assertEquals(1003, shadowOf(download).getResultCode());
        record = LitePal.findAll(HistoryInfo.class).get(0);
        Bitmap single = BitmapFactory.decodeFile(record.getSingleFilePath());
        assertEquals(size.getPixelWidth(), single.getWidth());
        Bitmap sheet = BitmapFactory.decodeFile(record.getUnlimitedFilePath());
        assertEquals(1800, sheet.getWidth());
        // Delivering 1003 to the crop screen makes it end with the same code, passing the result
        // further back.
        shadowOf(crop).receiveResult(downloadIntent, 1003, null);
        assertEquals(1003, shadowOf(crop).getResultCode());

        // Type 1 makes the detail page show the print sheet in iv_print_paiban.
        Intent detailIntent = new Intent(app, PhotoDetailActivity.class).putExtra("time", record.getCurrentTime()).putExtra("type", 1);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get();
        ImageView shown = detail.findViewById(R.id.iv_print_paiban);
        assertEquals(1800, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        IdPhotoTestSupport.clickBound(detail.findViewById(R.id.iv_edit_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void savingWithoutAHistoryRowClosesAndStoresNothing() {
        IdPhotoTestSupport.buyPro();
        // No record has this time value. Saving still closes with 1003, and no HistoryInfo row is
        // created.
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("time", "1700000000000");
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        IdPhotoTestSupport.clickBound(download.findViewById(R.id.tv_save_certificate));
        assertEquals(1003, shadowOf(download).getResultCode());
        assertTrue(LitePal.findAll(HistoryInfo.class).isEmpty());
    }

    @Test
    public void aPhotoWithoutAFaceShowsTheFailDialogAndOpensNothing() {
        // The picker is built with only the pixel size extras, since recognizeFace is called
        // directly. NO_WRAP keeps the Base64 text on one line.
        Intent pick = new Intent(app, ImageSelectActivity.class).putExtra("pixelWidth", 295).putExtra("pixelHeight", 413);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, pick).setup().get();
        select.recognizeFace(android.util.Base64.encodeToString(IdPhotoTestSupport.photoJpeg(0), android.util.Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        // A rejected photo starts no activity and leaves the picker open, showing the tip view of
        // the fail dialog.
        assertEquals(null, shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
        assertNotNull(select.findViewById(R.id.tv_image_tip));
    }
}
