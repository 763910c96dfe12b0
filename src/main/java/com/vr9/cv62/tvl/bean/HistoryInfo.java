/*
 * LitePal-stored record of one finished photo: its title, size in mm and px, the singleBuy flag
 * and the paths of saved files. currentTime is both the key used in where("currentTime=?") and the
 * name the photo file is found by through CropActivity.photoFile. Changing it after saving cuts
 * the record off from its photo. Serializable lets a whole record travel as an Intent or Bundle
 * extra.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * One ID photo made: its size and the files saved from it.
 * Records are found by currentTime (the time it was made, as text).
 */
public class HistoryInfo extends LitePalSupport implements Serializable {
    /**
     * HistoryAdapter formats it as a date when it parses as epoch milliseconds; otherwise it is
     * shown as plain text.
     */
    private String currentTime;
    private String title;
    private int pixelWidth;
    private int pixelHeight;
    private int printWidth;
    private int printHeight;
    private boolean singleBuy;
    private String singleFilePath;
    private String unlimitedFilePath;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    /**
     * Millimetres. UnlimitedFragment.buildSheet converts this at 300 dpi, so 35 mm becomes about
     * 413 px; a value of 0 or less makes it use the photo's pixel size.
     */
    public int getPrintWidth() {
        return printWidth;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    /**
     * No method of this class sets this flag; it is only read here.
     */
    public boolean isSingleBuy() {
        return singleBuy;
    }

    public String getSingleFilePath() {
        return singleFilePath;
    }

    public void setSingleFilePath(String singleFilePath) {
        this.singleFilePath = singleFilePath;
    }

    public String getUnlimitedFilePath() {
        return unlimitedFilePath;
    }

    public void setUnlimitedFilePath(String unlimitedFilePath) {
        this.unlimitedFilePath = unlimitedFilePath;
    }
}
