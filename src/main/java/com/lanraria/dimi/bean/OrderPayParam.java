/*
 * Holds the payment figures for an order: getData returns a DataBean whose two doubles read 0.0
 * when absent, and data itself is null until filled.
 */
package com.lanraria.dimi.bean;

/**
 * 订单支付明细
 */

public class OrderPayParam extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double paymentAmount;   // 需支付的人民币
        private double cashPay;         // 小米抵扣的金额

        public double getPaymentAmount() {
            return paymentAmount;
        }

        public double getCashPay() {
            return cashPay;
        }
    }
}
