/*
 * Exercises the experience hall application form and its log. An agent chooses a hall type, then
 * province, city and district from list dialogs. Regions the server marks as taken or already
 * applied for are refused with a toast, and changing a higher level clears the levels below it. A
 * user outside that flow fills in address, hall name and contact phone instead. Successful
 * applications are checked in the server data and as the newest row of the log, and the log also
 * has to request a failed page again.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.ApplyExperienceHallActivity;
import com.lanraria.dimi.ui.activity.ApplyExperienceHallLogActivity;

import org.junit.Test;

public class ApplyJobTest extends CreditScreens {

    /**
     * Presses submit and waits for the toast, whether it comes at once or after the server
     * answers.
     */
    private void submitFor(Activity form, String toast) throws Exception {
        click(form, R.id.bt_submit);
        waitForToast(toast);
    }

    /** The log's newest row: type, region and address, status. */
    private String newestApplication() throws Exception {
        // Opens the log as a new activity and waits for its first page before reading row 0.
        Activity log = start(ApplyExperienceHallLogActivity.class);
        RecyclerView list = (RecyclerView) log.findViewById(R.id.aehl_listview);
        waitUntil(() -> count(list) > 0);
        View row = row(list, 0);
        return text(row, R.id.iaehl_type) + " " + text(row, R.id.iaehl_address) + " " + text(row, R.id.iaehl_status);
    }

    @Test
    public void agentPicksTypeAndRegionsTakenOnesRefused() throws Exception {
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_apply_experience_hall);
        Activity form = startNext(main);
        assertEquals("13800000000", text(form, R.id.ae_text_phone));
        submitFor(form, "请先选择省");
        click(form, R.id.ae_province);
        pick("广东省");
        submitFor(form, "请先选择市");
        click(form, R.id.ae_city_ll);
        pick("广州市");
        // This city is refused for the default type, and the city field is left empty.
        waitForToast("代理商已存在，不能选择");
        assertEquals("", text(form, R.id.ae_city));

        click(form, R.id.ae_type);
        pick("区体验馆");
        click(form, R.id.ae_province);
        pick("广东省");
        click(form, R.id.ae_city_ll);
        pick("深圳市");
        click(form, R.id.ae_area_ll);
        pick("南山区");
        // The district is refused as already applied for. Choosing a new province next must clear
        // the chosen city.
        waitForToast("代理商已申请，不能选择");
        click(form, R.id.ae_province);
        pick("北京市");
        assertEquals("", text(form, R.id.ae_city));
        submitFor(form, "请先选择市");
        click(form, R.id.ae_city_ll);
        pick("北京市");
        submitFor(form, "请先选择区");
        click(form, R.id.ae_area_ll);
        pick("朝阳区");
        submitFor(form, "申请成功，请等待审核");
        // After the application, region record 110105 on the server carries status 2.
        assertEquals(2, server.findBy("regions", "id", "110105").get("status").getAsInt());
        assertEquals("区代理 北京市北京市朝阳区  审核中", newestApplication());
    }

    @Test
    public void agentAreaIsClearedWithANewCity() throws Exception {
        // Sets status 0 on region record 440100 before any screen loads, so the city pick below is
        // accepted.
        server.findBy("regions", "id", "440100").addProperty("status", 0);
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_apply_experience_hall);
        Activity form = startNext(main);
        click(form, R.id.ae_type);
        pick("区体验馆");
        click(form, R.id.ae_province);
        pick("广东省");
        click(form, R.id.ae_city_ll);
        pick("广州市");
        click(form, R.id.ae_area_ll);
        pick("天河区");
        click(form, R.id.ae_city_ll);
        pick("深圳市");
        // Choosing another city clears the district picked under the old one.
        assertEquals("", text(form, R.id.ae_area));
    }

    @Test
    public void hallTypeNeedsItsRegionLevels() throws Exception {
        // With a city hall only province and city are required; with a district hall the district
        // is required too.
        login("13912345678", "abc123");
        ApplyExperienceHallActivity form = start(ApplyExperienceHallActivity.class);
        click(form, R.id.ae_type);
        pick("市体验馆");
        click(form, R.id.ae_province);
        pick("广东省");
        submitFor(form, "请先选择市");
        click(form, R.id.ae_type);
        pick("区体验馆");
        click(form, R.id.ae_province);
        pick("广东省");
        click(form, R.id.ae_city_ll);
        pick("深圳市");
        submitFor(form, "请先选择区");
    }

    @Test
    public void logRetriesAFailedPage() throws Exception {
        login("13800000000", "abc123");
        // Adds ten copies of application 1 with ids 3 to 12 so the log needs more than one page;
        // 12 is the row count passed to the retry check.
        for (int id = 3; id <= 12; id++) {
            JsonObject more = server.findBy("applications", "id", 1).deepCopy();
            more.addProperty("id", id);
            server.list("applications").add(more);
        }
        Activity log = start(ApplyExperienceHallLogActivity.class);
        RecyclerView list = (RecyclerView) log.findViewById(R.id.aehl_listview);
        loadMoreAgainAfterAFailure(list, 12);
    }

    @Test
    public void experienceHallChecksEachFieldAndIsLogged() throws Exception {
        login("13912345678", "abc123");
        ApplyExperienceHallActivity form = start(ApplyExperienceHallActivity.class);
        submitFor(form, "请先选择省");
        click(form, R.id.ae_province);
        pick("广东省");
        submitFor(form, "请输入详细地址");
        type(form, R.id.ae_input_address, "体育西路1号");
        submitFor(form, "请输入体验馆名称");
        type(form, R.id.ae_input_name, "天河体验馆");
        submitFor(form, "请输入联系人手机号");
        type(form, R.id.ae_input_phone, "12345");
        // A five-digit contact phone is refused with the format toast.
        submitFor(form, "\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef\uff01");
        type(form, R.id.ae_input_phone, "13912345678");
        submitFor(form, "申请成功，请等待审核");
        // For this user the row shows the hall name in the type column and only the province as
        // region.
        assertEquals("天河体验馆 广东省 体育西路1号 审核中", newestApplication());
    }
}
