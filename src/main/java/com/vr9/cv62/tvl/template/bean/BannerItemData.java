/*
 * Holds one banner's four strings through plain accessors; it is the single-item form of the four
 * fields that BannerData keeps as lists.
 */
package com.vr9.cv62.tvl.template.bean;

/**
 * One banner item of the remote config JSON.
 */
public class BannerItemData {
    /**
     * All four fields stay null until set; nothing here fills in defaults.
     */
    private String name;
    private String url;
    private String type;
    private String classes;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
}
