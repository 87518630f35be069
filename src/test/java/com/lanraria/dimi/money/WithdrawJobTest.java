/*
 * Tests a cash withdrawal from the me tab to the bound bank card. The test walks the amount
 * checks, a wrong and then a correct pay password, and the report screen, then waits for the
 * refreshed balance on the me tab. It then logs in a second user to show that the card shown
 * belongs to whoever is logged in.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.TextView;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.personal.FeedbackReportActivity;
import com.lanraria.dimi.modules.personal.TiXianActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class WithdrawJobTest extends MoneyJobTestBase {

    @Test
    public void withdrawToTheBoundCard() throws Exception {
        final MainActivity main = meTab();
        click(main, R.id.c_tixian);
        final TiXianActivity tixian = (TiXianActivity) startNext(main);
        assertEquals("中国建设银行", text(tixian, R.id.banck_name));
        assertEquals("5678", text(tixian, R.id.banck_number));
        // The hint on the amount field carries the withdrawable amount, 1000.
        assertEquals("1000", ((TextView) tixian.findViewById(R.id.tixian_monery)).getHint().toString());
        // the amount is parsed as a whole number, so the field takes no decimals
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) tixian.findViewById(R.id.tixian_monery)).getInputType());
        click(tixian, R.id.c_confirm);
        waitForToast("请输入提现金额！");
        // Amounts under 100 are refused.
        type(tixian, R.id.tixian_monery, "99");
        click(tixian, R.id.c_confirm);
        waitForToast("您的可提现金额小于100元，还不可以提现！");
        // Withdraw-all fills the field with the full 1000, and one more is refused as exceeding
        // it.
        click(tixian, R.id.tixian_all);
        assertEquals("1000", text(tixian, R.id.tixian_monery));
        type(tixian, R.id.tixian_monery, "1001");
        click(tixian, R.id.c_confirm);
        waitForToast("您的可提现金额没有那么多，还不可以提现！");

        type(tixian, R.id.tixian_monery, "300");
        click(tixian, R.id.c_confirm);
        // A wrong password leaves the screen open with an error toast, and the next correct
        // password goes through.
        payPassword("111111");
        waitForToast("支付密码错误");
        payPassword("123456");
        FeedbackReportActivity report = (FeedbackReportActivity) startNext(tixian);
        assertEquals("300元", text(report, R.id.f_monery));
        // The report pairs 300 yuan with 30000, a hundred to one for this amount.
        assertEquals("30000", text(report, R.id.f_dmi));
        assertTrue(tixian.isFinishing());
        // Result 200 sent back to the me tab makes it reload, and the count it shows becomes
        // 70000.
        result(main, tixian.getIntent(), 200);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "70000".equals(text(main, R.id.c_dm_number));
            }
        });

        // every verified user has the card that verifying bound
        final MainActivity other = login("13800000000", "abc123");
        click(other, R.id.main_tab_center);
        // The second user's me-tab count is waited for before the withdrawal entry is tapped.
        waitUntil(() -> "500000".equals(text(other, R.id.c_dm_number)));
        click(other, R.id.c_tixian);
        assertEquals("中国工商银行", text(startNext(other), R.id.banck_name));
    }
}
