/*
 * Holds one page of products: getData gives the ProductParam list, null when absent, and
 * totalCount, 0 when absent.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 商品列表
 */

public class ProductListParam extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductParam> pageList;
        private int totalCount;

        public List<ProductParam> getPageList() {
            return pageList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
