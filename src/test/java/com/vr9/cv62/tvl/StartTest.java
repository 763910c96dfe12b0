/*
 * Walks the app from launch. AppStart.reachMain passes consent and returns MainActivity; its five
 * tabs are tapped in turn and checked through the fragment manager, then two back presses finish
 * it. The consent-refusal path is driven by taps on SplashActivity. The dialogs MainActivity
 * raises from remote config are counted by id in the window's view tree. The config reaches the
 * app through the bfy.config property, which is cleared in a finally block so other tests don't
 * see it.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.AppStart.idle;
import static com.vr9.cv62.tvl.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.fragment.AboutFragment;
import com.vr9.cv62.tvl.fragment.AiFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.fragment.UrlFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher to MainActivity, its tabs and the double back, its dialogs; refusing consent offers to quit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void consentLeadsToMainWhoseTabsSwitchAndBackTwiceExits() {
        MainActivity main = AppStart.reachMain();
        // Consent must already have run the app's initialisation by the time main is shown.
        assertTrue(App.initialized);
        assertTrue(shown(main, HomeFragment.class));

        // The two arrays pair by index; ending on rl_main_one also checks the switch back to home.
        int[] tabs = {R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_four, R.id.rl_main_five, R.id.rl_main_one};
        Class<?>[] pages = {TemplateFragment.class, AiFragment.class, AboutFragment.class, UrlFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertTrue(pages[i].getSimpleName(), shown(main, pages[i]));
        }

        // The same ACTION_DOWN event is sent twice: the first only shows the toast and the second
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusingConsentOpensTheExitDialogWhoseButtonsReopenOrQuit() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refuse opens the exit dialog and tvKnow reopens consent; refusing twice more quits
        // without starting any activity.
        tap(splash, R.id.tvRefuse);
        tap(splash, R.id.tvKnow);
        tap(splash, R.id.tvRefuse);
        tap(splash, R.id.tvRefuse);
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mainOffersTheInviteTheForcedUpdateAndTheNotificationPromptOnce() throws Exception {
        File config = folder.newFile("config.json");
        Files.write(config.toPath(), "{\"activeWindow\":\"share\",\"updateType\":\"force\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("bfy.config", config.getPath());
        try {
            // Notifications turned off is the condition for MainActivity's notification prompt.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            // An activeWindow of share makes the share button shown.
            assertTrue(main.findViewById(R.id.btn_share).isShown());
            // the invite, the notification prompt and the forced update, whose close icon is hidden
            assertEquals(3, count(main.getWindow().getDecorView(), R.id.iv_data_error_close));
            // Three dialogs carry the close id, and only two have it VISIBLE because the forced
            // update hides its close icon.
            assertEquals(2, count(main.getWindow().getDecorView(), R.id.iv_data_error_close, View.VISIBLE));

            // A second MainActivity shows one dialog fewer and one fewer visible close icon, so
            // one of the closable dialogs is offered only once.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertEquals(2, count(again.getWindow().getDecorView(), R.id.iv_data_error_close));
            assertEquals(1, count(again.getWindow().getDecorView(), R.id.iv_data_error_close, View.VISIBLE));
        } finally {
            System.clearProperty("bfy.config");
        }
    }

    /**
     * A visibility of -1 matches a view whatever its visibility.
     */
    private static int count(View view, int id) {
        return count(view, id, -1);
    }

    /**
     * Counts this view when it matches, then recurses into each child, so nested dialogs in the
     * decor view are found.
     */
    private static int count(View view, int id, int visibility) {
        int n = view.getId() == id && (visibility < 0 || view.getVisibility() == visibility) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), id, visibility);
        }
        return n;
    }

    /**
     * Decides from the first fragment of that class: it must be visible and have a VISIBLE root
     * view. A class that was never added gives false.
     */
    private static boolean shown(MainActivity main, Class<?> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.isVisible() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE;
        }
        return false;
    }
}
