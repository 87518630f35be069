package com.lanraria.dimi.bean;

/**
 * data 为字符串的返回结果 (attachRootId)  部分接口的 msg 带链接或页面内容
 */

public class ImageBean {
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
