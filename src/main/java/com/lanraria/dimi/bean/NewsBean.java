/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanraria.dimi.bean;

public class NewsBean {
}
