/*
 * Drives BfyAccountSecurityActivity through Robolectric: the saved phone preference fills the
 * number shown, and both the confirmed delete and the logout finish the screen.
 */
package com.raldator.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.PrefUtil;

/** The account screen shows the signed-in phone number, deletes after confirming, and logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BfyAccountSecurityActivityTest {

    @Test
    public void deleteAccountAndLogoutCloseTheScreen() {
        // The value must be stored before setup so the activity reads it when it is created.
        PrefUtil.putString("userPhoneNum", "138****0000");
        BfyAccountSecurityActivity delete = Robolectric.buildActivity(BfyAccountSecurityActivity.class).setup().get();
        assertEquals("138****0000", ((TextView) delete.findViewById(R.id.tvPhoneNum)).getText().toString());
        delete.findViewById(R.id.tvDelAccount).performClick();
        // Lets the confirm dialog opened by the delete tap appear before its tvSure button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        delete.findViewById(R.id.tvSure).performClick();
        assertTrue(delete.isFinishing());

        // A second, fresh activity is built because the first one is already finishing.
        BfyAccountSecurityActivity logout = Robolectric.buildActivity(BfyAccountSecurityActivity.class).setup().get();
        logout.findViewById(R.id.tvLoginOut).performClick();
        assertTrue(logout.isFinishing());
    }
}
