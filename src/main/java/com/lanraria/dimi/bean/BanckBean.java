/*
 * Response whose data is a bare list of bank cards.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 银行卡列表
 */

public class BanckBean extends BaseBean {
    private List<BanckListBean> data;

    public List<BanckListBean> getData() {
        return data;
    }
}
