/*
 * One bank card: card id, number, CVN2, the bank (using BankListParam.BankBean) and the owning
 * UserBean; values are only read through getters.
 */
package com.lanraria.dimi.bean;

/**
 * 银行卡
 */

public class BanckListBean {
    private String cardId;
    private String cardNo;
    private String cvn2;
    private BankListParam.BankBean bank;
    private UserBean user;

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCvn2() {
        return cvn2;
    }

    public BankListParam.BankBean getBank() {
        return bank;
    }

    public UserBean getUser() {
        return user;
    }
}
