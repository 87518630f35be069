package com.lanraria.dimi.bean;

/**
 * 收款 / 提现总额  无记录时 data 为 null
 */

public class ShouKuanBean {
    private int code;
    private Double data;

    public int getCode() {
        return code;
    }

    public Double getData() {
        return data;
    }
}
