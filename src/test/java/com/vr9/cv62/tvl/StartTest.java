package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.AppStart.idle;
import static com.vr9.cv62.tvl.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.fragment.AboutFragment;
import com.vr9.cv62.tvl.fragment.AiFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.fragment.UrlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the launcher to MainActivity, its tabs and the double back; refusing consent offers to quit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentLeadsToMainWhoseTabsSwitchAndBackTwiceExits() {
        MainActivity main = AppStart.reachMain();
        assertTrue(App.initialized);
        assertTrue(shown(main, HomeFragment.class));

        int[] tabs = {R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_four, R.id.rl_main_five, R.id.rl_main_one};
        Class<?>[] pages = {TemplateFragment.class, AiFragment.class, AboutFragment.class, UrlFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertTrue(pages[i].getSimpleName(), shown(main, pages[i]));
        }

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
        tap(splash, R.id.tvRefuse);
        tap(splash, R.id.tvKnow);
        tap(splash, R.id.tvRefuse);
        tap(splash, R.id.tvRefuse);
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static boolean shown(MainActivity main, Class<?> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.isVisible() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE;
        }
        return false;
    }
}
