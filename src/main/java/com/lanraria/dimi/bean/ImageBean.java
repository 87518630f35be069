package com.lanraria.dimi.bean;

/**
 * data 为字符串的返回结果 (attachRootId)  部分接口的 msg 带链接或页面内容
 */

public class ImageBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
