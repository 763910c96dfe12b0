package app.photo.common.base.utils;

import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * The JSON body of a Baidu AI request.
 */
public class JsonRequestBuilder {
    /** The parameters as one JSON object, keys to values. */
    public static String buildBody(Map<String, ?> params) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(params);
    }
}
