/*
 * Holds one user's id, phone, bound card, creation time, name and two int amounts, edimi and
 * bigEdimi, each behind a plain getter and setter.
 */
package com.lanraria.dimi.bean;

public class UserBean {
    /**
     * Int fields read 0 when unset, so an id of 0 cannot be told apart from a missing one.
     */
    private int id;
    private String userPhone;
    /**
     * Nested bindingCardBean; null until set.
     */
    private bindingCardBean bindingCard;
    private String createTime;
    private int edimi;
    /**
     * Kept apart from edimi; the two values are stored and returned independently, with no sum or
     * conversion here.
     */
    private int bigEdimi;
    private String name;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public bindingCardBean getBindingCard() {
        return bindingCard;
    }

    public void setBindingCard(bindingCardBean bindingCard) {
        this.bindingCard = bindingCard;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEdimi() {
        return edimi;
    }

    public void setEdimi(int edimi) {
        this.edimi = edimi;
    }

    public int getBigEdimi() {
        return bigEdimi;
    }

    public void setBigEdimi(int bigEdimi) {
        this.bigEdimi = bigEdimi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
