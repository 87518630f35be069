/*
 * Package list response. MealInfo is Serializable, so one entry can be passed in an Intent extra.
 * Its price and content keep the string forms noted on those fields.
 */
package com.lanraria.dimi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐列表
 */

public class MealListParam extends BaseBean {
    private List<MealInfo> data;

    public List<MealInfo> getData() {
        return data;
    }

    public static class MealInfo implements Serializable {
        private String id;
        private String name;
        private String price;       // 整数
        private String imagePath;
        /**
         * Split on "," to get the tags; for example "A,B".split(",") gives two tags, A and B.
         */
        private String content;     // 以逗号分隔的标签
        /**
         * A boolean flag, read through isRent rather than a get method.
         */
        private boolean rent;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getContent() {
            return content;
        }

        public boolean isRent() {
            return rent;
        }
    }
}
