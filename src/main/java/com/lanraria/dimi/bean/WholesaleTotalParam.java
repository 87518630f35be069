/*
 * Holds the wholesale order history in three levels: getData gives userAchievement and an
 * OrdersBean, OrdersBean gives totalPage and the list, and each ListBean is one order with id,
 * state, quantity, level and pay time. Any level may be null when absent, so callers check each
 * before going down.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 趸货订单
 */

public class WholesaleTotalParam extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userAchievement;
        /**
         * DataBean.orders is the paged OrdersBean, while ListBean.orders is an int quantity; the
         * shared name does not mean the same thing.
         */
        private OrdersBean orders;

        public int getUserAchievement() {
            return userAchievement;
        }

        public OrdersBean getOrders() {
            return orders;
        }

        public static class OrdersBean {
            private int totalPage;
            private List<ListBean> list;

            public int getTotalPage() {
                return totalPage;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int id;
                private int state;
                private int orders;         // 进货数量
                private int productType;    // 等级
                private String payTime;

                public int getId() {
                    return id;
                }

                public int getState() {
                    return state;
                }

                public int getOrders() {
                    return orders;
                }

                public int getProductType() {
                    return productType;
                }

                public String getPayTime() {
                    return payTime;
                }
            }
        }
    }
}
