/*
 * Tests the after-sales flows of the seeded buyer: applying to return items of a shipped order,
 * the returns and exchanges lists, a return's detail, entering return logistics, confirming
 * receipt of exchanged goods, and paging and refresh after failures. The screens are reached
 * through MyOrderActivity and ExchangeGoodsActivity, whose tabs page returns as lists. Rows are
 * matched by order number through order, which MyOrdersJobTest provides. Server state is read back
 * with findBy and changed with server.on.
 */
package com.lanraria.dimi.orders;

import static com.lanraria.dimi.orders.MyOrdersJobTest.order;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.order.ExchangeFragment;
import com.lanraria.dimi.modules.order.activity.ExchangeGoodsActivity;
import com.lanraria.dimi.modules.order.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Seeded after-sales of the buyer: return of order 6 accepted (validity 2), return of order 3 done, exchange of order 7 sent back (6). */
public class AfterSalesJobTest extends OrderScreens {

    @Test
    public void aReturnAppliedForShowsInTheReturnsList() throws Exception {
        MainActivity main = me();
        MyOrderActivity orders = (MyOrderActivity) open(main, R.id.mine_delivery);
        RecyclerView shipped = page(orders, 2);
        // The shipped tab is the third page and lists orders 10 and 9.
        waitForRows(shipped, R.id.order_number, asList(order(10), order(9)));
        tap(row(shipped, R.id.order_number, order(9)), R.id.apply_refult);
        Activity apply = startNext(orders);
        final RecyclerView products = (RecyclerView) apply.findViewById(R.id.order_recycler_view);
        waitForRows(products, R.id.product_text, asList("纯棉圆领T恤", "运动跑鞋"));
        // Return mode must be chosen before products can be checked.
        click(apply, R.id.p_choose_return);
        row(products, R.id.product_text, "纯棉圆领T恤").findViewById(R.id.cb_product).performClick();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.submit).getVisibility());
        // Checking the T-shirt selects its bought quantity. The amounts fit three at 123.00:
        // 369.00 for three, and 246.00 after reducing to two.
        assertEquals("¥369.00", text(apply, R.id.re_monery));
        // The T-shirt is already at its bought quantity, so adding one is refused.
        row(products, R.id.product_text, "纯棉圆领T恤").findViewById(R.id.bt_num_add).performClick();
        waitForToast("退换数量不可大于购买的数量!");
        row(products, R.id.product_text, "纯棉圆领T恤").findViewById(R.id.bt_num_reduce).performClick();
        assertEquals("¥246.00", text(apply, R.id.re_monery));
        assertEquals("1000", text(apply, R.id.re_xiaomi));
        row(products, R.id.product_text, "运动跑鞋").findViewById(R.id.cb_product).performClick();
        // The shoes start at one, so reducing is refused. The total is 246.00 + 299.00 = 545.00.
        row(products, R.id.product_text, "运动跑鞋").findViewById(R.id.bt_num_reduce).performClick();
        waitForToast("退换数量至少一件！");
        assertEquals("¥545.00", text(apply, R.id.re_monery));
        // Typed counts go through a dialog: an eleven-digit count is refused as too many, and 00
        // is refused as below one. Neither changes the 545.00 total.
        for (String count : asList("12345678901", "00")) {
            row(products, R.id.product_text, "运动跑鞋").findViewById(R.id.et_num_edit).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((TextView) edit.findViewById(R.id.dialog_edit)).setText(count);
            edit.findViewById(R.id.dialog_sure).performClick();
            waitForToast(count.equals("00") ? "退换数量至少一件！" : "退换数量不可大于购买的数量!");
        }
        assertEquals("¥545.00", text(apply, R.id.re_monery));
        // Submitting without a reason is refused.
        click(apply, R.id.submit);
        waitForToast("请选择你退换货的原因");
        click(apply, R.id.se_reason);
        choose("大小不符");
        type(apply, R.id.input_comments_suggestions, "偏大一码");
        // the upload and the application are sent under the picture id of an answer of its own
        waitUntil(() -> ReflectionHelpers.getField(apply, "attachRoothId") != null);
        addPicture(apply, (GridView) apply.findViewById(R.id.order_img));
        // The picture upload must finish before the submit that follows.
        waitForUploads(1);
        click(apply, R.id.submit);
        waitForToast("申请成功，请等待客服人员审核！");
        assertTrue(apply.isFinishing());

        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(main, R.id.return_goods);
        RecyclerView returns = page(sales, 0);
        // The new return is listed first, awaiting review, with the amount that was applied for.
        waitForRows(returns, R.id.order_number, asList(order(9), order(6), order(3)));
        assertEquals("申请待审核", rows(returns, R.id.order_statu).get(0));
        assertEquals("￥545.00", rows(returns, R.id.payment_price).get(0));
        assertEquals("￥10.00", rows(returns, R.id.xiaomi_price).get(0));
        // The server stored the one uploaded picture path with the return.
        assertEquals(1, server.findBy("returns", "orderId", order(9)).getAsJsonArray("filePathList").size());
        row(returns, R.id.order_number, order(9)).performClick();
        Activity detail = startNext(sales);
        GridView pictures = (GridView) detail.findViewById(R.id.recycler_image);
        waitUntil(() -> pictures.getAdapter().getCount() == 1);
        // The GridView creates its child views only on layout, so a layout pass comes before the
        // children are counted.
        layout(pictures);
        assertEquals(1, pictures.getChildCount());
        // The exchanges tab still lists only order 7.
        waitForRows(page(sales, 1), R.id.order_number, asList(order(7)));
    }

    @Test
    public void theAfterSalesListsAndAReturnsDetail() throws Exception {
        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(me(), R.id.return_goods);
        RecyclerView returns = page(sales, 0);
        waitForRows(returns, R.id.order_number, asList(order(6), order(3)));
        // The seeded returns show their amounts in two columns per row.
        assertEquals(asList("申请同意", "已完成"), rows(returns, R.id.order_statu));
        assertEquals(asList("￥124.25", "￥299.00"), rows(returns, R.id.payment_price));
        assertEquals(asList("￥3.75", "￥0.00"), rows(returns, R.id.xiaomi_price));
        RecyclerView exchanges = page(sales, 1);
        waitForRows(exchanges, R.id.order_number, asList(order(7)));
        assertEquals(asList("待买家签收"), rows(exchanges, R.id.order_statu));

        row(returns, R.id.order_number, order(6)).performClick();
        final Activity detail = startNext(sales);
        waitUntil(() -> order(6).equals(text(detail, R.id.o_number)));
        assertEquals("大小不符", text(detail, R.id.t_reasons));
        assertEquals("尺码偏小，退一件", text(detail, R.id.t_remarks));
        assertEquals("同意退货，请寄回", text(detail, R.id.m_remarks));
        assertEquals("2026-11-18 09:00:00", text(detail, R.id.order_t));
        assertEquals("￥124.25", text(detail, R.id.order_all));
        assertEquals("￥3.75", text(detail, R.id.order_di));
        // An accepted return opens with the second progress tab checked, and it offers the button
        // for entering logistics.
        assertTrue(((RadioButton) detail.findViewById(R.id.return_tab_two)).isChecked());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_deliver).getVisibility());
        RecyclerView products = (RecyclerView) detail.findViewById(R.id.return_recycler);
        assertEquals(asList("纯棉圆领T恤"), rows(products, R.id.r_name));
        assertEquals(asList("x1"), rows(products, R.id.p_number));
    }

    @Test
    public void theReturnShowsTheLogisticsFilledIn() throws Exception {
        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(me(), R.id.return_goods);
        RecyclerView returns = page(sales, 0);
        waitForRows(returns, R.id.order_number, asList(order(6), order(3)));
        tap(row(returns, R.id.order_number, order(6)), R.id.order_deliver);
        // peekNextStartedActivity leaves the intent queued for startNext, and the test keeps it so
        // the result can later be sent back as that request.
        Intent filling = shadowOf(sales).peekNextStartedActivity();
        Activity fill = startNext(sales);
        assertEquals(order(6), text(fill, R.id.fl_number));
        // The order of checks is company first, then waybill number.
        click(fill, R.id.top_right_tv);
        waitForToast("请选择物流公司！");
        click(fill, R.id.fl_select);
        final ListView companies = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlc_list);
        // The company list loads into the dialog, so the test waits for all four before choosing
        // one.
        waitUntil(() -> companies.getAdapter().getCount() == 4);
        choose("顺丰速运");
        click(fill, R.id.top_right_tv);
        waitForToast("请输入你的运单编号！");
        type(fill, R.id.fl_order_nb, "SF3000000001");
        click(fill, R.id.top_right_tv);
        waitForToast("发货成功！");
        assertTrue(fill.isFinishing());

        // Result 200 makes the returns list reload, and order 6 now awaits the seller's receipt.
        shadowOf(sales).receiveResult(filling, 200, null);
        waitForRows(returns, R.id.order_statu, asList("待卖家签收", "已完成"));
        tap(row(returns, R.id.order_number, order(6)), R.id.order_logistics);
        Activity tracking = startNext(sales);
        String url = shadowOf((WebView) tracking.findViewById(R.id.a_webview)).getLastLoadedUrl();
        // The tracking page URL carries the courier code for the chosen company and the waybill
        // number.
        assertTrue(url, url.contains("type=shunfeng&postid=SF3000000001"));
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        for (int i = 0; i < 10; i++) { // ten more of the return of order 3 and of the exchange, so that both lists have a second page
            server.list("returns").add(server.findBy("returns", "orderId", order(3)).deepCopy());
            server.list("returns").add(server.findBy("returns", "orderId", order(7)).deepCopy());
        }
        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(me(), R.id.return_goods);
        for (int tab = 0; tab < 2; tab++) {
            // Both tabs page through the same endpoint; after a failure, each asks again with the
            // start parameter at 2.
            assertEquals("2", pageAskedAgainAfterAFailure(page(sales, tab), "user/app/thorderreturn/myorderreturnlist.do", "start"));
        }
    }

    @Test
    public void aFailedRefreshOfTheExchangesClosesItsProgressDialog() throws Exception {
        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(me(), R.id.return_goods);
        ViewPager pager = (ViewPager) sales.findViewById(R.id.view_pager);
        ExchangeFragment fragment = (ExchangeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        NRecyclerView exchanges = (NRecyclerView) page(sales, 1);
        assertTrue(fragment.getProgressDialog().isShowing()); // the first load shows the dialog made when the page was
        waitForRows(exchanges, R.id.order_number, asList(order(7)));
        // An empty text/plain body cannot be parsed, so the refresh fails.
        server.on("user/app/thorderreturn/myorderreturnlist.do", r -> new ShopServer.Raw("text/plain", new byte[0]));
        exchanges.refresh();
        // The dialog is fetched after refresh is called, so the check is on whatever dialog the
        // refresh shows.
        Dialog loading = fragment.getProgressDialog();
        assertTrue(loading.isShowing());
        waitForToast("数据解析失败");
        // The parse failure closes the refresh's progress dialog.
        assertFalse(loading.isShowing());
    }

    @Test
    public void confirmingReceiptOfExchangedGoodsCompletesTheExchange() throws Exception {
        ExchangeGoodsActivity sales = (ExchangeGoodsActivity) open(me(), R.id.return_goods);
        RecyclerView exchanges = page(sales, 1);
        waitForRows(exchanges, R.id.order_number, asList(order(7)));
        // Confirming receipt is answered with a toast, and the exchange then shows as completed.
        tap(row(exchanges, R.id.order_number, order(7)), R.id.order_ok);
        waitForToast("收货成功！");
        waitForRows(exchanges, R.id.order_statu, asList("已完成"));
    }
}
