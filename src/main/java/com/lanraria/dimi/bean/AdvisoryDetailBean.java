/*
 * Response for one news item: title, addDate and content are strings, returned as received, with
 * no parsing or formatting here.
 */
package com.lanraria.dimi.bean;

/**
 * 资讯详情 (app/news/newsdetail.do)
 */
public class AdvisoryDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String addDate;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getContent() {
            return content;
        }
    }
}
