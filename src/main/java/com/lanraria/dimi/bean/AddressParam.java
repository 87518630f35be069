/*
 * A delivery address. It is Serializable, so it can be sent in an Intent extra or a Bundle.
 */
package com.lanraria.dimi.bean;

import java.io.Serializable;

/**
 * 收货地址
 */

public class AddressParam implements Serializable {
    public String addressId;
    public String consignee;
    public String phone;
    public String areaId;
    public String areaName;
    public String streetAddress;
    /**
     * An int flag rather than a boolean; it has no getter, so read the field directly.
     */
    public int isDefault;

    public String getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }
}
