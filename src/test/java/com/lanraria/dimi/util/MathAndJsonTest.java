/*
 * Checks MathExtend's decimal rounding, division and multiplication, its countdown text and time
 * difference for end dates built from the current clock, and a CenterDataBean turned into JSON by
 * ParseJsonToObject and parsed back.
 */
package com.lanraria.dimi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanraria.dimi.bean.CenterDataBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Amounts, the countdown, and a user passed between screens as JSON. */
@RunWith(RobolectricTestRunner.class)
public class MathAndJsonTest {

    @Test
    public void roundingIsHalfUp() {
        assertEquals("2.35", MathExtend.round("2.345", 2));
        // The double 1.005 lies just below 1.005, so expecting 1.01 means the rounding starts from
        // the decimal text of the double, not from its exact binary value.
        assertEquals("1.01", MathExtend.round(1.005, 2));
        assertEquals("0.33", MathExtend.divide("1", "3", 2));
        // Plain double math gives 0.30000000000000004 here, and the delta of 0 demands exactly
        // 0.3.
        assertEquals(0.3, MathExtend.multiply(0.1, 3), 0);
    }

    @Test
    public void countdownToAnEndDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The end date is 86400 + 3600 + 60 + 30 seconds ahead, which is 1 day 1 hour 1 minute 30
        // seconds. Only the day, hour and minute are checked, because the formatted date drops
        // milliseconds and the seconds drift while the test runs.
        String later = format.format(new Date(System.currentTimeMillis() + (86400 + 3600 + 60 + 30) * 1000L));
        assertTrue(MathExtend.getCountDownTime(later), MathExtend.getCountDownTime(later).startsWith("1天01时01分"));
        String past = format.format(new Date(System.currentTimeMillis() - 5000));
        assertTrue(MathExtend.getTimeDiff(past) < 0);
        // An end date already past gives a negative difference and a countdown held at all zeros.
        assertEquals("0天00时00分00秒", MathExtend.getCountDownTime(past));
    }

    @Test
    public void userSurvivesTheTripThroughJson() throws Exception {
        // bigEdimi exceeds the int range, so it must come back as a long, and the nested address
        // list must survive both conversions.
        String json = "{\"id\":7,\"userPhone\":\"13912345678\",\"bigEdimi\":12345678901,\"status\":12,"
                + "\"userAddress\":[{\"provinceName\":\"广东省\",\"cityName\":\"深圳市\",\"areaName\":\"南山区\"}]}";
        CenterDataBean user = ParseJsonToObject.getObject(CenterDataBean.class, new JSONObject(json));
        String back = ParseJsonToObject.getJsonFromObj(user).toString();
        CenterDataBean again = ParseJsonToObject.getObject(CenterDataBean.class, new JSONObject(back));
        assertEquals(7, again.getId());
        assertEquals(12345678901L, again.getBigEdimi());
        assertEquals("南山区", again.getUserAddress().get(0).getAreaName());
    }
}
