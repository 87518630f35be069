/*
 * Holds the user's province, city and area names; any of them may be null when absent.
 */
package com.lanraria.dimi.bean;

/**
 * 用户所在地区
 */

public class userAddressBean {
    private String provinceName;
    private String cityName;
    private String areaName;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }
}
