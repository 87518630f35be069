/*
 * Carries a return or exchange request: the constructor sets every field once and there are no
 * getters or setters, so the values leave the object only through code that reads fields directly.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 申请退换货时提交的实体
 */

public class productListbean {
    private List<jsonBean> productList;
    private String orderId;
    private int type;               // 3换货 2退货
    private String attachRootId;
    private String remark;
    private String returnReasonValue;
    private String returnReason;

    public productListbean(List<jsonBean> productList, String orderId, int type, String attachRootId,
                           String remark, String returnReasonValue, String returnReason) {
        // The list is stored as given, not copied, so later changes to the caller's list change
        // this request.
        this.productList = productList;
        this.orderId = orderId;
        this.type = type;
        this.attachRootId = attachRootId;
        this.remark = remark;
        this.returnReasonValue = returnReasonValue;
        this.returnReason = returnReason;
    }
}
