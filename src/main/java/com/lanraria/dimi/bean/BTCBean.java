/*
 * Wallet response: total assets, yesterday's income, total income and fee rate. All four are kept
 * as the strings received, so any arithmetic on them needs parsing first.
 */
package com.lanraria.dimi.bean;

/**
 * 我的钱包
 */

public class BTCBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String totalAsset;
        private String yesterdayIncome;
        private String totalIncome;
        private String feeRate;

        public String getTotalAsset() {
            return totalAsset;
        }

        public String getYesterdayIncome() {
            return yesterdayIncome;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public String getFeeRate() {
            return feeRate;
        }
    }
}
