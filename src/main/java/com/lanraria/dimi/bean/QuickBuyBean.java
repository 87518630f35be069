package com.lanraria.dimi.bean;

/**
 * 立即购买  data 为 tradeId
 */

public class QuickBuyBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
