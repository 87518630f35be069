/*
 * Describes one push message with text content, a text creation time and an int type, 0 when
 * absent.
 */
package com.lanraria.dimi.bean;

/**
 * 一条推送消息
 */

public class pushDataBeanList {
    private String content;
    private String createTime;
    private int type;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }
}
