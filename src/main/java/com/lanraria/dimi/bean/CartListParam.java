/*
 * Response whose data is the cart, as a list of CartProParam.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 购物车列表
 */

public class CartListParam extends BaseBean {
    private List<CartProParam> data;

    public List<CartProParam> getData() {
        return data;
    }
}
