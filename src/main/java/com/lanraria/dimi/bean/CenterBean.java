/*
 * Response wrapping the user profile in CenterDataBean.
 */
package com.lanraria.dimi.bean;

/**
 * 用户信息返回结果
 */

public class CenterBean extends BaseBean {
    private CenterDataBean data;

    public CenterDataBean getData() {
        return data;
    }
}
