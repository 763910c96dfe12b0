/*
 * Exposes one play item through getters only; with no setters or constructor, each field keeps its
 * default (null or 0) unless written directly.
 */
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

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public float getScale() {
        return scale;
    }
}
