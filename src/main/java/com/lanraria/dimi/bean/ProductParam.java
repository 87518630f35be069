/*
 * Carries one product's id, name, prices, image and video attachment strings, trading volume and
 * free-delivery value, all as plain strings with getters and setters, so nothing is parsed,
 * checked or defaulted.
 */
package com.lanraria.dimi.bean;

/**
 * 商品列表传递的参数 给下个页面使用
 */

public class ProductParam
{
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Price, cost and low trade price are strings, so sorting or summing them needs parsing first;
     * compared as text, "10.5" comes before "9.9".
     */
    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTradingVolume() {
        return tradingVolume;
    }

    public void setTradingVolume(String tradingVolume) {
        this.tradingVolume = tradingVolume;
    }

    public String getFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(String freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public String getLowTradePrice() {
        return lowTradePrice;
    }

    public void setLowTradePrice(String lowTradePrice) {
        this.lowTradePrice = lowTradePrice;
    }

    public String getAttachs() {
        return attachs;
    }

    public void setAttachs(String attachs) {
        this.attachs = attachs;
    }

    /**
     * Declared below the accessors that use them; Java field order does not affect access.
     */
    private String productName;
    private String productPrice;
    private String costPrice;
    private String filePath;
    private String tradingVolume;
    /**
     * A string rather than a boolean, so which values mean free delivery is up to whoever fills
     * it.
     */
    private String freeDelivery;
    private String lowTradePrice;




    private String attachs;//商品分类图片

    /**
     * Returns the single stored string; no list of videos is built here.
     */
    public String getVideoAttachs() {
        return videoAttachs;
    }

    public void setVideoAttachs(String videoAttachs) {
        this.videoAttachs = videoAttachs;
    }

    private String videoAttachs;//商品分类视频


}
