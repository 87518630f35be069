/*
 * Describes one news item in a list, with a text id, a title, a date, an int read value and the
 * image list.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 资讯
 */

public class PageListBean {
    private String newsId;
    private String title;
    private String addDate;
    private int read;
    /**
     * Null when the item has no images; the getter returns the list itself.
     */
    private List<String> imageList;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddDate() {
        return addDate;
    }

    public int getRead() {
        return read;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
