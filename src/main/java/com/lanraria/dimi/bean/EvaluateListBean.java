package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 商品评价列表
 */

public class EvaluateListBean {
    private int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public static class DataBean {
        public List<EvaluateListParam> pageList;
        public int totalCount;
    }
}
