package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 地区列表
 */

public class AddressBean {
    private int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public static class DataBean {
        public String id;
        public String name;
        public String areaId;
        public String areaName;
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
