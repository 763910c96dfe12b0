/*
 * Exposes one template item through getters only, so the strings stay null and the floats 0 unless
 * written directly.
 */
package com.vr9.cv62.tvl.template.bean;

/**
 * One template item of the remote config JSON.
 */
public class TemplateBackstageData {
    private String name;
    private String isVip;
    private String url;
    private String previewUrl;
    private String smallUrl;
    /**
     * These four floats have the same names as TemplateData's photo rectangle fields, as do the
     * three url strings.
     */
    private float x;
    private float y;
    private float width;
    private float height;

    public String getName() {
        return name;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
