/*
 * Holds the order-detail response: getData returns one DataBean with the order's header values and
 * its list of ThOrderDetailListBean lines. Nothing in the class assigns the response fields, so
 * they keep Java defaults (null, 0, 0.0) unless something outside writes the fields directly. Each
 * line mixes read-only values from the response with four fields that screens set through setters
 * while the user edits a return or a review. OrderListBean reuses the line type through an empty
 * subclass, so both screens share these fields.
 */
package com.lanraria.dimi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailBean extends BaseBean {
    /**
     * Null until filled from a response; the getter hands back whatever is there, so screens must
     * check it before reading any order value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One order's header: text ids and statuses, payType and evaluate as raw ints, three money
     * amounts as doubles, point, a logistics pair, customer ids and the order lines; absent values
     * read as null, 0 or 0.0.
     */
    public static class DataBean {
        private String orderId;
        private String orderStatus;
        private String paymentStatus;
        private int payType;
        private int evaluate;
        private String orderDate;
        private String contactPhone;
        private String receiveName;
        private String sureAddress;
        private double paymentFee;
        private double paymentAmount;
        private double deliveryFee;
        private int point;
        private String logisticsNu;
        private String logisticsCom;
        private String custId;
        private String saleCustId;
        /**
         * Null when the response has no lines; the getter returns this same list, so changes made
         * through it change the order.
         */
        private List<ThOrderDetailListBean> thOrderDetailList;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public int getPayType() {
            return payType;
        }

        public int getEvaluate() {
            return evaluate;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getSureAddress() {
            return sureAddress;
        }

        public double getPaymentFee() {
            return paymentFee;
        }

        public double getPaymentAmount() {
            return paymentAmount;
        }

        public double getDeliveryFee() {
            return deliveryFee;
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

        public String getCustId() {
            return custId;
        }

        public String getSaleCustId() {
            return saleCustId;
        }

        public List<ThOrderDetailListBean> getThOrderDetailList() {
            return thOrderDetailList;
        }

        /**
         * One line of an order; the fields from the response have getters only, and the four local
         * fields are the only ones with setters.
         */
        public static class ThOrderDetailListBean {
            private String ordDetailId;
            private String productId;
            private String productName;
            private String filePath;
            private String skuAttrValues;
            private double unitPrice;
            private double orderPrice;
            private double payAmount;
            /**
             * Quantity is a double, not an int, so a count of 2 is held as 2.0 and callers convert
             * it before any integer use.
             */
            private double quantity;
            private int point;
            /**
             * 以下为本地数据: 退换数量、评价星级、评价内容、评价图片
             */
            private int returnEditNum;
            private int mEvaStar;
            private String mEvaContent;
            private ArrayList<Filepath> mFilePathList;

            public String getOrdDetailId() {
                return ordDetailId;
            }

            public String getProductId() {
                return productId;
            }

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

            public double getPayAmount() {
                return payAmount;
            }

            public double getQuantity() {
                return quantity;
            }

            public int getPoint() {
                return point;
            }

            public int getReturnEditNum() {
                return returnEditNum;
            }

            /**
             * Stores any int with no check against quantity or against zero; keeping it in range
             * is up to the caller.
             */
            public void setReturnEditNum(int returnEditNum) {
                this.returnEditNum = returnEditNum;
            }

            public int getmEvaStar() {
                return mEvaStar;
            }

            /**
             * No range check; any int is kept as the star value.
             */
            public void setmEvaStar(int mEvaStar) {
                this.mEvaStar = mEvaStar;
            }

            public String getmEvaContent() {
                return mEvaContent;
            }

            public void setmEvaContent(String mEvaContent) {
                this.mEvaContent = mEvaContent;
            }

            public ArrayList<Filepath> getmFilePathList() {
                return mFilePathList;
            }

            /**
             * Keeps the given list itself, not a copy, so the caller and this line share it; the
             * field is null until first set.
             */
            public void setmFilePathList(ArrayList<Filepath> mFilePathList) {
                this.mFilePathList = mFilePathList;
            }
        }
    }
}
