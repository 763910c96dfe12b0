// Stand-in for the maker's SDK remote configuration (com.raldator.zh.bafenyilib.config.BFYConfig). The
// remote params come from a local JSON object (key -> string) in the file named by the system property
// "bfy.config"; a key missing there, or no file, gives the caller's default. The file is read on each call,
// so setApp and init (the sign-in to the maker's server) have nothing to do.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class BFYConfig {
    public static final String CONFIG_PROPERTY = "bfy.config";
    public static void setApp(Application application) {
    }

    public static void init(String packageName, String appName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, String oaid, Application application) {
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        JSONObject params = params();
        return params != null && params.has(key) ? params.optString(key) : defaultValue;
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    /** The more-apps pictures: the JSON array under "moreAppPics", or null when the params have none. */
    public static ArrayList<String> getMoreAppPics() {
        String value = getOtherParamsForKey("moreAppPics", null);
        if (value == null) {
            return null;
        }
        ArrayList<String> pics = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                pics.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return pics;
    }

    private static JSONObject params() {
        String path = System.getProperty(CONFIG_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
