/*
 * Holds one page of videos as public fields: the VideoParam list and totalCount.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 视频列表
 */

public class VideoListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<VideoParam> pageList;
        public int totalCount;
    }
}
