/*
 * Robolectric tests that drive the wallet, bill-record, power-list, power-combo, withdrawal,
 * transaction-result and share screens against the test shop server, mostly after logging in the
 * seeded buyer. Each screen is started directly, and the screens it opens are taken one by one
 * from the started-activity queue. Tabbed screens are reached through pager and page, which return
 * the ViewPager and the root view of the fragment behind one tab. Loading is asynchronous, so
 * checks either poll with waitForText and waitUntil or wait for a toast. Server answers are
 * changed per test through server.on handlers and the server's seeded lists.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.cashier.FeedbackTransactionActivity;
import com.lanraria.dimi.modules.personal.ShareActivity;
import com.lanraria.dimi.modules.power.AddPowerActivity;
import com.lanraria.dimi.modules.power.BillRecordActivity;
import com.lanraria.dimi.modules.power.ComputingAddPowerActivity;
import com.lanraria.dimi.modules.power.ComputingPowerActivity;
import com.lanraria.dimi.modules.power.MyWalletActivity;
import com.lanraria.dimi.modules.power.PowerRecordDetailActivity;
import com.lanraria.dimi.modules.power.WithdrawMoneyActivity;
import com.lanraria.dimi.ui.activity.PowerOrderConfirmationActivity;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** The wallet and power screens, which nothing in the app starts: started directly. */
public class PowerJobTest extends MoneyJobTestBase {

    @Test
    public void walletRecordsAndACoinWithdrawal() throws Exception {
        login("13912345678", "abc123");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The assets figure is filled by an asynchronous load, so the test polls for it before
        // reading the other two figures, which arrive with the same answer.
        waitForText(wallet, R.id.pr_assets, "0.042");
        assertEquals("0", text(wallet, R.id.pr_yd_profit));
        assertEquals("0.052", text(wallet, R.id.pr_accumulative_profit));

        click(wallet, R.id.pr_currency_record);
        BillRecordActivity bill = (BillRecordActivity) startNext(wallet);
        // The first tab lists income records, and three rows are expected; the amount cell shows
        // the value with its coin unit attached.
        View income = rows(page(bill, 0), R.id.fl_listview, 3).get(0);
        assertEquals("0.012BTC", text(income, R.id.cr_monery));
        assertEquals("分润1T", text(income, R.id.cr_type));
        // Selecting the second tab fills the withdrawal records, and its row shows the address the
        // coins went to.
        pager(bill).setCurrentItem(1);
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", text(rows(page(bill, 1), R.id.fl_listview, 1).get(0), R.id.cr_context));

        click(wallet, R.id.pr_withdraw_money);
        WithdrawMoneyActivity withdraw = (WithdrawMoneyActivity) startNext(wallet);
        // The available balance reaches the withdrawal screen as a hint on the amount field, not
        // as text in it, which is why getHint is read.
        assertEquals("可提0.042BTC", ((TextView) withdraw.findViewById(R.id.tixian_monery)).getHint().toString());
        assertEquals("0.50%", text(withdraw, R.id.input_procedures));
        // The toasts that follow fix the order of the checks: the amount must not be empty, then
        // the address must not be empty, then the amount must be at least 0.01, then it must not
        // exceed the balance. An amount is typed before the address, so the address check can be
        // reached.
        click(withdraw, R.id.c_confirm);
        waitForToast("请输入可提币数量！");
        type(withdraw, R.id.tixian_monery, "0.02");
        click(withdraw, R.id.c_confirm);
        waitForToast("请输入钱包地址！");
        type(withdraw, R.id.input_cope, "1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa");
        type(withdraw, R.id.tixian_monery, "0.001");
        click(withdraw, R.id.c_confirm);
        waitForToast("最小提币数量不能小于0.01！");
        // Tapping withdraw-all and then typing 1 replaces the filled value, so the check against
        // the 0.042 balance sees 1 and refuses it.
        click(withdraw, R.id.tixian_all);
        type(withdraw, R.id.tixian_monery, "1");
        click(withdraw, R.id.c_confirm);
        waitForToast("您的可提币数没有那么多，还不可以提币！");
        type(withdraw, R.id.tixian_monery, "0.02");
        click(withdraw, R.id.c_confirm);
        // A valid amount opens the pay-password step, and only a correct password submits the
        // request.
        payPassword("123456");
        waitForToast("提币申请已提交");
        assertTrue(withdraw.isFinishing());
        // Feeding result code 200 back to the wallet makes it reload, and the assets drop from
        // 0.042 by the 0.02 withdrawn to 0.022.
        result(wallet, withdraw.getIntent(), 200);
        waitForText(wallet, R.id.pr_assets, "0.022");
    }

