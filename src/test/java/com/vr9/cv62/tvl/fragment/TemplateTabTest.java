/*
 * Feeds MainActivity's template tab a remote config through the bfy.config property: a version
 * plus two template lists, each a JSON string holding a class name and its items. show() allows
 * init, opens the tab and waits until the loading text is hidden. The tests then read the tab
 * adapter and each TemplateItemFragment's data. The refresh test calls refreshTemplate with a new
 * config and checks that a change of version, not of content, decides whether the data is
 * replaced.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vr9.cv62.tvl.IdPhotoTestSupport;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.PrefUtil;

/**
 * The template lists of the remote config are imported by MainActivity's template tab and
 * shown in its category pages; a tap opens the template's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TemplateTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one tab list: classes names the category, and each name becomes an item with empty
     * URLs and a fixed frame from 0.1 to 0.9. The result is later embedded as a string value.
     */
    static String tabJson(String classes, String... names) throws Exception {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            // The comma is skipped before the first item, so two names give two objects joined by
            // one comma.
            items.append(items.length() == 0 ? "" : ",").append(new JSONObject().put("name", name).put("isVip", "false")
                    .put("url", "").put("previewUrl", "").put("smallUrl", "").put("x", 0.1).put("y", 0.1)
                    .put("width", 0.8).put("height", 0.8));
        }
        return "{\"classes\":\"" + classes + "\",\"item\":[" + items + "]}";
    }

    /**
     * Writes the config to a new file and repoints bfy.config at it; tab1 and tab2 are tabJson
     * strings, or empty for no list.
     */
    void config(String version, String tab1, String tab2) throws Exception {
        File config = folder.newFile();
        String json = new JSONObject().put("MaterialupdateVersion", version)
                .put("templateTap1Classes", tab1).put("templateTap2Classes", tab2).toString();
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("bfy.config", config.getPath());
    }

    /** Runs the main looper until done, or for 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms; on timeout it returns without failing, so callers assert
        // afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor also moves the looper clock forward, so delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** MainActivity's template tab, once the splash has allowed the template data to load. */
    public static TemplateFragment show() throws Exception {
        // Stored before the build because MainActivity reads it during setup.
        PrefUtil.putValue("allowInit", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickBound sets ButterKnife's shared click flag first, so the tab tap is not swallowed.
        IdPhotoTestSupport.clickBound(main.findViewById(R.id.rl_main_two));
        TemplateFragment fragment = main.templateFragment;
        // tv_load is null until the fragment's view exists, hence the null check.
        waitFor(() -> fragment.tv_load != null && fragment.tv_load.getVisibility() != View.VISIBLE);
        return fragment;
    }

    @Test
    public void configTemplatesShowInTheTabsAndATapOpensOne() throws Exception {
        config("7", tabJson("清新少女", "晴天", "花园"), tabJson("时尚画报", "封面"));
        PrefUtil.putValue("initPopularData2", true);
        TemplateFragment fragment = show();
        FragmentActivity host = fragment.requireActivity();

        // Nine tabs in all. The featured page at index 0 lists 3 templates, as many as the two
        // config lists hold together.
        assertEquals(9, fragment.tabAdapter.getItemCount());
        assertEquals("精选", fragment.tabNames.get(0));
        TemplateItemFragment hot = (TemplateItemFragment) fragment.fragments.get(0);
        assertEquals(3, hot.rv_template.getAdapter().getItemCount());
        // The imported version is stored, and later refreshes compare against it.
        assertEquals("7", PrefUtil.getString("TemplateUpdateVersion", ""));

        // "时尚画报" is stored as "杂志大片": its page lists its own template, then the later ones
        fragment.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TemplateItemFragment magazine = (TemplateItemFragment) fragment.fragments.get(2);
        assertEquals(1, magazine.datas.size());
        assertEquals("封面", magazine.datas.get(0).getName());

        TemplateItemFragment fresh = (TemplateItemFragment) fragment.fragments.get(1);
        // The page is selected and the looper run before its list has rows to tap.
        fragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping position 1 on this page must start the detail screen with this page's category
        // and that position.
        fresh.rv_template.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("清新少女", started.getStringExtra("category"));
        assertEquals(1, started.getIntExtra("position", -1));
    }

    @Test
    public void onlyANewConfigVersionReplacesTheTemplatesOnRefresh() throws Exception {
        config("7", tabJson("清新少女", "晴天"), "");
        TemplateFragment fragment = show();
        fragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        TemplateItemFragment fresh = (TemplateItemFragment) fragment.fragments.get(1);
        assertEquals("晴天", fresh.datas.get(0).getName());

        // Same version 7 with a different item, so the refresh must keep the old one.
        config("7", tabJson("清新少女", "雨天"), "");
        ((MainActivity) fragment.requireActivity()).refreshTemplate();
        // dataReady shows the refresh has run; the extra 300 ms lets any late post land before the
        // old name is checked.
        waitFor(() -> fragment.dataReady);
        long posted = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > posted);
        assertEquals("晴天", fresh.datas.get(0).getName());

        // Version 8 is new, so the single item is replaced.
        config("8", tabJson("清新少女", "雨天"), "");
        ((MainActivity) fragment.requireActivity()).refreshTemplate();
        waitFor(() -> fresh.datas.size() == 1 && fresh.datas.get(0).getName().equals("雨天"));
        assertEquals(1, fresh.datas.size());
        assertEquals("雨天", fresh.datas.get(0).getName());
    }
}
