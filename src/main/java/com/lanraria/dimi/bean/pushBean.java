/*
 * Holds push messages: getData gives a DataBean whose list of pushDataBeanList may be null.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 推送消息列表
 */

public class pushBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<pushDataBeanList> list;

        public List<pushDataBeanList> getList() {
            return list;
        }
    }
}
