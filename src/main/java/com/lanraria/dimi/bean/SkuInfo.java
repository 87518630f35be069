package com.lanraria.dimi.bean;

/**
 * 选定规格的价格和库存
 */

public class SkuInfo {
    private int code;
    private String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        public String id;
        public String skuPrice;
        public String skuNum;
    }
}
