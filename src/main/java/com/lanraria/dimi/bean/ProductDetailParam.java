/*
 * Public-field record of strings whose skuAttrList nests more instances.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 产品详情 里面的参数
 */

public class ProductDetailParam {
    public String attrName;
    public List<ProductDetailParam> skuAttrList;

    public String sdId;
    public String sdValue;
    public String filePath;

}
