package com.lanraria.dimi.bean;

/**
 * 资金记录 / 剩余套餐
 */

public class CapitalBean {
    private int code;
    private String msg;
    private CapitalDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CapitalDataBean getData() {
        return data;
    }
}
