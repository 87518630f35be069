/*
 * One ad: image path, title and link URL as strings, each returned exactly as received.
 */
package com.lanraria.dimi.bean;

/**
 * 一条广告
 */

public class HomeBeanList {
    private String filePath;
    private String advTitle;
    private String advUrl;

    public String getFilePath() {
        return filePath;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public String getAdvUrl() {
        return advUrl;
    }
}
