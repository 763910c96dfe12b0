/*
 * Opens CertificateTypeActivity with homePhotoSelect stored as 2 and checks it against category 2
 * of the certificate JSON, with LitePalApplication as the app. Before each test the size list is
 * laid out so its rows exist. The tests tap rows and make buttons, then answer the camera
 * explainer: on accept they check the camera intent, and on refuse a toast and no started
 * activity.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.CertificateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ads.PrefUtil;
import app.ads.ToastUtil;

/**
 * The certificate screen opens on the category the home tile stored, lists its sizes, shows a
 * size's dialog, and a size's button goes to the camera once the camera may be used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class TypeIdPhotoTest {
    /**
     * These three are set anew in open before each test.
     */
    private List<CertificateType> types;
    private CertificateTypeActivity screen;
    private RecyclerView sizes;

    @Before
    public void open() {
        types = new Gson().fromJson(ToastUtil.getCertificateJson(RuntimeEnvironment.getApplication()),
                new TypeToken<List<CertificateType>>() {
                }.getType());
        // The screen reads this stored index on create, so it is written before the build.
        PrefUtil.putValue("homePhotoSelect", 2);
        screen = Robolectric.buildActivity(CertificateTypeActivity.class).setup().get();
        sizes = screen.findViewById(R.id.rc_common_size);
        // Without a measure and layout the RecyclerView has no child rows to read or tap.
        layout(sizes);
    }

    @Test
    public void storedCategoryListsItsSizesAndTheButtonOpensTheCamera() throws Exception {
        CertificateType category = types.get(2);
        assertEquals(category.getItems().size(), sizes.getAdapter().getItemCount());
        assertEquals(category.getItems().get(0).getItemTitle(), text(sizes.getChildAt(0), R.id.tv_size_title));

        // A row tap shows the size dialog in the screen's window, so its views are looked up from
        // the decor view.
        sizes.getChildAt(0).performClick();
        assertEquals(category.getItems().get(0).getItemTitle(), text(screen.getWindow().getDecorView(), R.id.tv_size_dialog_title));
        CertificateType.ItemsBean item = category.getItems().get(0);
        // The dialog's pixel size reads width, x, height, then px; for example 30 by 40 gives
        // 30x40px.
        assertEquals(item.getPixelWidth() + "x" + item.getPixelHeight() + "px", text(screen.getWindow().getDecorView(), R.id.tv_pixed_size));

        // Lets more than a second pass since the row tap before the make button is tapped.
        Thread.sleep(1100);
        // Row 1's make button shows the camera explainer, and tvKnow accepts it, which leads the
        // activity to ask for CAMERA.
        sizes.getChildAt(1).findViewById(R.id.tv_size_make).performClick();
        screen.findViewById(R.id.tvKnow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric does not answer the request by itself, so the grant is recorded and the
        // result is passed by hand with the request's own code.
        shadowOf(screen).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The camera intent must carry row 1's title and pixel height and the category's type.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(category.getItems().get(1).getItemTitle(), camera.getStringExtra("title"));
        assertEquals(category.getCertificateType(), camera.getIntExtra("type", -1));
        assertEquals(category.getItems().get(1).getPixelHeight(), camera.getIntExtra("pixelHeight", 0));
    }

    @Test
    public void refusingTheCameraExplainerOpensNothing() {
        // Row 0's make button, with the explainer refused this time.
        sizes.getChildAt(0).findViewById(R.id.tv_size_make).performClick();
        screen.findViewById(R.id.tvRefuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing must show the no_permission toast and start nothing.
        assertEquals(screen.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // Idling first lets the adapter's posted data arrive before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
