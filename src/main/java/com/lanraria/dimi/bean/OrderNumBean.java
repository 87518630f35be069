/*
 * Holds the per-status order counts: getData gives a DataBean with four int counts, each reading 0
 * when the response leaves it out.
 */
package com.lanraria.dimi.bean;

/**
 * 各状态的订单数量
 */

public class OrderNumBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int waitPay;
        private int waitSign;
        private int waitEvaluation;
        private int returningNum;

        public int getWaitPay() {
            return waitPay;
        }

        public int getWaitSign() {
            return waitSign;
        }

        public int getWaitEvaluation() {
            return waitEvaluation;
        }

        public int getReturningNum() {
            return returningNum;
        }
    }
}
