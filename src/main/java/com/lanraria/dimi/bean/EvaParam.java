/*
 * Review of one product, filled in when comments are submitted. It has setters and no getters, so
 * code here can fill it but cannot read it back.
 */
package com.lanraria.dimi.bean;

/**
 * 提交评论时  每个商品的评价
 */

public class EvaParam {
    /**
     * orderId, the buyer and seller customer ids and productId are strings stored as given;
     * nothing here checks them.
     */
    private String orderId;
    private String buyerCustId;
    private String sellerCustId;
    private String productId;
    /**
     * Held as an int, unlike the string ids around it.
     */
    private int totalAmount;
    private String buyerDesc;
    private String attachId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBuyerCustId(String buyerCustId) {
        this.buyerCustId = buyerCustId;
    }

    public void setSellerCustId(String sellerCustId) {
        this.sellerCustId = sellerCustId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setBuyerDesc(String buyerDesc) {
        this.buyerDesc = buyerDesc;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }
}
