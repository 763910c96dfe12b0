/*
 * Checks HistoryActivity against HistoryInfo rows saved in LitePal. The newer record is listed
 * first, a tap opens DownloadActivity for it, and the swipe menu's first button deletes rows until
 * the empty-state view shows. A separate test detaches and reattaches the history fragment to
 * confirm its EventBus registration follows the fragment's view.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The history lists records newest first, a tap opens the record, the swipe menu deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LitePalApplication.class)
public class HistoryIdPhotoTest {

    @Test
    public void newestFirstOpensAndDeletes() {
        // The second record has the later time and is expected at the top.
        record("1700000000000", "\u4e00\u5bf8");
        record("1700000500000", "\u4e8c\u5bf8");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rc_history);
        // The list needs an explicit layout pass before its child views exist.
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("\u4e8c\u5bf8", ((TextView) list.getChildAt(0).findViewById(R.id.tv_history_title)).getText().toString());

        // The tap passes the record's time and type 1 to DownloadActivity.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1700000500000", open.getStringExtra("time"));
        assertEquals(1, open.getIntExtra("type", 0));

        ViewGroup menu = list.getChildAt(0).findViewById(R.id.swipe_right);
        // The first child of swipe_right is the delete action. Idle and a fresh layout let the
        // list drop the row.
        menu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(1, LitePal.findAll(HistoryInfo.class).size());
        assertEquals(1, list.getChildCount());
        assertEquals("\u4e00\u5bf8", ((TextView) list.getChildAt(0).findViewById(R.id.tv_history_title)).getText().toString());

        ((ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_history).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aRecreatedHistoryViewListensOnceAgain() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        FragmentManager fragments = history.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.fl_history);
        // commitNow applies the detach at once, so the check that follows already sees the
        // registration removed. Reattaching must register the fragment again.
        fragments.beginTransaction().detach(page).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(page));
        fragments.beginTransaction().attach(page).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    /**
     * Saves a record with a one-inch-style size. The title and time are what the list and the open
     * intent show.
     */
    private static void record(String time, String title) {
        HistoryInfo info = new HistoryInfo();
        info.setCurrentTime(time);
        info.setTitle(title);
        info.setPixelWidth(295);
        info.setPixelHeight(413);
        info.setPrintWidth(25);
        info.setPrintHeight(35);
        info.save();
    }

    private static void layout(View view) {
        // Pending main-thread work runs before measuring. The EXACTLY specs give the list a fixed
        // 1080x1920 area to fill with rows.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
