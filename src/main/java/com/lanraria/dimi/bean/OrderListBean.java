/*
 * Holds one page of the order list: getData gives the page's orders and totalCount, and each order
 * carries part of the detail header plus its lines. The line type is an empty subclass of the
 * order-detail line, so list lines keep the same server fields and local setters.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 订单列表
 */

public class OrderListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * pageList is null when absent and totalCount reads 0, so a missing page and an empty page
         * look the same through totalCount.
         */
        private List<PageListBean> pageList;
        private int totalCount;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * This nested PageListBean hides the top-level com.lanraria.dimi.bean.PageListBean inside
         * this file, so the plain name here always means the nested order type.
         */
        public static class PageListBean {
            private String orderId;
            private String orderStatus;
            private int evaluate;
            private double paymentFee;
            private double paymentAmount;
            private int point;
            private String logisticsNu;
            private String logisticsCom;
            private List<ThOrderDetailListBean> thOrderDetailList;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public int getEvaluate() {
                return evaluate;
            }

            public double getPaymentFee() {
                return paymentFee;
            }

            public double getPaymentAmount() {
                return paymentAmount;
            }

            public int getPoint() {
                return point;
            }

            public String getLogisticsNu() {
                return logisticsNu;
            }

            public String getLogisticsCom() {
                return logisticsCom;
            }

            /**
             * Typed with the nested subclass; its elements can be used as OrderDetailBean lines,
             * but the list itself is not a List of the parent type, since Java generics do not
             * convert.
             */
            public List<ThOrderDetailListBean> getThOrderDetailList() {
                return thOrderDetailList;
            }

            /** an order line, as the order detail has it */
            public static class ThOrderDetailListBean extends OrderDetailBean.DataBean.ThOrderDetailListBean {
            }
        }
    }
}
