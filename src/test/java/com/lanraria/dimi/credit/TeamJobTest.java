/*
 * Drives the team screens reached from the credit tab against the test server. It covers the fans
 * list, which shows ten rows a page and asks for more on scroll, the retry of a page that failed,
 * and the union achievement screen. Each test first adds fans to the server, then opens the credit
 * tab for 13800000000 and follows a click to the started screen.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;

import org.junit.Test;

public class TeamJobTest extends CreditScreens {

    @Test
    public void directFansTenAPage() throws Exception {
        // Adds 14 fans, 13600000010 to 13600000023; the expected 15 also counts the fan
        // 13912345678 shown in the first row.
        for (int i = 10; i < 24; i++) {
            fan(1, "136000000" + i, 0);
        }
        MainActivity main = creditTab("13800000000");
        assertEquals("15", text(main, R.id.mcr_fans_tv));
        click(main, R.id.mcr_fans);
        Activity fans = startNext(main);
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.fl_listview);
        // Only the first page of 10 rows is shown until the list is scrolled to its end.
        waitForRows(list, 10);
        View first = row(list, 0);
        assertEquals("姓名：李明 手机号：13912345678 等级：普通用户 业绩：0", text(first, R.id.if_name) + " " + text(first, R.id.if_phone)
                + " " + text(first, R.id.if_grade) + " " + text(first, R.id.if_achievement));
        // Reaching the end asks for the second page, which brings the remaining 5 of the 15.
        scrollToEnd(list);
        waitForRows(list, 15);
    }

    @Test
    public void fansRetryAFailedPage() throws Exception {
        for (int i = 10; i < 24; i++) {
            fan(1, "136000000" + i, 0);
        }
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_fans);
        RecyclerView list = (RecyclerView) startNext(main).findViewById(R.id.fl_listview);
        loadMoreAgainAfterAFailure(list, 15);
    }

    @Test
    public void unionAchievementIsTheLargestLineAgainstTheRest() throws Exception {
        fan(1, "13600000001", 5);
        fan(1, "13600000002", 3);
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_union_achievement);
        final Activity union = startNext(main);
        // The totals fill in after the screen opens, so the test waits for them before it reads
        // the second number.
        waitUntil(() -> text(union, R.id.ua_total_num).equals("30"));
        assertEquals("25", text(union, R.id.ua_min_num));
    }
}
