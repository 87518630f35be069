/*
 * Opens the offline experience halls from the Me tab and the message centre from the home top bar.
 * Tapping a hall hands its address and coordinates to the AMap navigation page, which the test
 * reads back through reflection. The top right action then opens the hall application.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.jipush.MessageCenterActivity;
import com.lanraria.dimi.modules.personal.offLineFindActivity;
import com.lanraria.dimi.ui.activity.ApplyExperienceHallActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class HallsAndMessagesJobTest extends MoneyJobTestBase {

    @Test
    public void offlineHallsNavigateAndApply() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.c_offline);
        offLineFindActivity halls = (offLineFindActivity) startNext(main);
        // The list holds three halls; row 1 is the Nanshan one.
        List<View> rows = rows(halls.getWindow().getDecorView(), R.id.recycler_off_line, 3);
        assertEquals("南山体验馆", text(rows.get(1), R.id.off_title));
        assertEquals("0755-86660002", text(rows.get(1), R.id.off_phone));
        assertEquals("广东省深圳市南山区科技园南路18号", text(rows.get(1), R.id.off_adress));
        rows.get(1).performClick();
        // Reads the private params of the navigation page singleton, and from them the end point
        // that the tap set.
        Object end = ReflectionHelpers.getField(ReflectionHelpers.getField(AmapNaviPage.getInstance(), "params"), "end");
        assertEquals("广东省深圳市南山区科技园南路18号", ReflectionHelpers.getField(end, "name"));
        LatLng place = ReflectionHelpers.getField(end, "coordinate");
        // The 1e-9 tolerance asks for the coordinates exactly as given, 22.5405 and 113.9531.
        assertEquals(22.5405, place.latitude, 1e-9);
        assertEquals(113.9531, place.longitude, 1e-9);
        click(halls, R.id.top_right_tv);
        assertEquals(ApplyExperienceHallActivity.class, startNext(halls).getClass());
    }

    @Test
    public void messageCentreListsTheUsersMessages() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        click(main, R.id.top_right);
        MessageCenterActivity messages = (MessageCenterActivity) startNext(main);
        // The message centre of 13912345678 lists two messages, a trade notice first.
        List<View> rows = rows(messages.getWindow().getDecorView(), R.id.m_recycler_view, 2);
        assertEquals("您的订单2026120100009已发货", text(rows.get(0), R.id.mess_context));
        assertEquals("交易提醒", text(rows.get(0), R.id.mess_title));
        assertEquals("小米转换", text(rows.get(1), R.id.mess_title));
    }
}
