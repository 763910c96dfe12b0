/*
 * Checks DataImporter's version-gated imports against a LitePal database under Robolectric.
 * Notification rows are replaced only when the incoming version differs from the one stored under
 * the notifyVersion preference. Play bean rows are replaced per category, and each category's
 * version is tracked under the key passed as the second argument. A failed parse leaves both rows
 * and stored version untouched, so the same payload can be imported later. The row counts assume
 * each test starts from empty tables.
 */
package app.template.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.template.bean.PlayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.ads.PrefUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DataImporterTest {
    /**
     * Builds a notification payload in which each title also ends its URL, and a null element
     * always follows the items, so the importer is exercised on a null entry. For example,
     * notifications("1", "a", "b") gives {"version":"1","item":[{...a...},{...b...},null]}.
     */
    private static String notifications(String version, String... titles) {
        StringBuilder items = new StringBuilder();
        for (String title : titles) {
            // The builder is still empty before the first item, so that item gets no leading
            // comma.
            items.append(items.length() == 0 ? "" : ",").append("{\"title\":\"").append(title)
                    .append("\",\"content\":\"c\",\"url\":\"https://x/").append(title).append("\"}");
        }
        return "{\"version\":\"" + version + "\",\"item\":[" + items + ",null]}";
    }

    @Test
    public void notificationsAreReplacedOnlyWhenTheVersionChanges() {
        // Only two rows result from the items a and b, so the trailing null is not stored as a
        // row.
        DataImporter.importNotifications(notifications("1", "a", "b"));
        assertEquals(2, LitePal.findAll(NotifyContentData.class).size());

        // The version is still "1", so the import is skipped. The count stays 2 rather than
        // becoming 1 (replaced) or 3 (appended).
        DataImporter.importNotifications(notifications("1", "c"));
        assertEquals(2, LitePal.findAll(NotifyContentData.class).size());

        // The new version "2" removes every earlier row before inserting, so only c is left.
        DataImporter.importNotifications(notifications("2", "c"));
        List<NotifyContentData> rows = LitePal.findAll(NotifyContentData.class);
        assertEquals(1, rows.size());
        assertEquals("c", rows.get(0).getTitle());
        assertEquals("https://x/c", rows.get(0).getUrl());
        // The version is recorded only after the import succeeds. The failed-import test relies on
        // this.
        assertEquals("2", PrefUtil.getString("notifyVersion", ""));
    }

    @Test
    public void playBeansReplaceTheirOwnCategoryUnderTheirOwnVersionKey() {
        // The category 古代的你 is tracked under key "1" and 角色扮演 under key "4". The assertions below
        // also rely on rows coming back in insertion order.
        DataImporter.importPlayBeans("{\"classes\":\"古代的你\",\"version\":\"1\",\"item\":["
                + "{\"isVip\":\"true\",\"name\":\"女侠\",\"url\":\"u1\",\"scale\":0.8},"
                + "{\"isVip\":\"TRUE\",\"name\":\"旗袍\",\"url\":\"u2\",\"scale\":1.2}]}", "1");
        DataImporter.importPlayBeansWithSmallUrl("{\"classes\":\"角色扮演\",\"version\":\"1\",\"item\":["
                + "{\"isVip\":\"false\",\"name\":\"骑士\",\"url\":\"u3\",\"smallurl\":\"s3\"}]}", "4");

        List<PlayBean> ancient = LitePal.where("classes = ?", "古代的你").find(PlayBean.class);
        assertEquals(2, ancient.size());
        // Only the lowercase "true" counts as VIP: the second item's "TRUE" is read as false.
        assertTrue(ancient.get(0).isVip());
        assertFalse(ancient.get(1).isVip());
        assertEquals(0.8f, ancient.get(0).getScale(), 0.001f);
        // The plain import has no smallurl field and copies url into smallUrl.
        assertEquals("u1", ancient.get(0).getSmallUrl());
        PlayBean cosplay = LitePal.where("classes = ?", "角色扮演").find(PlayBean.class).get(0);
        assertEquals("s3", cosplay.getSmallUrl());
        // The small-url variant has no scale in its item, so the scale defaults to 1.0.
        assertEquals(1.0f, cosplay.getScale(), 0.001f);

        // Same version: nothing changes; a new one replaces only its own category.
        DataImporter.importPlayBeans("{\"classes\":\"古代的你\",\"version\":\"1\",\"item\":[]}", "1");
        // An empty item list under the already stored version is ignored, not taken as "delete
        // all".
        assertEquals(2, LitePal.where("classes = ?", "古代的你").find(PlayBean.class).size());
        DataImporter.importPlayBeans("{\"classes\":\"古代的你\",\"version\":\"2\",\"item\":["
                + "{\"isVip\":\"false\",\"name\":\"端庄\",\"url\":\"u4\",\"scale\":1}]}", "1");
        // Version 2 replaces only 古代的你. The 角色扮演 row stays, because its version lives under the
        // other key.
        assertEquals(1, LitePal.where("classes = ?", "古代的你").find(PlayBean.class).size());
        assertEquals(1, LitePal.where("classes = ?", "角色扮演").find(PlayBean.class).size());
    }

    @Test
    public void aFailedImportKeepsTheOldRowsAndVersionSoItRunsAgain() {
        DataImporter.importNotifications(notifications("1", "a"));
        // The item 1 is a number, not an object, so parsing fails. The old row stays, and the
        // stored version stays "1".
        DataImporter.importNotifications("{\"version\":\"2\",\"item\":[1]}");
        assertEquals(1, LitePal.findAll(NotifyContentData.class).size());
        assertEquals("1", PrefUtil.getString("notifyVersion", ""));

        DataImporter.importPlayBeans("{\"classes\":\"古代的你\",\"version\":\"1\",\"item\":["
                + "{\"isVip\":\"false\",\"name\":\"端庄\",\"url\":\"u4\",\"scale\":1}]}", "1");
        // Same failure for play beans: the one existing row of the category survives.
        DataImporter.importPlayBeans("{\"classes\":\"古代的你\",\"version\":\"2\",\"item\":[1]}", "1");
        assertEquals(1, LitePal.where("classes = ?", "古代的你").find(PlayBean.class).size());

        // An item without isVip fails the import; the same version sent again with it is imported.
        DataImporter.importPlayBeansWithSmallUrl("{\"classes\":\"角色扮演\",\"version\":\"1\",\"item\":[{\"name\":\"骑士\"}]}", "4");
        DataImporter.importPlayBeansWithSmallUrl("{\"classes\":\"角色扮演\",\"version\":\"1\",\"item\":["
                + "{\"isVip\":\"false\",\"name\":\"骑士\",\"url\":\"u3\",\"smallurl\":\"s3\"}]}", "4");
        // Exactly one row means the failed attempt stored nothing partial.
        assertEquals(1, LitePal.where("classes = ?", "角色扮演").find(PlayBean.class).size());
    }
}
