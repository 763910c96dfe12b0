package app.template.sync;

import android.util.Base64;

import org.json.JSONObject;

import java.net.URLEncoder;

import app.ads.BaiduTokenFetcher;
import app.photo.common.base.utils.HttpRequester;

/**
 * The Baidu AI calls of the face plays. Each is blocking (run it off the UI thread) and returns the
 * raw JSON reply, or null when the request fails.
 */
public class FaceApi {
    /** Face merge: the user's face (Base64) onto the template image at templateUrl. */
    public static String mergeFace(String templateUrl, String imageBase64) {
        try {
            JSONObject body = new JSONObject();
            body.put("image_template", new JSONObject().put("image", templateUrl).put("image_type", "URL"));
            body.put("image_target", new JSONObject().put("image", imageBase64).put("image_type", "BASE64"));
            return post("/rest/2.0/face/v1/merge", "application/json", body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Face attribute edit: the face made older (TO_OLD) or a child (TO_KID). */
    public static String changeAge(String imageBase64, boolean old) {
        try {
            JSONObject body = new JSONObject().put("image", imageBase64).put("image_type", "BASE64")
                    .put("action_type", old ? "TO_OLD" : "TO_KID");
            return post("/rest/2.0/face/v1/editattr", "application/json", body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Manga face: the selfie drawn as a comic. */
    public static String mangaFace(String imageBase64) {
        return postImage("/rest/2.0/image-process/v1/selfie_anime", imageBase64);
    }

    /** Old-photo repair: the black-and-white photo coloured. */
    public static String repairOldPhoto(String imageBase64) {
        return postImage("/rest/2.0/image-process/v1/colourize", imageBase64);
    }

    /**
     * The image in a reply: result.merge_image, result.image or image, decoded; null for an error
     * reply or one without an image.
     */
    public static byte[] resultImage(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            JSONObject result = json.optJSONObject("result");
            String image = result != null ? result.optString("merge_image", result.optString("image")) : json.optString("image");
            return image.isEmpty() ? null : Base64.decode(image, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    public static String postImage(String path, String imageBase64) {
        try {
            return post(path, "application/x-www-form-urlencoded", "image=" + URLEncoder.encode(imageBase64, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String post(String path, String contentType, String body) throws Exception {
        return HttpRequester.postRequest(BaiduTokenFetcher.host + path, BaiduTokenFetcher.fetchAccessToken(), contentType, body);
    }
}
