/*
 * Stores one play template as a LitePal row: extending LitePalSupport lets the object be saved and
 * queried through LitePal with its private fields as columns, and the getters and setters only
 * move values in and out.
 */
package com.vr9.cv62.tvl.template.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A template of an AI play (face merge, hair) of one category (classes).
 */
public class PlayBean extends LitePalSupport {
    private String classes;
    private String name;
    private String url;
    private String smallUrl;
    /**
     * False until setVip runs.
     */
    private boolean vip;
    /**
     * 0 until setScale runs; nothing in this class limits its range.
     */
    private float scale;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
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

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
