/*
 * Response whose data holds a single default delivery address.
 */
package com.lanraria.dimi.bean;

/**
 * 默认收货地址
 */

public class AddressDefaultParam extends BaseBean {
    private AddressParam data;

    public AddressParam getData() {
        return data;
    }
}
