package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 银行卡列表
 */

public class BanckBean {
    private int code;
    private String msg;
    private List<BanckListBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BanckListBean> getData() {
        return data;
    }
}
