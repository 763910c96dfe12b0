/*
 * Carries the banner pages as four string lists with plain getters and setters; one page is read
 * by taking the same index from each list, so whoever fills them keeps their lengths equal.
 */
package com.vr9.cv62.tvl.template.bean;

import java.util.List;

/**
 * The banner pages: index-aligned lists of names, image urls, types and categories.
 */
public class BannerData {
    /**
     * Each list stays null until its setter runs, and a getter returns the stored list itself, not
     * a copy.
     */
    private List<String> name;
    private List<String> url;
    private List<String> type;
    private List<String> classes;

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<String> getClasses() {
        return classes;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }
}
