/*
 * Result whose data is a list of strings, returned as the same list object.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * data 为字符串列表的返回结果 (多个attachRootId)
 */

public class ImageBeanParam extends BaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
