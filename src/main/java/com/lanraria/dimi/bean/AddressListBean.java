package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 收货地址列表
 */

public class AddressListBean {
    private int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public static class DataBean {
        public List<AddressParam> pageList;
        public int totalCount;
    }
}