    @Test
    public void powerListsAndARowsRecords() throws Exception {
        login("13912345678", "abc123");
        ComputingPowerActivity power = start(ComputingPowerActivity.class);
        // The bought tab has three rows, and the third starts with its clickable background
        // hidden.
        List<View> bought = rows(page(power, 0), R.id.mb_listview, 3);
        assertEquals("正在部署", text(bought.get(0), R.id.pr_type));
        assertEquals("10", text(bought.get(1), R.id.pr_num));
        assertEquals(View.GONE, bought.get(2).findViewById(R.id.pr_background).getVisibility());
        RecyclerView boughtList = (RecyclerView) page(power, 0).findViewById(R.id.mb_listview);
        // Rebinding the third row's holder to data position 1 turns the background visible again.
        // This shows visibility is set on every bind, so a recycled holder does not keep GONE from
        // an earlier item.
        boughtList.getAdapter().bindViewHolder(boughtList.getChildViewHolder(bought.get(2)), 1);
        assertEquals(View.VISIBLE, bought.get(2).findViewById(R.id.pr_background).getVisibility());
        pager(power).setCurrentItem(1);
        assertEquals("5", text(rows(page(power, 1), R.id.mb_listview, 1).get(0), R.id.pr_num));
        pager(power).setCurrentItem(2);
        assertEquals("正在挖矿", text(rows(page(power, 2), R.id.mb_listview, 1).get(0), R.id.pr_type));

        // The background of a shown row is what opens that record's detail screen.
        bought.get(1).findViewById(R.id.pr_background).performClick();
        PowerRecordDetailActivity detail = (PowerRecordDetailActivity) startNext(power);
        View record = rows(detail.getWindow().getDecorView(), R.id.mb_listview, 1).get(0);
        assertEquals("10T", text(record, R.id.cr_monery));
        assertEquals("购买算力", text(record, R.id.cr_type));
    }

    @Test
    public void powerCombosAndTheirCounts() throws Exception {
        login("13912345678", "abc123");
        AddPowerActivity combos = start(AddPowerActivity.class);
        // Two combos are listed, and the second is the lease combo.
        List<View> rows = rows(combos.getWindow().getDecorView(), R.id.mb_listview, 2);
        assertEquals("租赁算力", text(rows.get(1), R.id.imb_name));
        // Buying from a combo row opens product detail and passes the combo's product id as a
        // string extra.
        rows.get(0).findViewById(R.id.imb_buy).performClick();
        Intent product = shadowOf(combos).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("productId"));

        ComputingAddPowerActivity add = start(ComputingAddPowerActivity.class);
        View buy = page(add, 0);
        // The asserted totals match quantity times the shown price divided by five: 10 × 100 / 5 =
        // 200 here, and 10 × 60 / 5 = 120 for the lease tab.
        waitForText(buy, R.id.pw_monery, "100.00元");
        // Reducing from the starting quantity is refused at the minimum of five, while adding
        // gives 10.
        buy.findViewById(R.id.s_sku_reduce).performClick();
        waitForToast("购买数量不能低于5！");
        buy.findViewById(R.id.s_sku_add).performClick();
        assertEquals("10", text(buy, R.id.s_sku_edit));
        assertEquals("200.00元", text(buy, R.id.pw_all_monery));
        buy.findViewById(R.id.c_confirm).performClick();
        // Confirming passes the total without decimals, as the string "200", to order
        // confirmation.
        Intent order = shadowOf(add).getNextStartedActivity();
        assertEquals(PowerOrderConfirmationActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("200", order.getStringExtra("money"));

        pager(add).setCurrentItem(1);
        View lease = page(add, 1);
        waitForText(lease, R.id.pw_monery, "60.00元");
        lease.findViewById(R.id.s_sku_reduce).performClick();
        waitForToast("租赁数量不能低于5！");
        lease.findViewById(R.id.half_year).performClick();
        // Choosing half a year shows the rent type it selects, and that same value goes out as the
        // rentType extra.
        waitForToast("1");
        lease.findViewById(R.id.s_sku_add).performClick();
        lease.findViewById(R.id.c_confirm).performClick();
        order = shadowOf(add).getNextStartedActivity();
        assertEquals("120", order.getStringExtra("money"));
        assertEquals("1", order.getStringExtra("rentType"));
    }

