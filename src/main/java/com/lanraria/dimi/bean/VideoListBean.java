package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 视频列表
 */

public class VideoListBean {
    private int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public static class DataBean {
        public List<VideoParam> pageList;
        public int totalCount;
    }
}
