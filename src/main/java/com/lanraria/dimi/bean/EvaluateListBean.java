/*
 * Paged product reviews; pageList and totalCount are public fields that are read directly, with no
 * getters.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 商品评价列表
 */

public class EvaluateListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<EvaluateListParam> pageList;
        public int totalCount;
    }
}