    @Test
    public void typedQuantitiesAnEmptyFieldAndNewPrices() throws Exception {
        login("13912345678", "abc123");
        ComputingAddPowerActivity add = start(ComputingAddPowerActivity.class);
        for (int i = 0; i < 2; i++) {
            pager(add).setCurrentItem(i);
            View tab = page(add, i);
            waitForText(tab, R.id.pw_monery, i == 0 ? "100.00元" : "60.00元");
            ((TextView) tab.findViewById(R.id.s_sku_edit)).setText("");
            tab.findViewById(R.id.s_sku_add).performClick();
            waitForToast("请输入购买数量");
            ((TextView) tab.findViewById(R.id.s_sku_edit)).setText("15");
            tab.findViewById(R.id.c_confirm).performClick();
            assertEquals(i == 0 ? "300" : "180", shadowOf(add).getNextStartedActivity().getStringExtra("money"));
        }
        // The combo prices are changed on the server, and selecting each tab again shows the new
        // price. The displayed price therefore comes from a fresh query, not from the one made at
        // start.
        server.list("powerCombos").get(0).getAsJsonObject().addProperty("price", "80");
        server.list("powerCombos").get(1).getAsJsonObject().addProperty("price", "50");
        pager(add).setCurrentItem(0);
        waitForText(page(add, 0), R.id.pw_monery, "80.00元");
        pager(add).setCurrentItem(1);
        waitForText(page(add, 1), R.id.pw_monery, "50.00元");
    }

