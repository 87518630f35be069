/*
 * Checks that buy-now on a product detail sends just that product to order confirmation, without
 * touching the cart. The test waits for the detail to load, confirms the SKU dialog and reads the
 * single confirmed row. It then checks that the server's cart still holds its two seeded lines.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.OrderConfirmActivity;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;

import org.junit.Test;

public class BuyNowJobTest extends ShopTestBase {

    @Test
    public void buyNowConfirmsThatItemOutsideTheCart() throws Exception {
        login("13912345678", "abc123");
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "5"));
        // The buy button depends on the loaded detail, so the test waits for getDetailInfo before
        // tapping it.
        waitUntil(() -> detail.getDetailInfo() != null);
        detail.findViewById(R.id.p_d_go_buy).performClick();
        dialog().findViewById(R.id.s_sku_sure).performClick();
        OrderConfirmActivity confirm = (OrderConfirmActivity) startNext(detail);
        RecyclerView items = confirm.findViewById(R.id.oc_pro_list_view);
        waitForRows(items, 1);
        View item = row(items, 0);
        assertEquals("有机大米5kg", text(item, R.id.iocp_pro_name));
        assertEquals("X1", text(item, R.id.iocp_number));
        assertEquals("¥20.00", text(item, R.id.iocp_money));
        assertEquals(2, server.list("carts").size());
    }
}
