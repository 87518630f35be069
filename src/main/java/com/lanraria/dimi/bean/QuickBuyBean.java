package com.lanraria.dimi.bean;

/**
 * 立即购买  data 为 tradeId
 */

public class QuickBuyBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
