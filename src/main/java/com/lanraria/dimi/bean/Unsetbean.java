/*
 * Wraps an UnsetDataBean payload, which is null until filled.
 */
package com.lanraria.dimi.bean;

/**
 * 未结算的套餐
 */

public class Unsetbean extends BaseBean {
    private UnsetDataBean data;

    public UnsetDataBean getData() {
        return data;
    }
}
