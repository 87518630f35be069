package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 首页广告
 */

public class HomeBean {
    private int code;
    private String msg;
    private List<HomeBeanList> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeBeanList> getData() {
        return data;
    }
}
