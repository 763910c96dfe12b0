/*
 * Exercises TemplateRepository over LitePal under Robolectric. Backstage JSON imports and direct
 * saves fill TemplateData rows, and loadTemplates combines rows across categories in a fixed
 * order. The hot list is built from saved templates and TemplateClickData counts, and its first
 * build behaves differently from later ones. Banner parsing returns null unless its switch or tip
 * matches and at least one non-null item is present.
 */
package app.template.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vr9.cv62.tvl.template.bean.BannerData;
import com.vr9.cv62.tvl.template.bean.TemplateClickData;
import com.vr9.cv62.tvl.template.bean.TemplateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class TemplateRepositoryTest {
    /**
     * Keeps the list order, so the equality checks also verify ordering.
     */
    private static List<String> names(List<TemplateData> rows) {
        List<String> names = new ArrayList<>();
        for (TemplateData row : rows) {
            names.add(row.getName());
        }
        return names;
    }

    /**
     * Saves one click-count row for a template name. The hot-list ranking reads these rows.
     */
    private static void clicks(String name, int times) {
        TemplateClickData click = new TemplateClickData();
        click.setName(name);
        click.setClickTimes(times);
        click.save();
    }

    @Test
    public void backstageImportMapsCategoriesAndLoadTemplatesAppendsTheLaterOnes() {
        // The category 时尚画报 is stored as 杂志大片. previewUrl lands in preViewUrl, the geometry values
        // are kept as floats, and the trailing null item is skipped.
        TemplateRepository.importTemplateBackstage("{\"classes\":\"时尚画报\",\"item\":[{\"name\":\"封面\","
                + "\"isVip\":\"0\",\"url\":\"b\",\"previewUrl\":\"p\",\"smallUrl\":\"s\",\"x\":0.1,\"y\":0.2,"
                + "\"width\":0.5,\"height\":0.6},null]}");
        // The arguments are category, name, VIP flag, three URLs, then x, y, width and height. The
        // flag "false" gives a non-VIP row.
        TemplateRepository.saveTemplate("清新少女", "早", "false", "", "", "", 0, 0, 1, 1);
        TemplateRepository.saveTemplate("暗调", "晚", "false", "", "", "", 0, 0, 1, 1);

        TemplateData cover = LitePal.where("name = ?", "封面").find(TemplateData.class).get(0);
        assertEquals("杂志大片", cover.getClasses());
        assertTrue(cover.isVip());
        assertEquals("p", cover.getPreViewUrl());
        assertEquals(0.6f, cover.getHeight(), 0.001f);
        assertFalse(LitePal.where("name = ?", "晚").find(TemplateData.class).get(0).isVip());

        // 杂志大片 yields its own 封面 followed by 晚 from 暗调. 清新少女 yields 早 followed by both, so the
        // position of a category decides which rows are appended after it.
        assertEquals(Arrays.asList("封面", "晚"), names(TemplateRepository.loadTemplates("杂志大片")));
        assertEquals(Arrays.asList("早", "封面", "晚"), names(TemplateRepository.loadTemplates("清新少女")));
    }

    @Test
    public void hotListPinsFourNamesOnceThenRanksByClicksOncePerName() {
        for (String name : new String[]{"方格", "二次", "一次", "新"}) {
            TemplateRepository.saveTemplate("暗调", name, "false", "", "", "", 0, 0, 1, 1);
        }
        TemplateRepository.saveTemplate("氛围感", "新", "false", "", "", "", 0, 0, 1, 1);
        clicks("二次", 2);
        clicks("一次", 1);

        // On the first build 方格 and 新 come first. The clicked names follow in order of clicks, 一次
        // (1) before 二次 (2).
        TemplateRepository.rebuildHotTemplates();
        assertEquals(Arrays.asList("方格", "新", "一次", "二次"),
                names(TemplateRepository.loadTemplates("热门")));
        // Pinning 新 also creates a click row for it with zero clicks.
        assertEquals(0, LitePal.where("name = ?", "新").find(TemplateClickData.class).get(0).getClickTimes());

        // Later runs no longer pin: "方格" now ranks among the never-clicked.
        LitePal.deleteAll(TemplateData.class, "classes = ?", "热门");
        clicks("新", 3);
        // Removing the zero-click row leaves 新 with just the 3-click row saved above.
        LitePal.deleteAll(TemplateClickData.class, "name = ? and clickTimes = ?", "新", "0");
        TemplateRepository.rebuildHotTemplates();
        // No pinning now: 方格, which has no click row, comes first, then 一次, 二次 and 新 at 1, 2 and 3
        // clicks.
        assertEquals(Arrays.asList("方格", "一次", "二次", "新"),
                names(TemplateRepository.loadTemplates("热门")));
    }

    @Test
    public void bannersNeedTheirSwitchAndSkipNullItems() {
        // Shared item list with one real banner and a trailing null.
        String items = "[{\"name\":\"a\",\"url\":\"u\",\"type\":\"t\",\"classes\":\"c\"},null]";
        // The open switch "off" gives null. An "on" switch whose only item is null also gives
        // null, and so does any tips value other than 首页轮播.
        assertNull(TemplateRepository.parseBannerData("{\"open\":\"off\",\"item\":" + items + "}"));
        assertNull(TemplateRepository.parseBannerData("{\"open\":\"on\",\"item\":[null]}"));
        assertNull(TemplateRepository.parseHomeBanners("{\"tips\":\"其他\",\"item\":" + items + "}"));

        // A single BannerData holds one list per field. The null item is skipped, so each list has
        // exactly one element.
        BannerData banner = TemplateRepository.parseBannerData("{\"open\":\"on\",\"item\":" + items + "}").get(0);
        assertEquals(Arrays.asList("a"), banner.getName());
        assertEquals(Arrays.asList("u"), banner.getUrl());
        assertEquals(Arrays.asList("c"), TemplateRepository.parseHomeBanners(
                "{\"tips\":\"首页轮播\",\"item\":" + items + "}").get(0).getClasses());
    }
}
