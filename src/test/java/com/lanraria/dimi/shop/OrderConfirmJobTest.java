/*
 * Walks the order confirmation screen from its totals to the order stored on the server. The first
 * test changes the address through AddressListActivity, turns on points, and checks the cap, the
 * totals, the resulting order, the balance and the emptied cart. The other two pay the whole
 * amount with points, which goes through a ConfirmDialog and the pay password instead of
 * PaymentActivity. Cart lines are named by the tradeId extra, with several joined by @.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.ui.activity.AddressListActivity;
import com.lanraria.dimi.ui.activity.OrderConfirmActivity;
import com.lanraria.dimi.ui.activity.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class OrderConfirmJobTest extends ShopTestBase {

    @Test
    public void confirmWithAnotherAddressAndPointsCreatesTheOrderThenPayment() throws Exception {
        login("13912345678", "abc123");
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, new Intent().putExtra("tradeId", "1@2"));
        // User 2 starts with 3000 points at 100 to a yuan. The two lines cost 246.00 and freight
        // is 8.00, so the total reads 246 + 8 = 254.00.
        waitUntil(() -> text(confirm, R.id.oc_dikou_number_hint).equals("100小米=1元，当前剩余3000个"));
        assertEquals(2, count((RecyclerView) confirm.findViewById(R.id.oc_pro_list_view)));
        assertEquals("¥246.00", text(confirm, R.id.oc_product_money));
        assertEquals("¥8.00", text(confirm, R.id.oc_freight));
        assertEquals("254.00", text(confirm, R.id.oc_all_momey));
        waitUntil(() -> text(confirm, R.id.oc_address_adress).equals("广东省深圳市南山区科技园路1号"));

        confirm.findViewById(R.id.oc_address).performClick();
        // Picking the second address must set result code 200. The test hands that result back to
        // the confirm screen itself, since Robolectric does not route it.
        AddressListActivity addresses = (AddressListActivity) startNext(confirm);
        RecyclerView list = addresses.findViewById(R.id.c_recycler_view);
        waitForRows(list, 2);
        row(list, 1).performClick();
        ShadowActivity picked = shadowOf(addresses);
        assertEquals(200, picked.getResultCode());
        shadowOf(confirm).receiveResult(new Intent(confirm, AddressListActivity.class), 200, picked.getResultIntent());
        assertEquals("广东省广州市天河区体育西路8号", text(confirm, R.id.oc_address_adress));

        confirm.findViewById(R.id.oc_switch_button).performClick();
        ((TextView) confirm.findViewById(R.id.oc_dikou_number)).setText("5000");
        waitForToast("已超出最大限制！");
        assertEquals("1500", text(confirm, R.id.oc_dikou_number));
        assertEquals("¥15.00", text(confirm, R.id.oc_deductible));
        assertEquals("239.00", text(confirm, R.id.oc_all_momey));
        confirm.findViewById(R.id.oc_submit_orders).performClick();
        // Confirming the submit creates the order and opens PaymentActivity with intoType 3. The
        // stored order keeps status 1, the paid amount, the points and the chosen address. User 2
        // drops from 3000 to 1500 points, and the ordered cart lines are removed.
        confirm(true);
        Intent payment = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(3, payment.getIntExtra("intoType", 0));
        JsonObject order = server.findBy("orders", "orderId", payment.getStringExtra("orderId"));
        assertEquals("1", order.get("orderStatus").getAsString());
        assertEquals(239.0, order.get("paymentAmount").getAsDouble(), 0);
        assertEquals(1500, order.get("point").getAsInt());
        assertEquals("广东省广州市天河区体育西路8号", order.get("sureAddress").getAsString());
        assertEquals(2, order.getAsJsonArray("thOrderDetailList").size());
        assertEquals(1500, server.findBy("users", "id", 2).get("edimi").getAsInt());
        assertEquals(0, server.list("carts").size());
    }

    @Test
    public void fullyPaidByPointsAsksForThePayPassword() throws Exception {
        login("13912345678", "abc123");
        // A one-unit cart line of product 5 under tradeId 3 makes a 20.00 total, which 2000 points
        // cover exactly.
        JsonObject line = new JsonObject();
        line.addProperty("tradeId", "3");
        line.addProperty("userId", 2);
        line.addProperty("stockId", "5");
        line.addProperty("stockNum", 1);
        server.list("carts").add(line);
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, new Intent().putExtra("tradeId", "3"));
        waitUntil(() -> text(confirm, R.id.oc_all_momey).equals("20.00"));
        waitUntil(() -> text(confirm, R.id.oc_address_adress).equals("广东省深圳市南山区科技园路1号"));
        confirm.findViewById(R.id.oc_switch_button).performClick();
        ((TextView) confirm.findViewById(R.id.oc_dikou_number)).setText("2000");
        assertEquals("0.00", text(confirm, R.id.oc_all_momey));
        confirm.findViewById(R.id.oc_submit_orders).performClick();
        confirm(true);
        // A wrong password must first be refused with a toast while the dialog stays open for a
        // second try. The right one then stores the order as paid, status 2, and takes the 2000
        // points, from 3000 to 1000.
        typePayPassword("654321");
        waitForToast("支付密码错误");
        typePayPassword("123456");
        waitForToast("下单成功，已经用小米抵扣完金额");
        JsonObject order = server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject();
        assertEquals("2", order.get("orderStatus").getAsString());
        assertEquals("1", order.get("paymentStatus").getAsString());
        assertEquals(1000, server.findBy("users", "id", 2).get("edimi").getAsInt());
    }

    @Test
    public void pointsForATotalOfTenAndTwentyCentsAskForThePayPassword() throws Exception {
        login("13912345678", "abc123");
        // Each row holds tradeId, productId and price, and lowTradePrice becomes the price times
        // 100 rounded, 10 and 20. Since 0.1 + 0.2 gives 0.30000000000000004 in double arithmetic,
        // this checks that 30 points still count as covering the total and lead to the password
        // prompt.
        String[][] lines = {{"3", "5", "0.1"}, {"4", "8", "0.2"}};
        for (String[] l : lines) {
            JsonObject product = server.findBy("products", "productId", l[1]);
            product.addProperty("productPrice", Double.parseDouble(l[2]));
            product.addProperty("lowTradePrice", Math.round(Double.parseDouble(l[2]) * 100));
            JsonObject line = new JsonObject();
            line.addProperty("tradeId", l[0]);
            line.addProperty("userId", 2);
            line.addProperty("stockId", l[1]);
            line.addProperty("stockNum", 1);
            server.list("carts").add(line);
        }
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, new Intent().putExtra("tradeId", "3@4"));
        waitUntil(() -> text(confirm, R.id.oc_all_momey).equals("0.30") && text(confirm, R.id.oc_address_name).length() > 0);
        confirm.findViewById(R.id.oc_switch_button).performClick();
        ((TextView) confirm.findViewById(R.id.oc_dikou_number)).setText("30");
        assertEquals("0.00", text(confirm, R.id.oc_all_momey));
        confirm.findViewById(R.id.oc_submit_orders).performClick();
        assertEquals("已使用小米抵扣全部金额，请输入支付密码", text(dialog(ConfirmDialog.class).getWindow().getDecorView(), R.id.dc_message));
        confirm(true);
        typePayPassword("123456");
        waitForToast("下单成功，已经用小米抵扣完金额");
    }
}
