/*
 * Wraps a list of ContactsInfo entries, set through its only constructor or the setter and
 * returned as stored.
 */
package com.lanraria.dimi.bean;

import java.util.List;

public class matchUserListBean {
    private List<ContactsInfo> list;


    public List<ContactsInfo> getList() {
        return list;
    }

    public void setList(List<ContactsInfo> list) {
        this.list = list;
    }

    public matchUserListBean(List<ContactsInfo> list) {
        this.list = list;
    }
}
