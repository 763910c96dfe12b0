/*
 * Stores and queries photo templates in LitePal, grouped by a "classes" category string, and
 * parses banner JSON into BannerData. Backstage JSON flows through importTemplateBackstage into
 * saveTemplate, one row per item. rebuildHotTemplates then reads every template row, ranks names
 * by their TemplateClickData counts and saves copies under "热门". loadTemplates reads one category
 * plus all categories listed after it in defaultCategories. Click counts live in the database, and
 * the first-run pin flag lives in PrefUtil.
 */
package app.template.sync;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.template.bean.BannerData;
import com.vr9.cv62.tvl.template.bean.BannerItemData;
import com.vr9.cv62.tvl.template.bean.TemplateBackstageData;
import com.vr9.cv62.tvl.template.bean.TemplateClickData;
import com.vr9.cv62.tvl.template.bean.TemplateData;

import app.ads.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class TemplateRepository {

    /**
     * Same nine names in the same order as defaultCategories; in this file only defaultCategories
     * is read.
     */
    public static final String[] categories = new String[]{
            "热门", "清新少女", "杂志大片", "复古文艺", "暗调", "Ootd", "Y2k辣妹", "氛围感", "韩综画报"
    };
    /**
     * Order matters here, because loadTemplates appends every category listed after the requested
     * one, in this order.
     */
    public static final String[] defaultCategories = new String[]{
            "热门", "清新少女", "杂志大片", "复古文艺", "暗调", "Ootd", "Y2k辣妹", "氛围感", "韩综画报"
    };

    /**
     * Returns the category's own rows followed by the rows of each category listed after it in
     * defaultCategories. Example: "杂志大片" is third, so index ends at 3 and the rows of "复古文艺"
     * through "韩综画报" are appended. "韩综画报" itself appends nothing. A name not in the array leaves
     * index at 9, so only its own rows come back.
     */
    public static List<TemplateData> loadTemplates(String category) {
        int index = 0;
        for (String item : defaultCategories) {
            // Incremented before the comparison, so index ends one past the match and the matched
            // category is not added a second time.
            index++;
            if (item.equals(category)) {
                break;
            }
        }
        List<TemplateData> datas = LitePal.where("classes = ?", category).find(TemplateData.class);
        // "热门" holds the copies made by rebuildHotTemplates and gets nothing appended.
        if (category.equals("热门")) {
            return datas;
        }
        for (int i = index; i < defaultCategories.length; i++) {
            List<TemplateData> laterCategory = LitePal.where("classes = ?", defaultCategories[i]).find(TemplateData.class);
            appendTemplates(datas, laterCategory);
        }
        return datas;
    }

    /**
     * Builds the "热门" category. Each template name goes into a bucket by its click count (0, 1, 2,
     * 3, or more), the buckets are shuffled and joined from fewest clicks to most, and the first
     * row with each name is copied into "热门". findAll also returns rows already in "热门", so their
     * names are bucketed too.
     */
    public static void rebuildHotTemplates() {
        List<TemplateData> datas = LitePal.findAll(TemplateData.class);
        List<TemplateClickData> clickDataList;

        // Buckets for click counts 0, 1, 2, 3 and above. For example, a name clicked 7 times lands
        // in otherList.
        List<String> zeroList = new ArrayList<>();
        List<String> oneList = new ArrayList<>();
        List<String> twoList = new ArrayList<>();
        List<String> threeList = new ArrayList<>();
        List<String> otherList = new ArrayList<>();

        // pinnedBefore is read and the key then set, so only the first run pins the four named
        // templates at the top; later runs rank them by clicks like any other.
        boolean pinnedBefore = PrefUtil.getBoolean("safas2sasdf3", false);
        PrefUtil.putBoolean("safas2sasdf3", true);
        for (int i = 0; i < datas.size(); i++) {
            if (!pinnedBefore) {
                // On the first run the four pinned names stay out of the buckets, since they are
                // added ahead of all buckets below.
                if (datas.get(i).getName().equals("复古窗花")) {
                    continue;
                }
                if (datas.get(i).getName().equals("我爱中国")) {
                    continue;
                }
                if (datas.get(i).getName().equals("旧电影")) {
                    continue;
                }
                if (datas.get(i).getName().equals("方格")) {
                    continue;
                }
                //排除以上的模版
                clickDataList = LitePal.where("name = ?", datas.get(i).getName()).find(TemplateClickData.class);
                // With no record yet, one is saved with zero clicks, so later runs find exactly
                // one record for this name.
                if (clickDataList.size() == 0) {
                    TemplateClickData clickData = new TemplateClickData();
                    clickData.setName(datas.get(i).getName());
                    clickData.setClickTimes(0);
                    clickData.save();
                    zeroList.add(datas.get(i).getName());
                } else if (clickDataList.size() == 1) {
                    if (clickDataList.get(0).getClickTimes() == 0) {
                        zeroList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 1) {
                        oneList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 2) {
                        twoList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 3) {
                        threeList.add(datas.get(i).getName());
                    } else {
                        otherList.add(datas.get(i).getName());
                    }
                } else {
                    // A name with two or more click records is left out of every bucket.
                    continue;
                }
            } else {
                clickDataList = LitePal.where("name = ?", datas.get(i).getName()).find(TemplateClickData.class);
                if (clickDataList.size() == 0) {
                    TemplateClickData clickData = new TemplateClickData();
                    clickData.setName(datas.get(i).getName());
                    clickData.setClickTimes(0);
                    clickData.save();
                    zeroList.add(datas.get(i).getName());
                } else if (clickDataList.size() == 1) {

                    if (clickDataList.get(0).getClickTimes() == 0) {
                        zeroList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 1) {
                        oneList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 2) {
                        twoList.add(datas.get(i).getName());
                    } else if (clickDataList.get(0).getClickTimes() == 3) {
                        threeList.add(datas.get(i).getName());
                    } else {
                        otherList.add(datas.get(i).getName());
                    }
                } else {
                    continue;
                }
            }

        }

        // Shuffling each bucket varies the order among templates with equal click counts from run
        // to run.
        Collections.shuffle(zeroList);
        Collections.shuffle(oneList);
        Collections.shuffle(twoList);
        Collections.shuffle(threeList);
        Collections.shuffle(otherList);
        // A name is listed once, however many rows carry it.
        Set<String> hotList = new LinkedHashSet<>();
        // Pinned names are inserted first, so the set keeps them at the top. A pinned name with no
        // stored row is dropped in the copy loop, because its query returns nothing.
        if (!pinnedBefore) {
            hotList.add("复古窗花");
            hotList.add("我爱中国");
            hotList.add("旧电影");
            hotList.add("方格");
        }
        // Fewest clicks first: a name clicked once comes before a name clicked twice.
        hotList.addAll(zeroList);
        hotList.addAll(oneList);
        hotList.addAll(twoList);
        hotList.addAll(threeList);
        hotList.addAll(otherList);
        for (String title : hotList) {
            // Only the first row saved with this name is copied, so a template stored in several
            // categories gets one hot entry.
            List<TemplateData> sameName = LitePal.where("name= ?", title).find(TemplateData.class);
            if (sameName.size() != 0) {
                TemplateData templateItem = sameName.get(0);
                // The copy takes every field shown here except classes, which becomes "热门"; the
                // source row is left unchanged.
                TemplateData hotCopy = new TemplateData();
                hotCopy.setClasses("热门");
                hotCopy.setVip(templateItem.isVip());
                hotCopy.setName(templateItem.getName());
                hotCopy.setTime(templateItem.getTime());
                hotCopy.setUrl(templateItem.getUrl());
                hotCopy.setCollect(templateItem.getCollect());
                hotCopy.setPreViewUrl(templateItem.getPreViewUrl());
                hotCopy.setSmallUrl(templateItem.getSmallUrl());
                hotCopy.setSrc(templateItem.getSrc());
                hotCopy.setPreViewSrc(templateItem.getPreViewSrc());
                hotCopy.setX(templateItem.getX());
                hotCopy.setY(templateItem.getY());
                hotCopy.setWidth(templateItem.getWidth());
                hotCopy.setHeight(templateItem.getHeight());
                hotCopy.save();
            }
        }


    }

    /**
     * Sets the time on every row with this name, including any copy in "热门", so all entries of one
     * template carry the same time.
     */
    public static void updateTemplateTime(String title, long updateTime) {
        List<TemplateData> sameName = LitePal.where("name= ?", title).find(TemplateData.class);
        for (TemplateData templateItem : sameName) {
            templateItem.setTime(updateTime);
            templateItem.save();
        }
    }

    /**
     * Saves one new row with no duplicate check. isVip must be non-null, and any value other than
     * "false" marks VIP, so "true", "1" and "" all do. src, preViewSrc and time start at 0, and
     * collect starts at "0".
     */
    public static void saveTemplate(String category, String title, String isVip, String backImageUrl, String cameraImageUrl, String smallImageUrl, float intentionImageX, float intentionImageY, float intentionImageWidth, float intentionImageHeight) {
        TemplateData templateData = new TemplateData();
        templateData.setClasses(category);
        templateData.setName(title);
        templateData.setUrl(backImageUrl);
        templateData.setPreViewUrl(cameraImageUrl);
        templateData.setSmallUrl(smallImageUrl);
        templateData.setSrc(0);
        templateData.setPreViewSrc(0);
        templateData.setX(intentionImageX);
        templateData.setY(intentionImageY);
        templateData.setWidth(intentionImageWidth);
        templateData.setHeight(intentionImageHeight);
        templateData.setVip(!isVip.equals("false"));
        templateData.setTime(0L);
        templateData.setCollect("0");
        templateData.save();
    }


    /**
     * Appends more to datas in place, so datas must be mutable. A null or empty more leaves datas
     * unchanged.
     */
    public static void appendTemplates(List<TemplateData> datas, List<TemplateData> more) {
        if (more == null || more.size() == 0) {
            return;
        }
        datas.addAll(more);
    }

    // ---------- Banner 数据解析 ----------

    public static List<BannerData> parseBannerData(String json) {
        // Returns null when "open" is not "on", when the item array has no non-null entry, or on a
        // JSONException. Otherwise it returns a one-element list whose BannerData holds four
        // parallel lists, where index i of name, url, type and classes describe the same banner.
        // Example: items [A, null, B] give lists of size 2.
        List<BannerData> datas = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        List<String> classList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            String open = jsonObj.getString("open");
            String itemStr = jsonObj.getString("item");
            // The gate is checked after both fields are read, so a payload without "item" ends in
            // the JSONException path even when "open" is off.
            if (!open.equals("on")) {
                return null;
            }
            Gson gson = new Gson();
            List<BannerItemData> backstageDataList = gson.fromJson(itemStr, new TypeToken<LinkedList<BannerItemData>>() {
            }.getType());
            boolean allNull = true;
            for (int i = 0; i < backstageDataList.size(); i++) {
                if (backstageDataList.get(i) != null) {
                    allNull = false;
                    nameList.add(backstageDataList.get(i).getName());
                    urlList.add(backstageDataList.get(i).getUrl());
                    typeList.add(backstageDataList.get(i).getType());
                    classList.add(backstageDataList.get(i).getClasses());
                }
            }
            if (!allNull) {
                BannerData bannerData = new BannerData();
                bannerData.setType(typeList);
                bannerData.setClasses(classList);
                bannerData.setName(nameList);
                bannerData.setUrl(urlList);
                datas.add(bannerData);
            } else {
                Log.e("afsa1f3", "backstageDataList " + backstageDataList.size());
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return datas;

    }

    /**
     * Same parse as parseBannerData, but gated on "tips" being exactly "首页轮播"; any other value
     * returns null.
     */
    public static List<BannerData> parseHomeBanners(String json) {
        List<BannerData> datas = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        List<String> classList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            String tips = jsonObj.getString("tips");
            String itemStr = jsonObj.getString("item");
            if (!tips.equals("首页轮播")) {
                return null;
            }
            Gson gson = new Gson();
            List<BannerItemData> backstageDataList = gson.fromJson(itemStr, new TypeToken<LinkedList<BannerItemData>>() {
            }.getType());
            boolean allNull = true;
            for (int i = 0; i < backstageDataList.size(); i++) {
                if (backstageDataList.get(i) != null) {
                    allNull = false;
                    nameList.add(backstageDataList.get(i).getName());
                    urlList.add(backstageDataList.get(i).getUrl());
                    typeList.add(backstageDataList.get(i).getType());
                    classList.add(backstageDataList.get(i).getClasses());
                }
            }
            if (!allNull) {
                BannerData bannerData = new BannerData();
                bannerData.setType(typeList);
                bannerData.setClasses(classList);
                bannerData.setName(nameList);
                bannerData.setUrl(urlList);
                datas.add(bannerData);
            } else {
                Log.e("afsa1f3", "backstageDataList " + backstageDataList.size());
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return datas;
    }

    // ---------- 后台模板导入 ----------

    public static void importTemplateBackstage(String json) {
        // Appends one template row per non-null item under the payload's category, with no version
        // check and no delete, so importing a payload twice stores its items twice. Three incoming
        // category names are stored under names from defaultCategories. Empty input returns at
        // once. A JSONException is logged and stops the import, leaving rows saved before it in
        // place.
        Log.e("saf1asf3", "s = " + json);
        if (json.equals("")) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String classes = jsonObj.getString("classes");
            if (classes.equals("时尚画报")) {
                classes = "杂志大片";
            }
            if (classes.equals("复古杂志")) {
                classes = "复古文艺";
            }
            if (classes.equals("多彩相框")) {
                classes = "暗调";
            }
            String itemStr = jsonObj.getString("item");

            Gson gson = new Gson();
            List<TemplateBackstageData> dataList = gson.fromJson(itemStr, new TypeToken<LinkedList<TemplateBackstageData>>() {
            }.getType());
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null) {
                    String title = dataList.get(i).getName();
                    String isVip = dataList.get(i).getIsVip();
                    String backImageUrl = dataList.get(i).getUrl();
                    String cameraImageUrl = dataList.get(i).getPreviewUrl();
                    String smallImageUrl = dataList.get(i).getSmallUrl();
                    float intentionImageX = dataList.get(i).getX();
                    float intentionImageY = dataList.get(i).getY();
                    float intentionImageWidth = dataList.get(i).getWidth();
                    float intentionImageHeight = dataList.get(i).getHeight();

                    // isVip is passed as the raw string; saveTemplate decides VIP by comparing it
                    // with "false".
                    saveTemplate(classes, title, isVip, backImageUrl, cameraImageUrl, smallImageUrl, intentionImageX, intentionImageY, intentionImageWidth, intentionImageHeight);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("saf1asf3", "s = error");
        }

    }
}
