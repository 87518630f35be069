/*
 * Holds the list of offline venues from a response: getData gives the offListBean list and a
 * total.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 线下体验馆列表
 */

public class offLineBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<offListBean> list;
        /**
         * total reads 0 and list is null when the response leaves them out.
         */
        private int total;

        public List<offListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
