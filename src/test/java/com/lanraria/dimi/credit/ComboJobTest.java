/*
 * Tests buying a member combo from the credit pages. The path runs from the combo list to the
 * order confirmation, then payment with 大米 and the pay password, and back to the main screen
 * showing the new member level. A second test picks a delivery address through another activity's
 * result and checks that an order cannot be submitted without an address. The confirm helper is
 * the shared entry: it waits for three combo rows, taps buy on one and returns the confirmation
 * screen.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.CreditOrderConfirmationActivity;
import com.lanraria.dimi.ui.activity.MealBuyActivity;
import com.lanraria.dimi.ui.activity.PaymentActivity;

import org.junit.Test;

public class ComboJobTest extends CreditScreens {

    /** Taps "buy" on the combo of that row of MealBuyActivity and returns the order confirmation. */
    private CreditOrderConfirmationActivity confirm(MealBuyActivity meals, int row) throws Exception {
        RecyclerView list = (RecyclerView) meals.findViewById(R.id.mb_listview);
        // Rows arrive asynchronously; tapping before three exist would reach for a row that is not
        // there.
        waitForRows(list, 3);
        row(list, row).findViewById(R.id.imb_buy).performClick();
        return (CreditOrderConfirmationActivity) startNext(meals);
    }

    @Test
    public void buyingAComboWithDamiMakesAMember() throws Exception {
        MainActivity main = creditTab("13912345678");
        click(main, R.id.mc_become_credit);
        final CreditOrderConfirmationActivity confirm = confirm((MealBuyActivity) startNext(main), 0);
        assertEquals("V1会员套餐", text(confirm, R.id.coc_pro_name));
        assertEquals("399.00", text(confirm, R.id.coc_all_momey));
        // The default address arrives after the price, so the test waits for it.
        waitUntil(() -> text(confirm, R.id.coc_address_adress).equals("广东省深圳市南山区科技园路1号"));
        click(confirm, R.id.coc_submit_orders);
        Activity payment = startNext(confirm);
        assertEquals("¥399.00", text(payment, R.id.p_price));
        final MainActivity back = (MainActivity) payWithDami(payment);
        waitUntil(() -> text(back, R.id.c_name).equals("李明V 1"));
        // Payment lands on item 1 of the main pager.
        assertEquals(1, ((ViewPager) back.findViewById(R.id.main_viewpager)).getCurrentItem());
        // another answer fills the remaining combos
        waitUntil(() -> text(back, R.id.mcr_remainder_set_meal_tv).equals("1"));
        // The stored balance counts hundredths: the 399.00 combo takes 39900 of 100000, leaving
        // 60100.
        assertEquals(100000 - 39900, user("13912345678").get("bigEdimi").getAsInt());

        // the new member's fans have no achievement yet
        click(back, R.id.mcr_union_achievement);
        final Activity union = startNext(back);
        waitUntil(() -> text(union, R.id.ua_time).startsWith("评估时间"));
        assertEquals("0", text(union, R.id.ua_total_num));
    }

    @Test
    public void theAddressIsPickedOrRequired() throws Exception {
        login("13912345678", "abc123");
        final CreditOrderConfirmationActivity confirm = confirm(start(MealBuyActivity.class), 1);
        click(confirm, R.id.coc_address);
        // The request is only peeked, so startNext can still open the address list and
        // receiveResult can match the result to this intent.
        Intent pickIntent = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        Activity addresses = startNext(confirm);
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.c_recycler_view);
        waitForRows(list, 2);
        row(list, 1).performClick();
        // Passes the address list's result code and intent back to the confirmation screen by
        // hand.
        shadowOf(confirm).receiveResult(pickIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("广东省广州市天河区体育西路8号", text(confirm, R.id.coc_address_adress));
        click(confirm, R.id.coc_submit_orders);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Choosing row 1 in both lists gives 2 for both extras here.
        assertEquals("2", pay.getStringExtra("addressId"));
        assertEquals("2", pay.getStringExtra("mealtype"));

        login("13711112222", "abc123");
        final CreditOrderConfirmationActivity none = confirm(start(MealBuyActivity.class), 0);
        // This user has no address. Waiting for the loading dialog to close makes sure the address
        // answer was handled before submit.
        waitUntil(() -> !none.getProgressDialog().isShowing());
        click(none, R.id.coc_submit_orders);
        waitForToast("请选择收货地址");
    }
}
