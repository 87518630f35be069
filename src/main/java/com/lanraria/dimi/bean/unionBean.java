package com.lanraria.dimi.bean;

/**
 * 联盟业绩  成功时 msg 为 "SUCCESS"
 */

public class unionBean {
    private String msg;
    private unionDataBean data;

    public String getMsg() {
        return msg;
    }

    public unionDataBean getData() {
        return data;
    }
}
