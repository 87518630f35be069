/*
 * Drives the product detail screen's add-to-cart SKU dialog. The first test logs in, opens product
 * 1, picks value tags group by group, checks the prompt, stock and price each choice gives, then
 * adds two to the cart and reads the saved cart line back from the test server. The second test
 * opens product 5 without logging in and checks the quantity buttons when the count box is blank.
 * The tag helper finds a value by its group row and position, and type sets a text field directly,
 * without key events.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;

import org.junit.Test;

public class SkuCartJobTest extends ShopTestBase {

    @Test
    public void eachGroupChosenGivesPriceAndStockAndTheCartHoldsIt() throws Exception {
        // Logging in first makes the cart line saved at the end belong to this account; the test
        // expects that line to carry userId 2.
        login("13912345678", "abc123");
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "1"));
        // The add-to-cart button is pressed only once the product's details have arrived.
        waitUntil(() -> detail.getDetailInfo() != null);
        detail.findViewById(R.id.p_d_add_cart).performClick();
        Dialog sku = dialog();
        // With nothing chosen, the prompt names every group, each followed by a space, and
        // confirming is refused with a toast.
        assertEquals("请选择 颜色 尺码 ", text(sku.getWindow().getDecorView(), R.id.s_sku_choose));
        sku.findViewById(R.id.s_sku_sure).performClick();
        waitForToast("请选择商品属性");

        tag(sku, 0, 1).performClick();
        // Once a colour is picked, only the group still open stays in the prompt.
        assertEquals("请选择 尺码 ", text(sku.getWindow().getDecorView(), R.id.s_sku_choose));
        tag(sku, 1, 2).performClick();
        // Stock is waited for rather than asserted at once, because it changes some time after the
        // click; this colour and size give 0, so confirming is refused.
        waitUntil(() -> text(sku.getWindow().getDecorView(), R.id.s_sku_stock).equals("库存 0"));
        sku.findViewById(R.id.s_sku_sure).performClick();
        waitForToast("无此商品属性！");

        // Switching the colour back to the first value while keeping the third size gives a
        // combination with stock 20 and price 138.00, and the prompt turns into the quoted chosen
        // values.
        tag(sku, 0, 0).performClick();
        waitUntil(() -> text(sku.getWindow().getDecorView(), R.id.s_sku_stock).equals("库存 20"));
        assertEquals("￥138.00", text(sku.getWindow().getDecorView(), R.id.s_sku_price));
        assertEquals("已选: \"白色\" \"XL\" ", text(sku.getWindow().getDecorView(), R.id.s_sku_choose));
        type(sku, R.id.s_sku_edit, "2");
        sku.findViewById(R.id.s_sku_sure).performClick();
        waitForToast("加入购物车成功！");
        // The cart row is found on the test server by skuId 1003, and its stockNum must equal the
        // count of 2 typed above.
        JsonObject line = server.findBy("carts", "skuId", "1003");
        assertEquals(2, line.get("stockNum").getAsInt());
        assertEquals(2, line.get("userId").getAsInt());
    }

    @Test
    public void plusOrMinusOnAClearedCountGivesOne() throws Exception {
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "5"));
        waitUntil(() -> detail.getDetailInfo() != null);
        detail.findViewById(R.id.p_d_add_cart).performClick();
        Dialog sku = dialog();
        for (int button : new int[]{R.id.s_sku_add, R.id.s_sku_reduce}) {
            // The count is cleared before each button, so plus and minus both start from a blank
            // box and must both give "1".
            type(sku, R.id.s_sku_edit, "");
            sku.findViewById(button).performClick();
            assertEquals("1", text(sku.getWindow().getDecorView(), R.id.s_sku_edit));
        }
    }

    /** Value j of sku group i in the dialog. */
    private static View tag(Dialog sku, int i, int j) {
        // Each child of this list is one group row, and each row's s_sku_choose_two holds that
        // group's value views in order, so i counts groups and j counts values.
        ViewGroup group = (ViewGroup) sku.findViewById(R.id.s_sku_listview_show);
        return ((ViewGroup) group.getChildAt(i).findViewById(R.id.s_sku_choose_two)).getChildAt(j);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((android.widget.TextView) dialog.findViewById(id)).setText(text);
    }
}
