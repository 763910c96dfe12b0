/*
 * Walks one VIP template from the template tab to a saved picture under Robolectric with native
 * graphics, and checks that a failing write releases the editor and the save page. Config reaches
 * the app as a JSON file named by the bfy.config property. Here it lists two VIP templates, 夜色 and
 * 晨光, placed at x 0.1, y 0.2 with half the width and height. The static helpers poll the looper,
 * click through bound handlers and locate the latest save. Reward videos are detected by comparing
 * AdDisplayHelper.loadingDialog before and after a tap, since each video shows a new dialog.
 */
package com.vr9.cv62.tvl.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;


import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.fragment.TemplateTabTest;
import com.vr9.cv62.tvl.template.bean.TemplateClickData;
import com.vr9.cv62.tvl.template.bean.TemplateData;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;
import com.vr9.cv62.tvl.template.view.puzzle.PuzzleView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import com.vr9.cv62.tvl.IdPhotoTestSupport;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.ads.AdDisplayHelper;
import app.ads.PrefUtil;
import app.ads.ToastUtil;

/**
 * A template from the template tab and its detail screen, the editor's template list, the
 * user's photo placed into it, the save, and the save page with its watermark-free copy after the
 * reward video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class TemplateMakingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearConfig() {
        // Cleared so the next test does not read this test's config file.
        System.clearProperty("bfy.config");
    }

    /**
     * Unlike AiPlaysTest's until, this never asserts. After 500 rounds of a 20 ms sleep plus 20 ms
     * of looper time it just returns, and the caller's next assert reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A ButterKnife click, then the looper that lets the next one through. */
    static void click(View view) throws Exception {
        IdPhotoTestSupport.clickBound(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File savedFile() {
        // The save folder, then shard, then the name last written to mattingSaveFileName.
        return new File(ToastUtil.getSaveDir() + "/shard/" + PrefUtil.getString("mattingSaveFileName", ""));
    }

    @Test
    public void templatePhotoIsSavedAndShownWithItsWatermarkFreeCopy() throws Exception {
        File photo = folder.newFile("me.jpg");
        // A 60×80 all-red photo, so its colour can be found again in the saved picture.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Shared tail of each item: VIP, empty URLs, and a rectangle at (0.1, 0.2) of size
        // 0.5×0.5, as fractions of the template.
        String vip = ",\"isVip\":\"true\",\"url\":\"\",\"previewUrl\":\"\",\"smallUrl\":\"\",\"x\":0.1,\"y\":0.2,\"width\":0.5,\"height\":0.5}";
        File config = folder.newFile("config.json");
        Files.write(config.toPath(), new JSONObject().put("MaterialupdateVersion", "1").put("templateTap1Classes",
                "{\"classes\":\"暗调\",\"item\":[{\"name\":\"夜色\"" + vip + ",{\"name\":\"晨光\"" + vip + "]}")
                .toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("bfy.config", config.getPath());
        // In this test, the category from templateTap1Classes sits on page 4 of the tab.
        TemplateFragment tab = TemplateTabTest.show();
        tab.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        ((TemplateItemFragment) tab.fragments.get(4)).rv_template.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts the detail screen for a result; its intent is replayed to build
        // TemplateDetailActivity.
        Intent detailIntent = shadowOf(tab.requireActivity()).getNextStartedActivityForResult().intent;

        // A VIP template: the reward video unlocks it, and a second 制作同款 asks for no other video.
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, detailIntent).setup().get();
        // Each reward video shows a loading dialog of its own.
        Dialog noVideo = AdDisplayHelper.loadingDialog;
        click(detail.findViewById(com.vr9.cv62.tvl.R.id.tv_make));
        Dialog video = AdDisplayHelper.loadingDialog;
        assertNotSame(noVideo, video);
        waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        // The first make records one click for 夜色 in the TemplateClickData table.
        assertEquals(1, LitePal.where("name = ?", "夜色").find(TemplateClickData.class).get(0).getClickTimes());
        Intent templateIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        click(detail.findViewById(com.vr9.cv62.tvl.R.id.tv_make));
        // The same dialog after the second make means no new video: the template stayed unlocked.
        assertSame(video, AdDisplayHelper.loadingDialog);
        assertEquals(templateIntent.getComponent(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent());

        // The editor's list: the locked 晨光 is bound only after its reward video, the unlocked 夜色 at once.
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class, templateIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((TemplateItemFragment) template.fragments.get(4)).rv_template;
        // Tapping the locked 晨光 starts a video. The editor keeps 夜色 until the reward arrives, and
        // the unlock stamps a time on 晨光's TemplateData row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(video, AdDisplayHelper.loadingDialog);
        assertEquals("夜色", template.templateData.getName());
        waitFor(() -> template.templateData.getName().equals("晨光"));
        assertEquals("晨光", template.templateData.getName());
        assertTrue(LitePal.where("name = ?", "晨光").find(TemplateData.class).get(0).getTime() > 0);
        Dialog editorVideo = AdDisplayHelper.loadingDialog;
        // Going back to the already unlocked 夜色 switches at once and shows no new dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("夜色", template.templateData.getName());
        assertSame(editorVideo, AdDisplayHelper.loadingDialog);

        click(template.findViewById(com.vr9.cv62.tvl.R.id.tv_add_user_picture));
        ShadowActivity.IntentForResult picker = shadowOf(template).getNextStartedActivityForResult();
        assertEquals(AllPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The photo path is put where AllPhotoActivity stores a template pick, and 129 is the
        // result that picker returns for one.
        PrefUtil.putString("userTemplatePicture", photo.getPath());
        shadowOf(template).receiveResult(picker.intent, 129, null);
        PuzzleView puzzle = (PuzzleView) template.rl_tem.getChildAt(0);
        // The piece takes the template's width fraction: 0.5 of rl_tem's width, e.g. 540 px in a
        // 1080 px container.
        assertEquals((int) (0.5f * template.rl_tem.getWidth()), puzzle.getLayoutParams().width);
        click(template.findViewById(com.vr9.cv62.tvl.R.id.tv_rotate));
        // After rotate, the puzzle has a piece in hand.
        assertNotNull(puzzle.getHandlingPiece());

        click(template.findViewById(com.vr9.cv62.tvl.R.id.iv_save));
        waitFor(() -> shadowOf(template).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult save = shadowOf(template).getNextStartedActivityForResult();
        // The editor opens the save page with request code 1048.
        assertEquals(1048, save.requestCode);
        File withWater = savedFile();
        // the user's red photo fills the template's rectangle of the saved picture
        Bitmap saved = BitmapFactory.decodeFile(withWater.getPath());
        // (0.35, 0.45) is the centre of the rectangle spanning 0.1 to 0.6 across and 0.2 to 0.7
        // down, so it should show the red photo.
        int centre = saved.getPixel((int) (0.35f * saved.getWidth()), (int) (0.45f * saved.getHeight()));
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);

        SaveActivity saveActivity = Robolectric.buildActivity(SaveActivity.class, save.intent).setup().get();
        assertNotNull(saveActivity.iv_photo.getDrawable());
        // The cancel-watermark control is visible before the reward and turns INVISIBLE once the
        // watermark-free copy is saved under a new name.
        assertEquals(View.VISIBLE, saveActivity.cl_cancel_water.getVisibility());
        click(saveActivity.cl_cancel_water);
        waitFor(() -> !savedFile().equals(withWater) && savedFile().isFile());
        assertNotEquals(withWater, savedFile());
        assertTrue(savedFile().isFile());
        assertEquals(View.INVISIBLE, saveActivity.cl_cancel_water.getVisibility());

        click(saveActivity.findViewById(com.vr9.cv62.tvl.R.id.tv_more_share));
        Intent chooser = shadowOf(saveActivity).getNextStartedActivity();
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI comes from the app's FileProvider authority.
        assertEquals("com.vr9.cv62.tvl.fileprovider", shared.getAuthority());
        assertEquals(savedFile().getName(), shared.getLastPathSegment());

        click(saveActivity.findViewById(com.vr9.cv62.tvl.R.id.iv_save));
        waitFor(saveActivity::isFinishing);
        // Saving from the save page finishes it with result code 1181.
        assertEquals(1181, shadowOf(saveActivity).getResultCode());
    }

    @Test
    public void aFailedWriteIsToldAndFreesTheEditorAndTheSavePage() throws Exception {
        // A file where the save folder should be: every write fails.
        new File(ToastUtil.getSaveDir()).mkdirs();
        // createNewFile returning true shows the blocking file was made here, not left over from
        // before.
        assertTrue(new File(ToastUtil.getSaveDir(), "shard").createNewFile());
        TemplateActivity template = Robolectric.setupActivity(TemplateActivity.class);
        click(template.findViewById(com.vr9.cv62.tvl.R.id.iv_save));
        waitFor(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存入相册失败", ShadowToast.getTextOfLatestToast());
        // The progress dialog is dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // iv_edit is visible again and no save page was started, so the editor stays usable after
        // the failure.
        assertEquals(View.VISIBLE, template.iv_edit.getVisibility());
        assertNull(shadowOf(template).getNextStartedActivityForResult());

        // The watermark-free copy the editor left, saved by SaveActivity after the reward video.
        ShadowToast.reset();
        SaveActivity save = Robolectric.setupActivity(SaveActivity.class);
        // The cancel-watermark click is made only once adReady is set.
        waitFor(() -> save.adReady);
        click(save.cl_cancel_water);
        waitFor(() -> "存入相册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存入相册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A down event still being taken by sv_save shows the page is not left blocked after the
        // failure.
        assertTrue(save.sv_save.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
