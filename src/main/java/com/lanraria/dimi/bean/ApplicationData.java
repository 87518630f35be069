package com.lanraria.dimi.bean;

/**
 * 用来记录当前Application 的所有数据
 */

public class ApplicationData {



    /**
     * Static, so one customer record is shared across the process. It is null until assigned.
     */
    public static CenterDataBean mCustomer; //用户的所有信息


}
