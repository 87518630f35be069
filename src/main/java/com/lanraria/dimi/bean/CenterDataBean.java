/*
 * User profile: id, names, phone, avatar, creation time, pay password, status, type, sex, age, two
 * rice balances, referrer, bound card and address list. Every getter returns its field unchanged,
 * and the address list is returned as the same object, not a copy.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 用户信息
 */

public class CenterDataBean {
    private int id;
    private String name;
    private String userName;
    private String userPhone;
    private String headImage;
    private String createTime;
    private String payPassword;
    /**
     * 两位以上: 第一位 0未认证, 其余为证件照状态
     */
    private int status;
    private int type;
    private int sex;
    private int age;
    /**
     * edimi and bigEdimi are longs, so balances beyond the int range still fit.
     */
    private long edimi;
    private long bigEdimi;
    private UserBean referee;
    private bindingCardBean bindingCard;
    private List<userAddressBean> userAddress;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public long getEdimi() {
        return edimi;
    }

    public long getBigEdimi() {
        return bigEdimi;
    }

    public UserBean getReferee() {
        return referee;
    }

    public bindingCardBean getBindingCard() {
        return bindingCard;
    }

    public List<userAddressBean> getUserAddress() {
        return userAddress;
    }
}
