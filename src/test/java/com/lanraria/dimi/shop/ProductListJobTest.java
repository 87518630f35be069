/*
 * Checks the product list's two-column grid. A first page shows ten products, a scroll to the end
 * loads the last two, and the twelfth cell opens product 12's detail page. The second test has the
 * helper retry a failed page.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.activity.ProductListActivity;

import org.junit.Test;

public class ProductListJobTest extends ShopTestBase {

    @Test
    public void gridOfTenAPageLoadsMoreUntilTheEndAndOpensAProduct() throws Exception {
        ProductListActivity list = start(ProductListActivity.class);
        RecyclerView grid = find(list.getWindow().getDecorView(), R.id.pl_recycler_view);
        waitForRows(grid, 10);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = row(grid, 0);
        assertEquals("纯棉圆领T恤", text(first, R.id.l_pro_name));
        assertEquals("¥128.00", text(first, R.id.l_pro_price));
        // Each cell shows name, price and profit to two decimal places, here product 1 at 128.00
        // with 30.00 profit.
        assertEquals("利润30.00元", text(first, R.id.l_pro_profit));

        scrollDown(grid);
        waitForRows(grid, 12);

        // Row 11 is the twelfth cell, product 12, whose id goes to the detail page as a string
        // extra.
        row(grid, 11).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("productId"));
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        ProductListActivity list = start(ProductListActivity.class);
        RecyclerView grid = find(list.getWindow().getDecorView(), R.id.pl_recycler_view);
        loadMoreAgainAfterAFailure(grid, 12);
    }
}
