/*
 * Courier company list: data is a bare list, and each DataBean pairs expressNo with expressName as
 * strings.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 物流公司列表
 */

public class LogistcsBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String expressNo;
        private String expressName;

        public String getExpressNo() {
            return expressNo;
        }

        public String getExpressName() {
            return expressName;
        }
    }
}
