package com.lanraria.dimi.bean;

/**
 * 资讯详情 (app/news/newsdetail.do)
 */
public class AdvisoryDetailBean {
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
