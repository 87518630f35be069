package com.lanraria.dimi.bean;

import java.util.List;

/**
 * data 为字符串列表的返回结果 (多个attachRootId)
 */

public class ImageBeanParam {
    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
