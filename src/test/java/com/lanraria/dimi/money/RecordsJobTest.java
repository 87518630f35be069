/*
 * Tests for four record screens opened from the me tab: withdrawals, collections, and two point
 * ledgers. Each test waits for the header total, checks paging and the first row, opens a detail
 * where there is one, and applies the date filter. open, records and filter share these steps
 * among the four tests, and root gives the view each list is searched in.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.util.MathExtend;

import org.junit.Test;

import java.util.concurrent.Callable;

public class RecordsJobTest extends MoneyJobTestBase {

    @Test
    public void withdrawals() throws Exception {
        Activity records = open(R.id.c_tixian_funds);
        // The withdrawal records header total comes first, and the list is checked for 10 rows and
        // then 11.
        View first = records(records, R.id.recycler_capital, R.id.cap_monery, "1530.00");
        assertEquals("200.00", text(first, R.id.r_monery));
        assertEquals("待审核", text(first, R.id.r_tip));
        first.performClick();
        Activity detail = startNext(records);
        assertEquals("提现待审核", text(detail, R.id.s_tip));
        // The detail screen shows the amount with the yuan sign and one decimal place, a different
        // format from the list row.
        assertEquals("￥197.0", text(detail, R.id.sd_number));
        assertEquals("中国建设银行(5678)", text(detail, R.id.s_banck));
        assertEquals("TX20260901100000", text(detail, R.id.t_number));
        filter(records, R.id.recycler_capital);
    }

    @Test
    public void collections() throws Exception {
        Activity records = open(R.id.c_funds);
        // Collections use the same list view id as withdrawals, so records and filter work for
        // both screens.
        View first = records(records, R.id.recycler_capital, R.id.cap_monery, "13210.40");
        assertEquals("1193.00", text(first, R.id.r_monery));
        first.performClick();
        Activity detail = startNext(records);
        assertEquals("SK20260905160000", text(detail, R.id.s_number));
        assertEquals("招商银行(5678)", text(detail, R.id.s_banck));
        assertEquals("￥1200.0", text(detail, R.id.s_monery));
        filter(records, R.id.recycler_capital);
    }

    @Test
    public void xiaomi() throws Exception {
        Activity records = open(R.id.c_xiaomi);
        // The two ledgers share one list id and one header id, and their rows show a signed
        // amount.
        View first = records(records, R.id.recycler_xiaomi, R.id.xiaomi_monery, "3000");
        assertEquals("+ 200", text(first, R.id.r_monery));
        assertEquals("推荐奖励", text(first, R.id.r_tip));
        filter(records, R.id.recycler_xiaomi);
    }

    @Test
    public void dami() throws Exception {
        Activity records = open(R.id.c_dami);
        View first = records(records, R.id.recycler_xiaomi, R.id.xiaomi_monery, "100000");
        assertEquals("+ 6000", text(first, R.id.r_monery));
        filter(records, R.id.recycler_xiaomi);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // For each of the four lists, a refused load-more is followed by a request for page 2
        // again; each call names the endpoint that gets refused.
        assertEquals("2", pageAfterAFailedLoadMore(root(open(R.id.c_tixian_funds)), R.id.recycler_capital, "app/account/withdrawalList.do"));
        assertEquals("2", pageAfterAFailedLoadMore(root(open(R.id.c_funds)), R.id.recycler_capital, "app/card/cashierrecordList.do"));
        assertEquals("2", pageAfterAFailedLoadMore(root(open(R.id.c_xiaomi)), R.id.recycler_xiaomi, "app/edimi/getuseredimi.do"));
        assertEquals("2", pageAfterAFailedLoadMore(root(open(R.id.c_dami)), R.id.recycler_xiaomi, "app/edimi/getuserbigedimi.do"));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Goes to the me tab, taps the given entry, and returns the screen that the tap started.
     */
    private Activity open(int entry) throws Exception {
        MainActivity main = meTab();
        click(main, entry);
        return startNext(main);
    }

    /** Waits for the header, checks the two pages (10 rows, then 11) and returns the first row. */
    private View records(final Activity records, int list, final int header, final String total) throws Exception {
        // The header total arrives with the first load, so waiting for it comes before the rows
        // are counted.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.equals(text(records, header));
            }
        });
        View root = records.getWindow().getDecorView();
        rows(root, list, 10);
        loadMore(root, list);
        return rows(root, list, 11).get(0);
    }

    /** From July on, four rows; an end before the start is refused and the end is today again. */
    private void filter(Activity records, int list) throws Exception {
        View root = records.getWindow().getDecorView();
        pickDate(records, R.id.ll_start, 2026, 7, 1);
        assertEquals("2026-07-01", text(records, R.id.start_time));
        rows(root, list, 4);
        // Picking June 1 as the end, which is before the July 1 start, is refused, and the list
        // keeps the four rows of the filter already applied.
        pickDate(records, R.id.ll_end, 2026, 6, 1);
        waitForToast("输入的结束时间不能小于开始时间");
        assertEquals(MathExtend.getNewTime(), text(records, R.id.end_time));
        rows(root, list, 4);
    }
}