    @Test
    public void tapsBeforeTheWalletOrTheCombosHaveLoadedDoNothing() throws Exception {
        // A one-slot array lets the lambdas count the queries, because a captured local cannot be
        // reassigned.
        final int[] asked = new int[1];
        server.on("combo/query.do", r -> {
            asked[0]++;
            throw new ShopServer.Fail("暂无套餐");
        });
        // The wallet is started without logging in, and the withdraw tap is made before any
        // balance has arrived; nothing is started.
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.pr_withdraw_money);
        assertNull(shadowOf(wallet).getNextStartedActivity());
        ComputingAddPowerActivity add = start(ComputingAddPowerActivity.class);
        // Each tab is selected and its add and confirm buttons are tapped while every combo query
        // fails.
        for (int i = 1; i >= 0; i--) {
            pager(add).setCurrentItem(i);
            page(add, i).findViewById(R.id.s_sku_add).performClick();
            page(add, i).findViewById(R.id.c_confirm).performClick();
        }
        // Waiting for three failed queries makes sure the taps above ran with no combo data.
        waitUntil(() -> asked[0] == 3);
        // one combo only: the lease tab, which prices from the second, stays without a price
        server.on("combo/query.do", r -> {
            asked[0]++;
            JsonArray one = new JsonArray();
            one.add(server.list("powerCombos").get(0));
            return one;
        });
        pager(add).setCurrentItem(1);
        // The fourth query answers with only the first combo.
        waitUntil(() -> asked[0] == 4);
        pager(add).setCurrentItem(0);
        // The buy tab gets its price from the first combo.
        waitForText(page(add, 0), R.id.pw_monery, "100.00元");
        page(add, 1).findViewById(R.id.c_confirm).performClick();
        // getNextStartedActivity takes the next queued start, so null here also shows that none of
        // the earlier taps on either tab started anything.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void withdrawingADotOrWithoutAKnownBalanceIsRefused() throws Exception {
        // The screen is started with only a fee rate, so no balance is known.
        WithdrawMoneyActivity withdraw = start(WithdrawMoneyActivity.class, new Intent().putExtra("feeRate", "0.5"));
        type(withdraw, R.id.input_cope, "1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa");
        // A lone dot is refused with the minimum-amount message rather than being treated as a
        // number.
        type(withdraw, R.id.tixian_monery, ".");
        click(withdraw, R.id.c_confirm);
        waitForToast("最小提币数量不能小于0.01！");
        type(withdraw, R.id.tixian_monery, "0.02");
        click(withdraw, R.id.c_confirm);
        // With no known balance, even a valid amount and address are refused as exceeding the
        // balance.
        waitForToast("您的可提币数没有那么多，还不可以提币！");
    }

    @Test
    public void refusedBillRecordsShowTheMessage() throws Exception {
        // Both record queries fail, and each tab shows its own server message as a toast when it
        // loads.
        server.on("chr/getBTCDetail.do", r -> {
            throw new ShopServer.Fail("暂无收益");
        });
        server.on("chr/transferInfo.do", r -> {
            throw new ShopServer.Fail("暂无提币");
        });
        BillRecordActivity bill = start(BillRecordActivity.class);
        waitForToast("暂无收益");
        pager(bill).setCurrentItem(1);
        waitForToast("暂无提币");
    }

    @Test
    public void aFailedLoadMoreOfTheBillOrPowerRecordsAsksForTheSamePageAgain() throws Exception {
        login("13912345678", "abc123");
        // Ten copies of each seeded record are added, so every list has more than one page and
        // load-more has something to fetch.
        for (String list : new String[]{"btcIncomes", "btcTransfers", "powers"}) {
            for (int i = 0; i < 10; i++) {
                server.list(list).add(server.list(list).get(0).deepCopy());
            }
        }
        BillRecordActivity bill = start(BillRecordActivity.class);
        // After a load-more is refused, the list asks for page 2 again rather than moving on to
        // page 3.
        assertEquals("2", pageAfterAFailedLoadMore(page(bill, 0), R.id.fl_listview, "chr/getBTCDetail.do"));
        pager(bill).setCurrentItem(1);
        assertEquals("2", pageAfterAFailedLoadMore(page(bill, 1), R.id.fl_listview, "chr/transferInfo.do"));
        // The power-record detail screen needs the type and status extras to pick which records it
        // queries.
        PowerRecordDetailActivity detail = start(PowerRecordDetailActivity.class,
                new Intent().putExtra("type", "1").putExtra("status", "2"));
        assertEquals("2", pageAfterAFailedLoadMore(detail.getWindow().getDecorView(), R.id.mb_listview, "chr/getDetailInfo.do"));
    }

    @Test
    public void transactionResultAndShareScreensOpen() throws Exception {
        assertEquals("返回交易", text(start(FeedbackTransactionActivity.class), R.id.top_title));
        final ShareActivity share = start(ShareActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The share screen is ready once its adapter holds two items.
                return ((RecyclerView) share.findViewById(R.id.share_recyclerview)).getAdapter().getItemCount() == 2;
            }
        });
        click(share, R.id.s_confirm);
        // The confirm button closes the share screen.
        assertTrue(share.isFinishing());
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private static View page(Activity activity, int index) {
        // Returns the root view of the fragment the adapter gives for that tab index, which is the
        // view the rows and buttons are searched in.
        return ((FragmentPagerAdapter) pager(activity).getAdapter()).getItem(index).getView();
    }

    private void waitForText(final Activity activity, final int id, final String value) throws Exception {
        waitForText(activity.getWindow().getDecorView(), id, value);
    }

    /**
     * Polls until the view with that id shows exactly the given value; calling equals on the
     * expected value means an empty or missing text simply keeps the wait going.
     */
    private void waitForText(final View root, final int id, final String value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(root, id));
            }
        });
    }
}
