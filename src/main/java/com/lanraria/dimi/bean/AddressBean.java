/*
 * Region list response; each DataBean has an id, name, areaId and areaName, plus a status that can
 * only be read through getStatus.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 地区列表
 */

public class AddressBean extends BaseBean {
    public List<DataBean> data;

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
