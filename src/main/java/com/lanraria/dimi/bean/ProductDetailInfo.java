/*
 * Holds the product-detail response as public fields with no getters, so callers read and can
 * overwrite them directly.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 商品详情
 */

public class ProductDetailInfo extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String productId;
        public String productName;
        /**
         * Price, stock, lowest price, delivery fee and trading volume are strings; callers must
         * parse them before any arithmetic.
         */
        public String productPrice;
        public String num;                  // 库存
        public String lowTradePrice;
        public String deliveryFee;
        public int freeDelivery;            // 1 包邮
        public String tradingVolume;
        public String productDesc;
        public String theChairmanSaid;
        public String rawMaterial;
        public String productionProcess;
        public String functionalIntroduction;
        /**
         * attachs and productSkuList share the element type ProductDetailParam though they hold
         * different things.
         */
        public List<ProductDetailParam> attachs;         // 只用 filePath
        public List<ProductDetailParam> productSkuList;  // 规格
    }
}
