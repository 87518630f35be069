/*
 * One cart line: trade id, stock id, quantity, unit price, product name, SKU name and image path,
 * all as strings. stockNum is the only field with a setter, so quantity is the one value code can
 * change after parsing.
 */
package com.lanraria.dimi.bean;

/**
 * 购物车里的商品
 */

public class CartProParam {
    private String tradeId;
    private String stockId;
    /**
     * The quantity is text; parse it before using it in arithmetic, for example "3" becomes 3.
     */
    private String stockNum;
    private String stockPrice;
    private String stockName;
    private String skuName;
    private String filePath;

    public String getTradeId() {
        return tradeId;
    }

    public String getStockId() {
        return stockId;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getFilePath() {
        return filePath;
    }
}
