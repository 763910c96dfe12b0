/*
 * Persists one photo template as a LitePal row: extending LitePalSupport makes the private fields
 * columns, and the getters and setters are the only logic. An item shows either remote images
 * (url, smallUrl) or a bundled image (src); TemplateItemFragment chooses between them by testing
 * url for the empty string.
 */
package com.vr9.cv62.tvl.template.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A photo template of one category (classes): its images, the rectangle the user's photo goes
 * into, and time, when it was last unlocked by a reward.
 */
public class TemplateData extends LitePalSupport {
    private String classes;
    private String name;
    /**
     * An empty url makes the list load src instead of smallUrl; the list calls equals on url, so
     * an item it shows needs url set, at least to "".
     */
    private String url;
    private String preViewUrl;
    private String smallUrl;
    private String collect;
    private boolean vip;
    /**
     * 0 until setTime runs.
     */
    private long time;
    /**
     * Glide loads src as an int, which it treats as an Android drawable resource id.
     */
    private int src;
    private int preViewSrc;
    /**
     * The rectangle's four floats default to 0; this class fixes neither their units nor their
     * range.
     */
    private float x;
    private float y;
    private float width;
    private float height;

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

    public String getPreViewUrl() {
        return preViewUrl;
    }

    public void setPreViewUrl(String preViewUrl) {
        this.preViewUrl = preViewUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getPreViewSrc() {
        return preViewSrc;
    }

    public void setPreViewSrc(int preViewSrc) {
        this.preViewSrc = preViewSrc;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
