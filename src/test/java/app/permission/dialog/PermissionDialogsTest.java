/*
 * Robolectric test of PermissionDialogs' one-time explainer for each permission type. The callback
 * counts confirm and cancel calls in the test's arrays. The dialog is found through its views in
 * the activity, so a missing tvContent means no dialog opened.
 */
package app.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionDialogsTest {
    private final int[] confirmed = {0};
    private final int[] cancelled = {0};
    private final PermissionDialogs.DialogCallback callback = new PermissionDialogs.DialogCallback() {
        @Override
        public void onConfirm() {
            confirmed[0]++;
        }

        @Override
        public void onCancel() {
            cancelled[0]++;
        }
    };

    @Test
    public void eachTypeExplainsOnceAndItsButtonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionDialogs.showPermissionDialog(activity, 1, callback);
        TextView content = activity.findViewById(R.id.tvContent);
        // Type 1's content text begins with the camera permission heading.
        assertTrue(content.getText().toString().startsWith("相机权限"));
        activity.findViewById(R.id.tvKnow).performClick();
        // Idling the main looper lets the dismissal and callback run before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed[0]);

        // The same type again: no dialog and no callback, only the settings toast.
        PermissionDialogs.showPermissionDialog(activity, 1, callback);
        ShadowLooper.idleMainLooper();
        // Null here also shows that the tvKnow click closed the first dialog.
        assertNull(activity.findViewById(R.id.tvContent));

        // Another type still asks once, and the user may refuse.
        PermissionDialogs.showPermissionDialog(activity, 2, callback);
        activity.findViewById(R.id.tvRefuse).performClick();
        ShadowLooper.idleMainLooper();
        // Refusing type 2 calls onCancel only; confirmed stays at 1 from type 1.
        assertEquals(1, cancelled[0]);
        assertEquals(1, confirmed[0]);
    }
}
