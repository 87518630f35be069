package com.lanraria.dimi.bean;

/**
 * data 为字符串的返回结果 (订单号、支付串、附件id)
 */

public class BaseBeanParam {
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
