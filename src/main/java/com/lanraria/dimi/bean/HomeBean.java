/*
 * Home page ad response: data is a list of HomeBeanList entries.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 首页广告
 */

public class HomeBean extends BaseBean {
    private List<HomeBeanList> data;

    public List<HomeBeanList> getData() {
        return data;
    }
}
