/*
 * Calls that the spec selection dialog makes back into the product detail page as the user picks
 * specs, changes the quantity or confirms.
 */
package com.lanraria.dimi.ui.activity.sku;

/**
 * 规格弹框回调商品详情页
 */
public interface ShopDeialPresenterCallBack {

    /**
     * 选择的规格变化：提示文字、是否全部选择、选中属性Id以@连接
     */
    void changeChooseSku(String chooseSkuName, boolean hasChooseAll, String attrIds);

    void changeNum(String num);

    /**
     * 规格全部选择后的价格、skuId、库存、规格名称
     */
    void changePrice(String price, String skuId, String stock, String skuName);

    /**
     * 确定：0加入购物车，其他立即购买（由打开弹框的类型决定）
     */
    void addCarOrGoPay(int type);
}
