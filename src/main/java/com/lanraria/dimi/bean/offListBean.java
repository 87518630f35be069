/*
 * Describes one venue: name, phone, address, latitude and longitude as text, and a region holding
 * only a name.
 */
package com.lanraria.dimi.bean;

/**
 * 线下体验馆
 */

public class offListBean {
    private String name;
    private String phone;
    private String address;
    /**
     * lat and lon are strings; callers parse them before any numeric use.
     */
    private String lat;
    private String lon;
    private RegionBean region;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public RegionBean getRegion() {
        return region;
    }

    /**
     * region is null when absent, so getRegion().getName() needs a check first.
     */
    public static class RegionBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
