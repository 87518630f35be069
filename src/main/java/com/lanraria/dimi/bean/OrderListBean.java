package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 订单列表
 */

public class OrderListBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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

            public List<ThOrderDetailListBean> getThOrderDetailList() {
                return thOrderDetailList;
            }

            public static class ThOrderDetailListBean {
                private String productName;
                private String filePath;
                private String skuAttrValues;
                private double unitPrice;
                private double orderPrice;
                private double quantity;

                public String getProductName() {
                    return productName;
                }

                public String getFilePath() {
                    return filePath;
                }

                public String getSkuAttrValues() {
                    return skuAttrValues;
                }

                public double getUnitPrice() {
                    return unitPrice;
                }

                public double getOrderPrice() {
                    return orderPrice;
                }

                public double getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
