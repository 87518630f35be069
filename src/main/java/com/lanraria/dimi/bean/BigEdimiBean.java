/*
 * Declares an empty public class; it holds no fields or methods.
 */
package com.lanraria.dimi.bean;

public class BigEdimiBean {
}
