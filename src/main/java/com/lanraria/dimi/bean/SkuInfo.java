/*
 * Holds public string fields for a chosen spec: id, price and stock, which callers parse.
 */
package com.lanraria.dimi.bean;

/**
 * 选定规格的价格和库存
 */

public class SkuInfo extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String skuPrice;
        public String skuNum;
    }
}
