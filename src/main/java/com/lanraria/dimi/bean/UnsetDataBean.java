/*
 * Groups a list of userRoleBean entries, each with a level, name, amount and next level, with one
 * comboDemandBean; both are null until set and returned as stored.
 */
package com.lanraria.dimi.bean;

import java.util.List;

public class UnsetDataBean {
    private List<userRoleBean> userRoles;
    private comboDemandBean comboDemand;

    public List<userRoleBean> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<userRoleBean> userRoles) {
        this.userRoles = userRoles;
    }

    public comboDemandBean getComboDemand() {
        return comboDemand;
    }

    public void setComboDemand(comboDemandBean comboDemand) {
        this.comboDemand = comboDemand;
    }
}
