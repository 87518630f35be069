/*
 * Wraps a SelectDataBean payload, which is null until filled.
 */
package com.lanraria.dimi.bean;

/**
 * 收款通道列表
 */

public class SelectBean extends BaseBean {
    private SelectDataBean data;

    public SelectDataBean getData() {
        return data;
    }
}
