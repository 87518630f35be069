package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.OrderConfirmActivity;
import com.lanraria.dimi.ui.fragment.MainCartFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Exercises the cart tab against the fake server's two seeded cart lines. The first test covers
 * checking lines and the running total, count changes pushed to the server, checkout and deleting
 * everything. The second covers refusals: counts below one and actions with nothing checked.
 * openCart logs in, shows the cart tab and waits for both lines, and it stores the MainActivity in
 * main because checkout is started from that activity. A third test shows that a cart fragment
 * made visible before it has a view still loads its lines once its view is created.
 */
public class CartJobTest extends ShopTestBase {

    private static final String TOO_FEW = "受不了了,宝贝不能再减少了哦!";

    @Test
    public void cartChecksTotalsChangesCountsDeletesAndChecksOut() throws Exception {
        View cart = openCart();
        RecyclerView list = find(cart, R.id.c_recycler_view);
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.icl_product_name));
        assertEquals("白色,L", text(row(list, 0), R.id.icl_product_sku));
        assertEquals("¥59.00", text(row(list, 1), R.id.icl_product_price));
        assertEquals("2", text(row(list, 1), R.id.icl_num_edit));
        row(list, 0).findViewById(R.id.icl_checkbox).performClick();
        assertEquals("¥128.00", text(cart, R.id.c_all_price));
        row(list, 1).findViewById(R.id.icl_checkbox).performClick();
        assertTrue(((CheckBox) cart.findViewById(R.id.c_choose_all_pro)).isChecked());
        assertEquals("¥246.00", text(cart, R.id.c_all_price));
        cart.findViewById(R.id.c_choose_all_pro).performClick();
        assertEquals("¥0.00", text(cart, R.id.c_all_price));
        // The select-all box toggles: the first tap clears both lines to 0.00 and the second
        // checks them again.
        cart.findViewById(R.id.c_choose_all_pro).performClick();
        assertEquals("¥246.00", text(cart, R.id.c_all_price));

        row(list, 0).findViewById(R.id.icl_num_add).performClick();
        waitUntil(() -> text(cart, R.id.c_all_price).equals("¥374.00"));
        assertEquals(2, server.findBy("carts", "tradeId", "1").get("stockNum").getAsInt());
        row(list, 1).findViewById(R.id.icl_num_reduce).performClick();
        waitUntil(() -> text(cart, R.id.c_all_price).equals("¥315.00"));
        typeCount(row(list, 1), "5");
        waitUntil(() -> text(cart, R.id.c_all_price).equals("¥551.00"));
        assertEquals(5, server.findBy("carts", "tradeId", "2").get("stockNum").getAsInt());

        cart.findViewById(R.id.c_go_pay).performClick();
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), checkout.getComponent().getClassName());
        // The ids of the checked lines are joined with "@" into the tradeId extra.
        assertEquals("1@2", checkout.getStringExtra("tradeId"));

        // The top-right control has to be tapped before the delete button is used.
        cart.findViewById(R.id.top_right).performClick();
        cart.findViewById(R.id.c_delete).performClick();
        confirm(true);
        waitUntil(() -> server.list("carts").size() == 0);
        waitUntil(() -> cart.findViewById(R.id.c_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.c_list_parent).getVisibility());
    }

    @Test
    public void countsBelowOneAndNothingCheckedAreRefused() throws Exception {
        View cart = openCart();
        RecyclerView list = find(cart, R.id.c_recycler_view);
        row(list, 0).findViewById(R.id.icl_num_reduce).performClick();
        waitForToast(TOO_FEW);
        // Resetting the toasts makes the next wait see only a new toast and not the one already
        // shown.
        ShadowToast.reset();
        typeCount(row(list, 0), "0");
        waitForToast(TOO_FEW);
        ShadowToast.reset();
        typeCount(row(list, 0), "");
        waitForToast(TOO_FEW);
        assertEquals(1, server.findBy("carts", "tradeId", "1").get("stockNum").getAsInt());
        cart.findViewById(R.id.c_go_pay).performClick();
        waitForToast("请选择要结算的商品！");
        cart.findViewById(R.id.top_right).performClick();
        cart.findViewById(R.id.c_delete).performClick();
        waitForToast("请选择要删除的商品！");
        assertEquals(2, server.list("carts").size());
    }

    @Test
    public void aCartShownBeforeItsViewIsMadeLoadsOnceMade() throws Exception {
        main = login("13912345678", "abc123");
        MainCartFragment cart = (MainCartFragment) MainCartFragment.getInstance();
        // The visible hint is set before the fragment is added, so the load has to happen once its
        // view exists and not at the moment it becomes visible.
        cart.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        waitForRows((RecyclerView) cart.getView().findViewById(R.id.c_recycler_view), 2);
    }

    /**
     * Set by openCart and by the third test, and read at checkout to find the started intent.
     */
    private MainActivity main;

    /** Logs in with two lines in the cart and shows the cart tab. */
    private View openCart() throws Exception {
        main = login("13912345678", "abc123");
        main.findViewById(R.id.main_tab_cart).performClick();
        View cart = fragment(main, MainCartFragment.class).getView();
        waitForRows((RecyclerView) cart.findViewById(R.id.c_recycler_view), 2);
        return cart;
    }

    /** Taps a line's count and types a new one in the count dialog. */
    private void typeCount(View line, String count) throws Exception {
        // The count is edited through a dialog rather than directly in the row.
        line.findViewById(R.id.icl_num_edit).performClick();
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.dialog_edit)).setText(count);
        d.findViewById(R.id.dialog_sure).performClick();
    }
}
