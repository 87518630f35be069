package com.lanraria.dimi.bean;

/**
 * 用户信息返回结果
 */

public class CenterBean {
    private int code;
    private String msg;
    private CenterDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CenterDataBean getData() {
        return data;
    }
}
