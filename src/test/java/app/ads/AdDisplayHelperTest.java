/*
 * Robolectric tests of the ad and reward rules, driven through test switches: the BFYMethod review
 * and show-ad flags, PayUtil's paid state and the points PrefUtil keeps. tearDown resets the three
 * switches after each test, so one test's review, show-ad or pro state does not carry into the
 * next.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.IdPhotoTestSupport;
import com.vr9.cv62.tvl.template.bean.TemplateData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdDisplayHelperTest {
    @Test
    public void aRecordedPlayStaysAllowedForTheValidTimeOnly() {
        long now = System.currentTimeMillis();
        // Id 101 has no record yet, so it starts out disallowed.
        assertFalse(AdDisplayHelper.isPlayAllowed(101));
        AdDisplayHelper.recordPlay(101, now);
        // Recorded 1000 ms earlier than VALID_TIME ago, so its window has already closed.
        AdDisplayHelper.recordPlay(102, now - ToastUtil.VALID_TIME - 1000);
        // Recorded now, yet asserted as disallowed below: a fresh record alone does not open every
        // id.
        AdDisplayHelper.recordPlay(7, now);
        assertTrue(AdDisplayHelper.isPlayAllowed(101));
        assertFalse(AdDisplayHelper.isPlayAllowed(102));
        assertFalse(AdDisplayHelper.isPlayAllowed(7));
    }

    @After
    public void tearDown() {
        BFYMethod.setReviewStateForTest(false);
        BFYMethod.setShowAdForTest(true);
        PayUtil.setPaidForTest(false);
    }

    @Test
    public void reviewAdsOffAndProSkipAdsAndProUnlocksVipTemplates() {
        TemplateData vip = new TemplateData();
        vip.setVip(true);
        // With no review, ads enabled and no purchase, ads stay visible and a VIP template with no
        // time set is locked.
        assertFalse(AdDisplayHelper.shouldHideAds());
        assertFalse(AdDisplayHelper.isTemplateUnlocked(vip));
        // A time of now unlocks the VIP template without pro.
        vip.setTime(System.currentTimeMillis());
        assertTrue(AdDisplayHelper.isTemplateUnlocked(vip));

        // Either the review state or a disabled show-ad flag hides ads on its own; each is reset
        // before the next check.
        BFYMethod.setReviewStateForTest(true);
        assertTrue(AdDisplayHelper.shouldHideAds());
        BFYMethod.setReviewStateForTest(false);
        BFYMethod.setShowAdForTest(false);
        assertTrue(AdDisplayHelper.shouldHideAds());
        BFYMethod.setShowAdForTest(true);

        // Pro as the purchase stores it is what both rules read.
        vip.setTime(0);
        // After buying pro, ads hide and the VIP template with time 0 is unlocked.
        IdPhotoTestSupport.buyPro();
        assertTrue(AdDisplayHelper.shouldHideAds());
        assertTrue(AdDisplayHelper.isTemplateUnlocked(vip));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] rewarded = {0};
        // With pro, the reward listener runs at once and no points are added.
        AdDisplayHelper.showRewardVideo(activity, ToastUtil.getAdId(), true, () -> rewarded[0]++, 0);
        assertEquals(1, rewarded[0]);
        assertEquals(0, PrefUtil.getInt("points", 0));
    }

    @Test
    public void aRewardVideoPaysTheListenerAndTheFirstVideoPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] rewarded = {0};
        // The loading dialog must be showing before any time passes; after 200 ms of main-looper
        // time the reward has arrived and the dialog is gone.
        LoadingDialog.showRewardAd(activity, ToastUtil.getRewardAdId(), () -> rewarded[0]++, 1101);
        assertTrue(AdDisplayHelper.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, rewarded[0]);
        assertFalse(AdDisplayHelper.loadingDialog.isShowing());
        // The first rewarded video sets firstVideo2 and pays 25 points.
        assertTrue(PrefUtil.getValue("firstVideo2", false));
        assertEquals(25, PrefUtil.getInt("points", 0));

        // The timeout no longer fires once the ad has shown, and a second video pays no points.
        AdDisplayHelper.showRewardVideo(activity, ToastUtil.getAdId(), true, () -> rewarded[0]++, 0);
        // Idling seven seconds lets any pending delayed task run, yet the count only goes from 1
        // to 2, so no second callback fires.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(2, rewarded[0]);
        assertEquals(25, PrefUtil.getInt("points", 0));
    }
}
