package com.lanraria.dimi.bean;

/**
 * 首页推荐商品
 */

public class HomeProductBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productId;
        private String productName;
        private String productAbstract;
        private String filePath;
        private String videoFilePath;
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
