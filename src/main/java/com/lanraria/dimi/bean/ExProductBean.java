/*
 * Return or exchange detail: trade and order ids, add time, refund amount, returned integral,
 * validity, reason, remarks, return shipment numbers, returned products and attached images. The
 * getters return each field as it is, and the nested lists are the same objects, not copies.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 退换货详情
 */

public class ExProductBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int tradeId;
        private String orderId;
        private String addTime;
        /**
         * amount is a double, as are each product's price and orderPrice, so totals computed from
         * them can show binary rounding.
         */
        private double amount;
        private int returnIntegral;
        /**
         * A raw int; nothing in this class gives its values a meaning.
         */
        private int validity;
        private String returnReason;
        private String remark;
        /**
         * Kept apart from remark; both are plain strings returned unchanged.
         */
        private String checkRemark;
        /**
         * Both returnSendDeliveryNum and returnSendDeliveryNo are kept; which one a screen reads
         * is decided outside this class.
         */
        private String returnSendDeliveryNum;
        private String returnSendDeliveryNo;
        private List<ProductListBean> productList;
        private List<FilePathListBean> filePathList;

        public int getTradeId() {
            return tradeId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getAddTime() {
            return addTime;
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

        public String getReturnReason() {
            return returnReason;
        }

        public String getRemark() {
            return remark;
        }

        public String getCheckRemark() {
            return checkRemark;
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

        public List<FilePathListBean> getFilePathList() {
            return filePathList;
        }

        /**
         * One returned product line: name, image path, SKU name, price, orderPrice, and returnNum
         * as an int count.
         */
        public static class ProductListBean {
            private String productName;
            private String filePath;
            private String skuCodeName;
            private double price;
            private double orderPrice;
            private int returnNum;

            public String getProductName() {
                return productName;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getSkuCodeName() {
                return skuCodeName;
            }

            public double getPrice() {
                return price;
            }

            public double getOrderPrice() {
                return orderPrice;
            }

            public int getReturnNum() {
                return returnNum;
            }
        }

        /**
         * Wraps a single image path; the list holds these objects, not bare strings, so callers
         * call getFilePath on each one.
         */
        public static class FilePathListBean {
            private String filePath;

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
