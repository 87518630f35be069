/*
 * Carries an order id together with a list of per-product EvaParam entries, forming the body sent
 * for an evaluation.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 提交评论时  提交的实体
 */

public class EvaSubmitParam {
    private String orderId;  //订单号
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<EvaParam> productEvaluateList;

    public List<EvaParam> getProductEvaluateList() {
        return productEvaluateList;
    }

    public void setProductEvaluateList(List<EvaParam> productEvaluateList) {
        this.productEvaluateList = productEvaluateList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
