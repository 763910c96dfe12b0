/*
 * Turns JSON payloads into LitePal rows. Each method parses a top-level object whose "item" field
 * holds a JSON array string, which Gson reads into a bean list. Each method compares the payload's
 * "version" with the one kept in PrefUtil and returns without touching the database when they
 * match. Otherwise it deletes the old rows, saves one row per non-null item, then stores the new
 * version. The notification import replaces the whole NotifyContentData table, while the two
 * PlayBean imports share one table and each replaces only the rows whose classes equals the
 * payload's "classes".
 */
package app.template.sync;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.bean.NotifyContentData2;
import com.vr9.cv62.tvl.template.bean.PlayBean;
import com.vr9.cv62.tvl.template.bean.PlayData2Bean;
import com.vr9.cv62.tvl.template.bean.PlayDataBean;

import app.ads.PrefUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class DataImporter {

    /**
     * Replaces every stored notification when the payload's "version" differs from the one stored
     * last; a matching version makes the call a no-op. Empty input returns at once, and any parse
     * or save failure is only logged; the version is stored last, so a failed import runs again.
     */
    public static void importNotifications(String json) {
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String version = jsonObj.getString("version");
            String itemStr = jsonObj.getString("item");
            String currentVersion = PrefUtil.getString("notifyVersion", "");
            if (currentVersion.equals(version)) {
                return;
            }

            Gson gson = new Gson();
            // The "item" value is itself a JSON string. Gson parses it into a list, and null
            // entries in the array are skipped below rather than saved.
            List<NotifyContentData2> dataList = gson.fromJson(itemStr, new TypeToken<LinkedList<NotifyContentData2>>() {
            }.getType());
            // Deletion happens before any save. An exception partway through the loop therefore
            // leaves only the items saved up to that point in the table.
            LitePal.deleteAll(NotifyContentData.class);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null) {
                    NotifyContentData notifyContentData = new NotifyContentData();
                    notifyContentData.setContent(dataList.get(i).getContent());
                    notifyContentData.setTitle(dataList.get(i).getTitle());
                    notifyContentData.setUrl(dataList.get(i).getUrl());
                    notifyContentData.save();
                }
            }
            PrefUtil.putString("notifyVersion", version);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("asfaf", " 2");
        }
    }

    /**
     * Same version-gated replace as importNotifications, but the version is kept under categoryKey
     * + "Version" (for a key "x", the pref "xVersion"). Each key therefore has its own version,
     * while deletion is keyed by the payload's "classes".
     */
    public static void importPlayBeans(String json, String categoryKey) {
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String classes = jsonObj.getString("classes");
            String version = jsonObj.getString("version");
            String itemStr = jsonObj.getString("item");
            String currentVersion = PrefUtil.getString(categoryKey + "Version", "");
            if (currentVersion.equals(version)) {
                return;
            }

            Gson gson = new Gson();
            List<PlayDataBean> dataList = gson.fromJson(itemStr, new TypeToken<LinkedList<PlayDataBean>>() {
            }.getType());
            // Only PlayBean rows with this payload's classes are removed; rows of other categories
            // stay in place.
            LitePal.deleteAll(PlayBean.class, "classes = ?", classes);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null) {
                    String isVip = dataList.get(i).getIsVip();
                    String name = dataList.get(i).getName();
                    String url = dataList.get(i).getUrl();
                    float scale = dataList.get(i).getScale();
                    PlayBean playBean = new PlayBean();
                    playBean.setClasses(classes);
                    playBean.setName(name);
                    // Only the exact string "true" marks VIP. A null isVip throws, and the catch
                    // below logs it, leaving the version unstored so the same payload imports
                    // again.
                    playBean.setVip(isVip.equals("true"));
                    playBean.setUrl(url);
                    playBean.setScale(scale);
                    // This item format carries no separate thumbnail, so the full url is stored as
                    // smallUrl too.
                    playBean.setSmallUrl(url);
                    playBean.save();
                }
            }
            PrefUtil.putString(categoryKey + "Version", version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant of importPlayBeans for items that carry their own thumbnail url. smallUrl comes from
     * the item's smallurl field, and scale is fixed at 1.0 instead of read from the payload.
     */
    public static void importPlayBeansWithSmallUrl(String json, String categoryKey) {
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String classes = jsonObj.getString("classes");
            String version = jsonObj.getString("version");
            String itemStr = jsonObj.getString("item");
            String currentVersion = PrefUtil.getString(categoryKey + "Version", "");
            if (currentVersion.equals(version)) {
                return;
            }

            Gson gson = new Gson();
            List<PlayData2Bean> dataList = gson.fromJson(itemStr, new TypeToken<LinkedList<PlayData2Bean>>() {
            }.getType());
            LitePal.deleteAll(PlayBean.class, "classes = ?", classes);
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null) {
                    String isVip = dataList.get(i).getIsVip();
                    String name = dataList.get(i).getName();
                    String url = dataList.get(i).getUrl();
                    String smallUrl = dataList.get(i).getSmallurl();
                    PlayBean playBean = new PlayBean();
                    playBean.setClasses(classes);
                    playBean.setName(name);
                    playBean.setVip(isVip.equals("true"));
                    playBean.setUrl(url);
                    playBean.setScale(1.0f);
                    playBean.setSmallUrl(smallUrl);
                    playBean.save();
                }
            }
            PrefUtil.putString(categoryKey + "Version", version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
