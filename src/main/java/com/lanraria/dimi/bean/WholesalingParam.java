/*
 * Holds a wholesale package: getData returns a WholesalingInfo with name, price, settle time,
 * currentSmMarket and a list of NextSmMarket entries, each a totalAmount with its profitLevel.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 趸货套餐信息
 */

public class WholesalingParam extends BaseBean {
    private WholesalingInfo data;

    public WholesalingInfo getData() {
        return data;
    }

    public static class WholesalingInfo {
        private String name;
        private String price;           // 整数
        private String settleTime;
        private int currentSmMarket;
        private List<NextSmMarket> nextSmMarket;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public int getCurrentSmMarket() {
            return currentSmMarket;
        }

        public List<NextSmMarket> getNextSmMarket() {
            return nextSmMarket;
        }
    }

    /**
     * NextSmMarket is a sibling of WholesalingInfo, not nested in it, so code outside names it
     * WholesalingParam.NextSmMarket.
     */
    public static class NextSmMarket {
        private int totalAmount;
        private int profitLevel;

        public int getTotalAmount() {
            return totalAmount;
        }

        public int getProfitLevel() {
            return profitLevel;
        }
    }
}
