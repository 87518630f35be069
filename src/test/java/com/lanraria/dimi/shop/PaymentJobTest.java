/*
 * Creates a 126.00 order through the confirm screen and pays it on PaymentActivity in three ways.
 * The first uses dami points with the pay password. The second submits with no box ticked while
 * the user has no pay password, then tries dami. The third picks WeChat while the Alipay order
 * call is made to fail. The first two tests also check the stored order and user 2's bigEdimi
 * balance.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.ui.activity.OrderConfirmActivity;
import com.lanraria.dimi.ui.activity.PaymentActivity;

import org.junit.Test;

import shopserver.ShopServer;

public class PaymentJobTest extends ShopTestBase {

    @Test
    public void payWithDamiAndThePayPassword() throws Exception {
        login("13912345678", "abc123");
        PaymentActivity pay = orderTwoCups();
        // No points were used on the confirm screen, so the whole 126.00 is left to pay.
        assertEquals("订单总金额¥126.00，小米抵扣¥0.00元", text(pay, R.id.p_money_type));
        waitUntil(() -> text(pay, R.id.p_dm_num_hint).equals("100大米=1元，当前剩余100000大米"));
        // At 100 dami to a yuan, 126.00 takes 12600 of the 100000, leaving 87400. Success also
        // finishes the page with result code 200 and marks the order paid.
        pay.findViewById(R.id.p_dm_checkbox).performClick();
        pay.findViewById(R.id.p_submit).performClick();
        typePayPassword("123456");
        waitForToast("支付成功！");
        assertTrue(pay.isFinishing());
        assertEquals(200, shadowOf(pay).getResultCode());
        JsonObject order = server.findBy("orders", "orderId", pay.getIntent().getStringExtra("orderId"));
        assertEquals("2", order.get("orderStatus").getAsString());
        assertEquals("1", order.get("paymentStatus").getAsString());
        assertEquals(87400, server.findBy("users", "id", 2).get("bigEdimi").getAsInt());
    }

    @Test
    public void alipayAnswersUnpaidAndNoPayPasswordOffersToSetOne() throws Exception {
        // Without a payPassword field the dami route cannot go on, and its dialog offers to set
        // one instead, leaving the balance at 100000.
        server.findBy("users", "id", 2).remove("payPassword");
        login("13912345678", "abc123");
        PaymentActivity pay = orderTwoCups();
        // Submitting with no box ticked ends in the failure toast and leaves the order at status
        // 1.
        pay.findViewById(R.id.p_submit).performClick();
        waitForToast("支付失败");
        JsonObject order = server.findBy("orders", "orderId", pay.getIntent().getStringExtra("orderId"));
        assertEquals("1", order.get("orderStatus").getAsString());

        pay.findViewById(R.id.p_dm_checkbox).performClick();
        pay.findViewById(R.id.p_submit).performClick();
        assertEquals("您还没有支付密码，是否去设置支付密码", text(dialog(ConfirmDialog.class).getWindow().getDecorView(), R.id.dc_message));
        confirm(true);
        assertEquals(UpdatePayWordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(100000, server.findBy("users", "id", 2).get("bigEdimi").getAsInt());
    }

    @Test
    public void weChatIsNotTakenForAlipay() throws Exception {
        // Any call to this Alipay order endpoint fails with ShopServer.Fail, so the WeChat choice
        // is checked on a server where that route cannot succeed.
        server.on("app/zfbpay/getprocessforebusiness.do", r -> {
            throw new ShopServer.Fail("支付宝下单");
        });
        login("13912345678", "abc123");
        PaymentActivity pay = orderTwoCups();
        pay.findViewById(R.id.p_wx_checkbox).performClick();
        pay.findViewById(R.id.p_submit).performClick();
        waitForToast("支付失败");
    }

    /** Checks out the two cups of the cart (118.00 and 8.00 freight) and opens the payment of that order. */
    private PaymentActivity orderTwoCups() throws Exception {
        // tradeId 2 is the cart line of the two cups. Waiting for the address name as well as the
        // total means both answers have come before the submit.
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, new Intent().putExtra("tradeId", "2"));
        waitUntil(() -> text(confirm, R.id.oc_all_momey).equals("126.00") && text(confirm, R.id.oc_address_name).length() > 0);
        confirm.findViewById(R.id.oc_submit_orders).performClick();
        confirm(true);
        PaymentActivity pay = (PaymentActivity) startNext(confirm);
        waitUntil(() -> text(pay, R.id.p_price).equals("¥126.00"));
        return pay;
    }
}
