/*
 * Response for the experience-hall application log: data holds a list of ListBean entries and a
 * total. Each entry has the applicant's name, phone, address and apply time, a numeric status and
 * a nested RegionBean.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 体验馆申请记录
 */

public class ApplyLogBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean {
            private String name;
            private RegionBean region;
            private String address;
            private String applyTime;
            private String phone;
            /**
             * A raw int; nothing in this class gives its values a meaning.
             */
            private int status;

            public String getName() {
                return name;
            }

            public RegionBean getRegion() {
                return region;
            }

            public String getAddress() {
                return address;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getPhone() {
                return phone;
            }

            public int getStatus() {
                return status;
            }

            public static class RegionBean {
                /**
                 * Only the region's name is kept; no id is read here.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
