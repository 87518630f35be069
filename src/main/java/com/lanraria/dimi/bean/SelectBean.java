package com.lanraria.dimi.bean;

/**
 * 收款通道列表
 */

public class SelectBean {
    private int code;
    private String msg;
    private SelectDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SelectDataBean getData() {
        return data;
    }
}
