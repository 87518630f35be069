/*
 * Code and msg shared by the responses that extend it. The int constructor builds EventBus events;
 * for example, code 2 makes MainActivity open the cart tab.
 */
package com.lanraria.dimi.bean;

/**
 * 服务器返回的基本结果  也用作EventBus事件
 */

public class BaseBean {
    private int code;
    private String msg;

    public BaseBean() {
    }

    public BaseBean(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
