/*
 * Holds performance figures: a date string, the mkAchievements string kept raw for later parsing,
 * and an int total.
 */
package com.lanraria.dimi.bean;

/**
 * 联盟业绩数据  mkAchievements 由 MathExtend.parseData 解析
 */

public class unionDataBean {
    private String date;
    private String mkAchievements;
    private int totalAchievement;

    public String getDate() {
        return date;
    }

    public String getMkAchievements() {
        return mkAchievements;
    }

    public int getTotalAchievement() {
        return totalAchievement;
    }
}
