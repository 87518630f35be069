/*
 * Checks the buyer's order screens against the fake server's seeded orders: the counts on the Me
 * tab, the five pager tabs, paging of the all tab, a retried load-more on each tab, the detail
 * screen, and the cancel, pay, confirm-receipt and tracking actions. Each order number is built by
 * order(n), which the evaluation test also imports, so each list is compared as an exact ordered
 * list of numbers, newest first. After any action that changes an order, the test waits for the
 * list to reload. Where it matters, it also reads the changed record straight from the server.
 */
package com.lanraria.dimi.orders;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.order.activity.LogisticsDetailActivity;
import com.lanraria.dimi.modules.order.activity.MyOrderActivity;
import com.lanraria.dimi.modules.order.activity.OrderDetailActivity;
import com.lanraria.dimi.ui.activity.PaymentActivity;

import org.junit.Test;


/** The seeded buyer's orders: unpaid 12, 13; shipped 9, 10; to evaluate 8; done 1, 2, 4; others in between. */
public class MyOrdersJobTest extends OrderScreens {
    /**
     * Builds the order number the seed gives order n. It joins a fixed prefix, the four-character
     * entry at index n, and n zero-padded to five digits, so order(3) ends in 00003. Index 0 is
     * empty, and any n above 13 throws ArrayIndexOutOfBoundsException.
     */
    static String order(int n) {
        String[] dates = {"", "1101", "1103", "1105", "1108", "1110", "1115", "1120", "1125", "1201", "1205", "1208", "1210", "1212"};
        return String.format("2026%s%05d", dates[n], n);
    }

