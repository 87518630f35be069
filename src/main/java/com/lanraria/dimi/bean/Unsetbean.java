package com.lanraria.dimi.bean;

/**
 * 未结算的套餐
 */

public class Unsetbean {
    private int code;
    private String msg;
    private UnsetDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UnsetDataBean getData() {
        return data;
    }
}
