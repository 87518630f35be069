/*
 * Paged list of delivery addresses; pageList and totalCount are public fields that are read
 * directly.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 收货地址列表
 */

public class AddressListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<AddressParam> pageList;
        public int totalCount;
    }
}
