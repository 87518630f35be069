/*
 * Confirm-order response listing each product with name, SKU, image, quantity, unit price,
 * deductible rice and shipping fee.
 */
package com.lanraria.dimi.bean;

import java.util.List;

/**
 * 确认订单的商品列表
 */

public class OrderConfirmParam extends BaseBean {
    private List<OrderConfirmProParam> data;

    public List<OrderConfirmProParam> getData() {
        return data;
    }

    public static class OrderConfirmProParam {
        private String productName;
        private String skuName;
        private String filePath;
        /**
         * The quantity is a string while the prices are doubles, so parse it before multiplying;
         * "2" with a stockPrice of 15.5 gives 31.0.
         */
        private String stockNum;
        private double stockPrice;
        /**
         * At 100 rice to 1 yuan, a value of 250 is worth 250 / 100 = 2.5 yuan off.
         */
        private double lowTradePrice;       // 可抵扣小米数  100小米=1元
        /**
         * The getter keeps the same spelling, getDeafultDelivery.
         */
        private double deafultDelivery;     // 运费

        public String getProductName() {
            return productName;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getStockNum() {
            return stockNum;
        }

        public double getStockPrice() {
            return stockPrice;
        }

        public double getLowTradePrice() {
            return lowTradePrice;
        }

        public double getDeafultDelivery() {
            return deafultDelivery;
        }
    }
}
