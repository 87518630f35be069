package com.lanraria.dimi.bean;

/**
 * 订单支付明细
 */

public class OrderPayParam {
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
