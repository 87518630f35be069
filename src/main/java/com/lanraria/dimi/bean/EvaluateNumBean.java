/*
 * Product review counts (allCount, goodCount, evalCount, badCount) kept as strings; parse them
 * before comparing or adding.
 */
package com.lanraria.dimi.bean;

/**
 * 商品评价数量
 */

public class EvaluateNumBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String allCount;
        public String goodCount;
        public String evalCount;
        public String badCount;
    }
}
