/*
 * One page of capital records: totalPage, the record list, a total and a detail string. The
 * getters return the fields unchanged, and the list is not copied.
 */
package com.lanraria.dimi.bean;

import java.util.List;

public class CapitalDataBean {
    private int totalPage;
    private List<CapitalDataListBean> list;
    private int total;
    private String detail;

    public int getTotalPage() {
        return totalPage;
    }

    public List<CapitalDataListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public String getDetail() {
        return detail;
    }
}