    @Test
    public void theMeTabCountsAndTheFiveTabsListTheirOrders() throws Exception {
        final MainActivity main = me();
        // The counts arrive asynchronously. Only the unpaid count is waited for, so the next three
        // assertions rely on the other counts being set by the time it shows.
        waitUntil(() -> "2".equals(text(main, R.id.payment_number)));
        assertEquals("2", text(main, R.id.delivery_number));
        assertEquals("1", text(main, R.id.shipped_number));
        assertEquals("2", text(main, R.id.return_number));
        MyOrderActivity orders = (MyOrderActivity) open(main, R.id.payment_orders);
        // The unpaid entry opens the pager on index 1, the unpaid tab, rather than on the all tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView unpaid = page(orders, 1);
        waitForRows(unpaid, R.id.order_number, asList(order(13), order(12)));
        assertEquals(asList("待支付", "待支付"), rows(unpaid, R.id.order_statu));
        waitForRows(page(orders, 2), R.id.order_number, asList(order(10), order(9)));
        waitForRows(page(orders, 3), R.id.order_number, asList(order(8)));
        assertEquals(asList("待评价"), rows(page(orders, 3), R.id.order_statu));
        waitForRows(page(orders, 4), R.id.order_number, asList(order(4), order(2), order(1)));
        RecyclerView all = page(orders, 0);
        // Only the first ten rows of thirteen orders are loaded at first, so orders 3, 2 and 1 are
        // still missing here.
        waitForRows(all, R.id.order_number, asList(order(13), order(12), order(11), order(10), order(9),
                order(8), order(7), order(6), order(5), order(4)));
        // Scrolling far past the end reaches the load-more footer, which then fetches the last
        // three orders.
        all.scrollBy(0, 100000);
        waitUntil(() -> rows(all, R.id.order_number).size() == 13);
        // Rows 10 to 12 must be exactly orders 3, 2 and 1, so the second page is appended in order
        // and not inserted or duplicated.
        assertEquals(asList(order(3), order(2), order(1)), rows(all, R.id.order_number).subList(10, 13));
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        // Orders 12, 9, 8 and 1 each sit in a different status tab: unpaid, shipped, to evaluate
        // and done. The all tab gets all forty copies.
        for (int n : new int[] {12, 9, 8, 1}) { // ten more of an order of each tab, so that each tab has a second page
            for (int i = 0; i < 10; i++) {
                server.list("orders").add(server.findBy("orders", "orderId", order(n)).deepCopy());
            }
        }
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.payment_orders);
        for (int tab = 0; tab < 5; tab++) {
            // The expected "2" is the start value of the request repeated after the failure: the
            // same second page is asked for again instead of moving on to page 3.
            assertEquals("2", pageAskedAgainAfterAFailure(page(orders, tab), "user/app/order/myorderlist.do", "start"));
        }
    }

    @Test
    public void theDetailShowsNumbersAddressPaymentAmountsAndProducts() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.mine_delivery);
        RecyclerView shipped = page(orders, 2);
        waitForRows(shipped, R.id.order_number, asList(order(10), order(9)));
        row(shipped, R.id.order_number, order(9)).performClick();
        final Activity detail = startNext(orders);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        // The detail loads asynchronously, so the order number is waited for before the other
        // fields are read.
        waitUntil(() -> order(9).equals(text(detail, R.id.o_number)));
        assertEquals("李明", text(detail, R.id.order_name));
        assertEquals("13912345678", text(detail, R.id.order_phone));
        assertEquals("广东省深圳市南山区科技园路1号", text(detail, R.id.order_adress));
        assertEquals("大米支付", text(detail, R.id.order_pay));
        assertEquals("2026-12-01 10:00:00", text(detail, R.id.order_t));
        // The total of 683.00 is the 668.00 paid plus the 15.00 deduction, with no free amount.
        assertEquals("￥683.00", text(detail, R.id.order_all));
        assertEquals("￥668.00", text(detail, R.id.order_fu));
        assertEquals("￥15.00", text(detail, R.id.order_di));
        assertEquals("￥0.00", text(detail, R.id.order_free));
        RecyclerView products = (RecyclerView) detail.findViewById(R.id.order_recycler);
        assertEquals(asList("纯棉圆领T恤", "运动跑鞋"), rows(products, R.id.r_name));
        assertEquals(asList("x3", "x1"), rows(products, R.id.p_number));
        assertTrue(((RadioButton) detail.findViewById(R.id.main_tab_two)).isChecked());
        // Order 9 is shipped, so its detail offers the confirm-receipt button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_ok).getVisibility());
    }

    @Test
    public void cancellingUnpaidOrdersTakesThemOffTheUnpaidTab() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.payment_orders);
        final RecyclerView unpaid = page(orders, 1);
        waitForRows(unpaid, R.id.order_number, asList(order(13), order(12)));
        tap(row(unpaid, R.id.order_number, order(13)), R.id.cannel);
        confirm("确定要取消订单吗？");
        waitForToast("取消订单成功！");
        waitForRows(unpaid, R.id.order_number, asList(order(12)));
        // Status 3 is the value a cancelled order must carry on the server.
        assertEquals("3", server.findBy("orders", "orderId", order(13)).get("orderStatus").getAsString());
        assertEquals(3000 + 3000, server.findBy("users", "id", 2).get("edimi").getAsLong()); // its points are back
        tap(row(unpaid, R.id.order_number, order(12)), R.id.cannel);
        confirm("确定要取消订单吗？");
        final View empty = orders.getCurrentFragment().getView().findViewById(R.id.empty_layout);
        // Cancelling the last unpaid order must leave the list empty and show the empty layout of
        // the page currently shown.
        waitUntil(() -> rows(unpaid, R.id.order_number).isEmpty() && empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void payingAnUnpaidOrderOpensThePaymentForIt() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.payment_orders);
        RecyclerView unpaid = page(orders, 1);
        waitForRows(unpaid, R.id.order_number, asList(order(13), order(12)));
        tap(row(unpaid, R.id.order_number, order(13)), R.id.pay_order);
        final Activity pay = startNext(orders);
        assertEquals(PaymentActivity.class, pay.getClass());
        // The price to pay, 568.00, is the order total of 598.00 minus the 30.00 deducted with
        // points, as the line below spells out.
        waitUntil(() -> "¥568.00".equals(text(pay, R.id.p_price)));
        assertEquals("订单总金额¥598.00，小米抵扣¥30.00元", text(pay, R.id.p_money_type));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToEvaluate() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.mine_delivery);
        RecyclerView shipped = page(orders, 2);
        waitForRows(shipped, R.id.order_number, asList(order(10), order(9)));
        tap(row(shipped, R.id.order_number, order(10)), R.id.order_ok);
        confirm("确定收到货物了吗？");
        waitForToast("收货成功！");
        waitForRows(shipped, R.id.order_number, asList(order(9)));
        // The received order 10 joins order 8 in the to-evaluate tab and is listed first because
        // it is newer.
        waitForRows(page(orders, 3), R.id.order_number, asList(order(10), order(8)));
    }

    @Test
    public void trackingAParcelLoadsItsPage() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.mine_delivery);
        RecyclerView shipped = page(orders, 2);
        waitForRows(shipped, R.id.order_number, asList(order(10), order(9)));
        tap(row(shipped, R.id.order_number, order(9)), R.id.order_logistics);
        Activity tracking = startNext(orders);
        assertEquals(LogisticsDetailActivity.class, tracking.getClass());
        String url = shadowOf((WebView) tracking.findViewById(R.id.a_webview)).getLastLoadedUrl();
        // The tracking page is loaded in a WebView, so the URL it last loaded must name the
        // carrier and the parcel number of order 9.
        assertTrue(url, url.contains("type=zhongtong&postid=ZT1000000009"));
    }
}
