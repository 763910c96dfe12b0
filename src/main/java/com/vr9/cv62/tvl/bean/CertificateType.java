package com.vr9.cv62.tvl.bean;

import java.util.List;

/**
 * One certificate category of assets/certificate.json and its sizes.
 */
public class CertificateType {
    private int certificateType;
    private String title;
    private List<ItemsBean> items;

    public int getCertificateType() {
        return certificateType;
    }

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One photo size: pixel and print size (mm), background colour name, print standard (dpi)
     * and the file size text shown with it.
     */
    public static class ItemsBean {
        private String itemTitle;
        private int pixelWidth;
        private int pixelHeight;
        private int printWidth;
        private int printHeight;
        private int printStandard;
        private String background;
        private String fileSize;

        public String getItemTitle() {
            return itemTitle;
        }

        public int getPixelWidth() {
            return pixelWidth;
        }

        public int getPixelHeight() {
            return pixelHeight;
        }

        public int getPrintWidth() {
            return printWidth;
        }

        public int getPrintHeight() {
            return printHeight;
        }

        public int getPrintStandard() {
            return printStandard;
        }

        public String getBackground() {
            return background;
        }

        public String getFileSize() {
            return fileSize;
        }
    }
}
