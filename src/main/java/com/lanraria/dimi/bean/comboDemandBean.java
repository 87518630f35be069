package com.lanraria.dimi.bean;

/**
 * 套餐要求  detail 由 MathExtend.parseDataStr 解析
 */

public class comboDemandBean {
    private String detail;

    public String getDetail() {
        return detail;
    }
}
