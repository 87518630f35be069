/*
 * Holds one evaluation entry as strings: custName, headFilePath, buyer and seller text, total
 * amount and buyer add time, plus a list of attachments typed as this same class. Each attachment
 * therefore carries every field, with filePath among them.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 评论列表数据
 */

public class EvaluateListParam {

    private String custName;
    private String headFilePath;
    private String sellerDesc;
    /**
     * Total amount is a string, so no rounding or parsing happens here.
     */
    private String totalAmount;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getHeadFilePath() {
        return headFilePath;
    }

    public void setHeadFilePath(String headFilePath) {
        this.headFilePath = headFilePath;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBuyerAddTime() {
        return buyerAddTime;
    }

    public void setBuyerAddTime(String buyerAddTime) {
        this.buyerAddTime = buyerAddTime;
    }

    /**
     * These fields sit after their getters and setters; declaration order has no effect on access
     * in Java.
     */
    private String buyerAddTime;
    private String buyerDesc;

    public String getBuyerDesc() {
        return buyerDesc;
    }

    public void setBuyerDesc(String buyerDesc) {
        this.buyerDesc = buyerDesc;
    }

    public String getSellerDesc() {
        return sellerDesc;
    }

    public void setSellerDesc(String sellerDesc) {
        this.sellerDesc = sellerDesc;
    }

    public List<EvaluateListParam> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<EvaluateListParam> attachs) {
        this.attachs = attachs;
    }

    /**
     * Elements are EvaluateListParam too, so lists can nest to any depth; null until set.
     */
    private List<EvaluateListParam> attachs;
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


}
