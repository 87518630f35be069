package com.lanraria.dimi.bean;

/**
 * 商品评价数量
 */

public class EvaluateNumBean {
    private int code;
    private String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        public String allCount;
        public String goodCount;
        public String evalCount;
        public String badCount;
    }
}
