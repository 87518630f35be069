package com.lanraria.dimi.bean;

/**
 * 收款 / 提现总额  无记录时 data 为 null
 */

public class ShouKuanBean extends BaseBean {
    private Double data;

    public Double getData() {
        return data;
    }
}
