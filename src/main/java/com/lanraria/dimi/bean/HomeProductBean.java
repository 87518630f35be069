/*
 * Featured product for the home page: id, name, abstract, image path, video path and display end
 * date, all as strings. The getters return the fields unchanged.
 */
package com.lanraria.dimi.bean;

/**
 * 首页推荐商品
 */

public class HomeProductBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productId;
        private String productName;
        private String productAbstract;
        private String filePath;
        private String videoFilePath;
        /**
         * The end date is text; parse it before comparing it with the current time.
         */
        private String displayEndDate;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductAbstract() {
            return productAbstract;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        public String getDisplayEndDate() {
            return displayEndDate;
        }
    }
}
