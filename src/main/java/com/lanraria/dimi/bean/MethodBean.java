/*
 * Only the nested DataBean carries data, a String id and a description; the outer class has no
 * fields of its own.
 */
package com.lanraria.dimi.bean;

/**
 * 小米收支方式
 */

public class MethodBean {

    public static class DataBean {
        private String id;
        private String description;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }
}
