package com.vr9.cv62.tvl.template.bean;

/**
 * One play item of the remote config JSON.
 */
public class PlayDataBean {
    private String isVip;
    private String name;
    private String url;
    private float scale;

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
