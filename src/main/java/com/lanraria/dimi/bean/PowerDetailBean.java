/*
 * Holds one page of records: getData gives totalPage and the list, and each record has a text
 * amount, a text creation time and an int type.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 算力记录
 */

public class PowerDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * amount and createTime stay strings as received; any numeric or date use needs
             * parsing by the caller.
             */
            private String amount;
            private String createTime;
            private int type;

            public String getAmount() {
                return amount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }
        }
    }
}
