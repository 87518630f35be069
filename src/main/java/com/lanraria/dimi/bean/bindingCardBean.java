/*
 * Describes a bound card as its number and its bank, the bank typed as BankListParam.BankBean.
 */
package com.lanraria.dimi.bean;

/**
 * 绑定的银行卡
 */

public class bindingCardBean {
    private String cardNo;
    private BankListParam.BankBean bank;

    public String getCardNo() {
        return cardNo;
    }

    public BankListParam.BankBean getBank() {
        return bank;
    }
}
