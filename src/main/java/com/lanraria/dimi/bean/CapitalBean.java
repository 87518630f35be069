/*
 * Response wrapping one CapitalDataBean page.
 */
package com.lanraria.dimi.bean;

/**
 * 资金记录 / 剩余套餐
 */

public class CapitalBean extends BaseBean {
    private CapitalDataBean data;

    public CapitalDataBean getData() {
        return data;
    }
}
