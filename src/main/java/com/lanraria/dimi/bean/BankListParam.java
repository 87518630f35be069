/*
 * Response listing banks. BankBean, with a numeric id and a name, is also the type of
 * BanckListBean's bank field, so changing it affects both.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 银行列表
 */

public class BankListParam extends BaseBean {
    private List<BankBean> data;

    public List<BankBean> getData() {
        return data;
    }

    /**
     * 银行  也是银行卡里的 bank
     */
    public static class BankBean {
        private int id;
        private String bankName;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
