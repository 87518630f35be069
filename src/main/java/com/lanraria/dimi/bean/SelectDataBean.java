/*
 * Wraps a list of SelectListBean entries; the getter returns the stored list itself.
 */
package com.lanraria.dimi.bean;

import java.util.List;

public class SelectDataBean {
    private List<SelectListBean> list;

    public List<SelectListBean> getList() {
        return list;
    }

    public void setList(List<SelectListBean> list) {
        this.list = list;
    }
}
