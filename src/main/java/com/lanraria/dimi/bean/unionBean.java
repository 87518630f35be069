package com.lanraria.dimi.bean;

/**
 * 联盟业绩  成功时 msg 为 "SUCCESS"
 */

public class unionBean extends BaseBean {
    private unionDataBean data;

    public unionDataBean getData() {
        return data;
    }
}
