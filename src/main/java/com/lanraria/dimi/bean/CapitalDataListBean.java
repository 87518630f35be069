/*
 * One capital record, used for receipts, withdrawals and rice entries: time, status, order number,
 * amounts, price, fee rate and an edimi count, plus nested user, card and edimi method objects.
 */
package com.lanraria.dimi.bean;

/**
 * 一条资金记录 (收款、提现、大米)
 */

public class CapitalDataListBean {
    private String createTime;
    private int status;
    /**
     * amount, accAmount, price and feerate are doubles, so sums of them can show binary rounding;
     * format them before display.
     */
    private double amount;
    private double accAmount;
    private double price;
    private double feerate;
    private int edimi;
    private String orderNo;
    private UserBean user;
    private bindingCardBean card;
    private EdimiMethodBean edimiMethod;

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public double getAccAmount() {
        return accAmount;
    }

    public double getPrice() {
        return price;
    }

    public double getFeerate() {
        return feerate;
    }

    public int getEdimi() {
        return edimi;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public UserBean getUser() {
        return user;
    }

    public bindingCardBean getCard() {
        return card;
    }

    public EdimiMethodBean getEdimiMethod() {
        return edimiMethod;
    }

    /**
     * Method of an edimi change: a numeric id and a text description. MethodBean.DataBean has the
     * same fields, but its id is a String.
     */
    public static class EdimiMethodBean {
        private int id;
        private String description;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }
}
