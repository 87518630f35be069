/*
 * Result whose data is a single string.
 */
package com.lanraria.dimi.bean;

/**
 * data 为字符串的返回结果 (订单号、支付串、附件id)
 */

public class BaseBeanParam extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
