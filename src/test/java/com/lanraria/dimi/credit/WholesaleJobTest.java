/*
 * Covers the stocking-up flow reached from the credit tab. A member price is paid through
 * payWithDami, the wholesale totals list pages by ten, and a refund needs the pay password. The
 * tests also cover a date filter and the per-level remaining combos and unsettled orders. A WeChat
 * payment is checked to fail, and the screen's countdown thread must end once the screen is
 * destroyed; countdowns counts those threads by their stacks.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.RemainderSetMealActivity;
import com.lanraria.dimi.ui.activity.UnsettledOrderListActivity;
import com.lanraria.dimi.ui.activity.WholesaleMealActivity;
import com.lanraria.dimi.ui.activity.WholesaleTotalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WholesaleJobTest extends CreditScreens {

    /**
     * Months are passed from 1 to 12 and shifted by one, since DatePickerDialog.updateDate counts
     * months from 0; 11 becomes 10, which is November.
     */
    private void pickDate(Activity activity, int field, int year, int month, int day) throws Exception {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void stockingUpIsPaidAndShowsInTheTotals() throws Exception {
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_wholesale_meal);
        final Activity meal = startNext(main);
        waitUntil(() -> text(meal, R.id.wm_price).equals("280元"));
        assertEquals("V2会员", text(meal, R.id.wm_content));
        assertEquals("22", text(meal, R.id.wm_small_market));
        assertEquals("30", text(meal, R.id.wm_next_small_market));
        type(meal, R.id.wm_num, "7");
        // At 7 units the profit is 15% of the amount: 7 × 280 = 1960 and 1960 × 0.15 = 294.00; at
        // 8 units it is 20%: 8 × 280 = 2240 and 2240 × 0.20 = 448.00.
        assertEquals("1960元 294.00元", text(meal, R.id.pay_monery) + " " + text(meal, R.id.wm_profit));
        type(meal, R.id.wm_num, "8");
        assertEquals("2240元 448.00元", text(meal, R.id.pay_monery) + " " + text(meal, R.id.wm_profit));
        click(meal, R.id.wm_submit);
        payWithDami(startNext(meal));
        // The 2240元 order takes 224000, a hundred times its yuan amount, from the 500000 balance.
        assertEquals(500000 - 224000, user("13800000000").get("bigEdimi").getAsInt());

        final WholesaleTotalActivity totals = start(WholesaleTotalActivity.class);
        final RecyclerView list = (RecyclerView) totals.findViewById(R.id.wt_listview);
        waitForRows(list, 10);
        // The total goes from the 22 shown before the purchase to 30, adding the 8 units just
        // bought.
        assertEquals("30", text(totals, R.id.wt_num));
        // The row text is passed as the message, so a failure shows what the row held.
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("进货数量：8|"));
        assertEquals("点击退货", text(row(list, 0), R.id.iwt_status));
    }

    @Test
    public void totalsPageFilterByDateAndRefundWithThePayPassword() throws Exception {
        login("13800000000", "abc123");
        final WholesaleTotalActivity totals = start(WholesaleTotalActivity.class);
        final RecyclerView list = (RecyclerView) totals.findViewById(R.id.wt_listview);
        waitForRows(list, 10);
        scrollToEnd(list);
        // Ten rows make a page, so this scroll loads the last 2 of 12.
        waitForRows(list, 12);

        row(list, 0).findViewById(R.id.iwt_status).performClick();
        dialog().findViewById(R.id.drwsm_ok).performClick();
        // A wrong password must be refused before the right one is accepted.
        payPassword("111111");
        waitForToast("支付密码错误");
        payPassword("123456");
        waitForToast("提交成功！");
        // After the refund the list reloads from its first page, and the refunded order in the
        // first row shows its pending state.
        waitUntil(() -> count(list) == 10 && text(row(list, 0), R.id.iwt_status).equals("退货申请中"));
        // On the server the refunded order, id 12, is now in state 2.
        assertEquals(2, server.findBy("wholesaleOrders", "id", 12).get("state").getAsInt());
        assertEquals("20", text(totals, R.id.wt_num));

        pickDate(totals, R.id.start_t, 2026, 11, 1);
        // From 2026-11-01 on, only 2 orders remain in the list.
        waitForRows(list, 2);
        assertEquals("2026-11-01", text(totals, R.id.start_t));
        pickDate(totals, R.id.end_t, 2026, 10, 1);
        // An end date before the start date is refused; once loading has ended, the list stays
        // empty.
        waitForToast("输入的结束时间不能小于开始时间");
        waitUntil(() -> !totals.getProgressDialog().isShowing());
        assertEquals(0, count(list));
    }

    @Test
    public void stockingUpTypedEarlyWeChatUnpaidAndNoCountdownOnceLeft() throws Exception {
        login("13800000000", "abc123");
        // Countdown threads from earlier screens may still be running, so the test counts against
        // this baseline instead of zero.
        int before = countdowns();
        ActivityController<WholesaleMealActivity> meal = Robolectric.buildActivity(WholesaleMealActivity.class).setup();
        type(meal.get(), R.id.wm_num, "8");
        // Typing the quantity starts exactly one new countdown thread.
        waitUntil(() -> countdowns() == before + 1);
        click(meal.get(), R.id.wm_submit);
        Activity payment = startNext(meal.get());
        click(payment, R.id.p_wx_checkbox);
        click(payment, R.id.p_submit);
        waitForToast("支付失败");
        // Taking the screen through pause, stop and destroy must end its countdown thread, which
        // brings the count back to the baseline.
        meal.pause().stop().destroy();
        waitUntil(() -> countdowns() == before);
    }

    @Test
    public void aTotalsPageThatFailsIsAskedForAgain() throws Exception {
        login("13800000000", "abc123");
        RecyclerView list = (RecyclerView) start(WholesaleTotalActivity.class).findViewById(R.id.wt_listview);
        loadMoreAgainAfterAFailure(list, 12);
    }

    /** Live countdown threads of the stocking-up screen. */
    private static int countdowns() {
        int n = 0;
        // getAllStackTraces takes a snapshot of every live thread; a thread counts when any of its
        // frames belongs to the nested MyThread class.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(WholesaleMealActivity.class.getName() + "$MyThread")) {
                    n++;
                    // The break counts each thread once, even when several of its frames match.
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void remainingCombosAndUnsettledOrdersPerLevel() throws Exception {
        login("13800000000", "abc123");
        final RemainderSetMealActivity remaining = start(RemainderSetMealActivity.class);
        // Two combos remain, one at level V1 and one at V2.
        waitUntil(() -> text(remaining, R.id.rsm_num).equals("2"));
        RecyclerView grid = (RecyclerView) remaining.findViewById(R.id.rsm_listview);
        assertEquals("购买等级：V1 |剩余数量：1|", texts(row(grid, 0)));
        assertEquals("购买等级：V2 |剩余数量：1|", texts(row(grid, 1)));

        UnsettledOrderListActivity unsettled = start(UnsettledOrderListActivity.class);
        RecyclerView orders = (RecyclerView) unsettled.findViewById(R.id.uol_listview);
        waitForRows(orders, 1);
        // The tip stays hidden because one unsettled order is listed.
        assertEquals(View.GONE, unsettled.findViewById(R.id.mtip).getVisibility());
        assertEquals("购买等级：V2 |返利比例：15%|进货数量：5|", texts(row(orders, 0)));
    }
}
