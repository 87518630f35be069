/*
 * Models a response with an int code, a message string and a CreditCenterData payload, which in
 * turn nests objects for a combo total, achievement and profit strings, and an int profit level.
 * Every nested class is a non-static inner class, so building one directly needs an enclosing
 * instance, for example param.new CreditCenterData(). All values are plain fields behind getters
 * and setters with no checks or defaults.
 */
package com.lanraria.dimi.bean;

/**
 * 公信中心  个人账户
 */

public class CreditCenterParam {



    public CreditCenterData getData() {
        return data;
    }

    public void setData(CreditCenterData data) {
        this.data = data;
    }

    /**
     * Payload object; each of its four fields stays null until set.
     */
    public class CreditCenterData
    {
        /**
         * Kept as a string, so any count must be parsed by the caller.
         */
        private String directFans;
        private userCombo userCombo;
        private userAchievemnt userAchievement;
        private userRole userRole;

        public CreditCenterParam.userRole getUserRole() {
            return userRole;
        }

        public void setUserRole(CreditCenterParam.userRole userRole) {
            this.userRole = userRole;
        }

        public CreditCenterParam.userAchievemnt getUserAchievement() {
            return userAchievement;
        }

        public void setUserAchievement(CreditCenterParam.userAchievemnt userAchievement) {
            this.userAchievement = userAchievement;
        }

        public CreditCenterParam.userCombo getUserCombo() {
            return userCombo;
        }

        public void setUserCombo(CreditCenterParam.userCombo userCombo) {
            this.userCombo = userCombo;
        }

        public String getDirectFans() {
            return directFans;
        }

        public void setDirectFans(String directFans) {
            this.directFans = directFans;
        }
    }

    /**
     * Holds just an int level; when unset it reads 0, so an explicit 0 looks the same as a missing
     * value.
     */
    public class userRole
    {
        private int profitLevel;

        public int getProfitLevel() {
            return profitLevel;
        }

        public void setProfitLevel(int profitLevel) {
            this.profitLevel = profitLevel;
        }
    }

        /**
         * All three figures are strings, so any sum or comparison needs parsing by the caller
         * first.
         */
        public class userAchievemnt
        {
            private String totalAchievement;
            private String totalProfit;
            private String selfAchievement;

            public String getTotalAchievement() {
                return totalAchievement;
            }

            public void setTotalAchievement(String totalAchievement) {
                this.totalAchievement = totalAchievement;
            }

            public String getTotalProfit() {
                return totalProfit;
            }

            public void setTotalProfit(String totalProfit) {
                this.totalProfit = totalProfit;
            }

            public String getSelfAchievement() {
                return selfAchievement;
            }

            public void setSelfAchievement(String selfAchievement) {
                this.selfAchievement = selfAchievement;
            }
        }

                /**
                 * Wraps a single total string with no parsing.
                 */
                public class userCombo
                {
                    private  String total;

                    public String getTotal() {
                        return total;
                    }

                    public void setTotal(String total) {
                        this.total = total;
                    }
                }





    /**
     * Starts at 0 until set, like any unassigned int field.
     */
    private int code;
    private String msg;
    /**
     * Declared below the getData and setData accessors that use it; null until set.
     */
    private CreditCenterData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
