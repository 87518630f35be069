/*
 * Holds a list of entries, each an int status and a text amount.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 算力列表
 */

public class PowerBean extends BaseBean {
    /**
     * Here data is a list at the top level, not wrapped in a DataBean; it is null when absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String amount;

        public int getStatus() {
            return status;
        }

        public String getAmount() {
            return amount;
        }
    }
}
