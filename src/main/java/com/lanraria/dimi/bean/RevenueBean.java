/*
 * Holds one page of records: getData gives totalPage and the list, and each record has text
 * amounts, an address, a creation time and an int type.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 收益 / 提币记录
 */

public class RevenueBean extends BaseBean {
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

        /**
         * Every value but type is a string as received; amounts are not parsed here, so callers
         * convert them before arithmetic, and type reads 0 when absent.
         */
        public static class ListBean {
            private String btcAmount;
            private String chr;
            private String address;
            private String createTime;
            private int type;

            public String getBtcAmount() {
                return btcAmount;
            }

            public String getChr() {
                return chr;
            }

            public String getAddress() {
                return address;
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
