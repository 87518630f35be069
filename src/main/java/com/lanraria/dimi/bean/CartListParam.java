package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 购物车列表
 */

public class CartListParam {
    private int code;
    private String msg;
    private List<CartProParam> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CartProParam> getData() {
        return data;
    }
}
