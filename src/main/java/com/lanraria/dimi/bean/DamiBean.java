/*
 * Paged response for rice records or fan lists: totalPage and the DamiListBean entries of one
 * page.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 大米记录 / 粉丝列表
 */

public class DamiBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<DamiListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DamiListBean> getList() {
            return list;
        }
    }
}
