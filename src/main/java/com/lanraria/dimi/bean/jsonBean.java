/*
 * Pairs an order-detail id string with an int return count; the accessors are named orderDetailId
 * while the field is ordDetailId.
 */
package com.lanraria.dimi.bean;

public class jsonBean {

    private String ordDetailId;
    private int returnNum;

    /**
     * Only constructor, so both values must be supplied at creation.
     */
    public jsonBean(String ordDetailId, int returnNum) {
        this.ordDetailId = ordDetailId;
        this.returnNum = returnNum;
    }

    public String getOrderDetailId() {
        return ordDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.ordDetailId = orderDetailId;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }
}
