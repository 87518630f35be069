/*
 * Holds one list entry with a creation-time string, an optional UserBean, int bigEdimi and type
 * values, and an optional userRoleBean, each behind a plain getter and setter.
 */
package com.lanraria.dimi.bean;

public class DamiListBean {
//"data": {
//        "list": [
//        {
//        "createTime": "2017-02-14 15:55:26",
//        "user": null,
//        "bigEdimi": 1400,
//        "type": 0,
//        "userRole": null
//        },
    private String createTime;
    /**
     * Null in the sample entry above, so check it before reading its nested fields.
     */
    private UserBean user;
    private int bigEdimi;
    private int type;
    /**
     * Also null in the sample; the same check applies.
     */
    private userRoleBean userRole;



    public userRoleBean getUserRole() {
        return userRole;
    }

    public void setUserRole(userRoleBean userRole) {
        this.userRole = userRole;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getBigEdimi() {
        return bigEdimi;
    }

    public void setBigEdimi(int bigEdimi) {
        this.bigEdimi = bigEdimi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
