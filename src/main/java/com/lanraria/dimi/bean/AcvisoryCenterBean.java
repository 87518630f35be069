/*
 * Response for the news list: data holds one page of PageListBean items and the server's
 * totalCount. The list is returned as the same object, not a copy.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 资讯列表
 */

public class AcvisoryCenterBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageListBean> pageList;
        private int totalCount;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
