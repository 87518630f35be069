/*
 * Describes one level with an int level number, a name, an int amount and the int number of the
 * next level.
 */
package com.lanraria.dimi.bean;

public class userRoleBean {
    private int profitLevel;// 级别
    private String name;
    /**
     * Whole int, so fractional amounts cannot be held; unset it reads 0.
     */
    private int totalAmount;// 升级金额
    /**
     * Stored apart from profitLevel; nothing here derives one from the other.
     */
    private int nextLevel;

    public int getProfitLevel() {
        return profitLevel;
    }

    public void setProfitLevel(int profitLevel) {
        this.profitLevel = profitLevel;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
