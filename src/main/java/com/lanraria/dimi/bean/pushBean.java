package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 推送消息列表
 */

public class pushBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
