/*
 * Holds one page of return and exchange records: getData gives the page list and totalCount, and
 * each record carries ids, an amount, returned integral, validity, two delivery strings and its
 * products. Products use an empty subclass of ExProductBean's product type, so list and detail
 * share one set of fields.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 退换货列表
 */

public class ReturnBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageListBean> pageList;
        private int totalCount;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Hides the top-level PageListBean class within this file, as the nested type in
         * OrderListBean does.
         */
        public static class PageListBean {
            /**
             * tradeId is an int while orderId is text; the two ids are not interchangeable.
             */
            private int tradeId;
            private String orderId;
            private double amount;
            private int returnIntegral;
            private int validity;
            /**
             * Two separate delivery strings are kept as received; neither is derived from the
             * other here.
             */
            private String returnSendDeliveryNum;
            private String returnSendDeliveryNo;
            private List<ProductListBean> productList;

            public int getTradeId() {
                return tradeId;
            }

            public String getOrderId() {
                return orderId;
            }

            public double getAmount() {
                return amount;
            }

            public int getReturnIntegral() {
                return returnIntegral;
            }

            public int getValidity() {
                return validity;
            }

            public String getReturnSendDeliveryNum() {
                return returnSendDeliveryNum;
            }

            public String getReturnSendDeliveryNo() {
                return returnSendDeliveryNo;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            /** the same returned product as in the return detail */
            public static class ProductListBean extends ExProductBean.DataBean.ProductListBean {
            }
        }
    }
}
