package com.lanraria.dimi.bean;

/**
 * 默认收货地址
 */

public class AddressDefaultParam {
    private int code;
    private AddressParam data;

    public int getCode() {
        return code;
    }

    public AddressParam getData() {
        return data;
    }
}
