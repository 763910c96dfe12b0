package com.vr9.cv62.tvl.template.bean;

/**
 * One play item of the remote config JSON with its own thumbnail url.
 */
public class PlayData2Bean {
    private String isVip;
    private String name;
    private String url;
    private String smallurl;

    public String getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSmallurl() {
        return smallurl;
    }
}
