/*
 * Runs the collection flow. After login, the home collecting entry opens the channel list, a
 * channel opens the cashier with the user's credit cards, and an amount leads to the card details
 * screen or straight to the result. The second channel is closed by hours set on the server. The
 * photo status on the user decides whether a channel that asks for photos opens. The server's
 * collections list holds what each collection saved; last reads its newest entry, and cashier
 * waits until the card name is filled before a test acts on it.
 */
package com.lanraria.dimi.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.InputDialog;
import com.lanraria.dimi.modules.banck.AddCardActivity;
import com.lanraria.dimi.modules.cashier.AccountReceiptsActivity;
import com.lanraria.dimi.modules.cashier.CashierActivity;
import com.lanraria.dimi.modules.cashier.ReceivablesDetailActivity;
import com.lanraria.dimi.modules.cashier.ReceivablesInformationActivity;
import com.lanraria.dimi.modules.cashier.SelectAisleActivity;
import com.lanraria.dimi.modules.personal.AuthenticationNextActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class CashierJobTest extends MoneyJobTestBase {

    @Test
    public void channelsListedAndOneOutsideItsHoursRefused() throws Exception {
        // The server channel with id 2, the second row, is opened only two hours ahead of now, so
        // it is closed while the test runs; from hour 22 on, the slot wraps to 00. For example, at
        // 09:xx the window is 11:00:00 to 11:59:59, and at 23:xx it is 00:00:00 to 00:59:59.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String slot = String.format(Locale.ROOT, "%02d", hour < 22 ? hour + 2 : 0);
        server.findBy("channels", "id", 2).addProperty("sTime", slot + ":00:00");
        server.findBy("channels", "id", 2).addProperty("eTime", slot + ":59:59");
        SelectAisleActivity aisle = aisle("13912345678");
        List<View> rows = channels(aisle);
        // Row 0 is open all day; its rate, fee per collection, single-amount range, settlement and
        // daily count show in these formats.
        assertEquals("快捷(00:00~23:59)", text(rows.get(0), R.id.aisle_name));
        assertEquals("0.60%", text(rows.get(0), R.id.a_rates));
        assertEquals("2元", text(rows.get(0), R.id.a_pen));
        assertEquals("100~20000", text(rows.get(0), R.id.a_single));
        assertEquals("T+0", text(rows.get(0), R.id.a_time));
        assertEquals("D+0", text(rows.get(1), R.id.a_time));
        assertEquals("5笔", text(rows.get(0), R.id.a_day));
        // A closed channel only shows a toast and starts nothing.
        rows.get(1).performClick();
        waitForToast("该通道在目前不能使用，请选择其他通道");
        assertNull(shadowOf(aisle).getNextStartedActivity());
        rows.get(0).performClick();
        assertEquals(CashierActivity.class, startNext(aisle).getClass());
    }

    @Test
    public void photoStatesOfAChannelThatAsksForPhotos() throws Exception {
        // Status 11 reads as photos under review and blocks the channel; status 13 reads as photos
        // not uploaded, which sends the user to upload them.
        server.findBy("users", "id", 2).addProperty("status", 11);
        SelectAisleActivity aisle = aisle("13912345678");
        channels(aisle).get(1).performClick();
        waitForToast("您的图片正在审核中，请耐心等待！");
        assertNull(shadowOf(aisle).getNextStartedActivity());

        server.findBy("users", "id", 2).addProperty("status", 13);
        // The channel list is opened again after the status change.
        aisle = aisle("13912345678");
        List<View> rows = channels(aisle);
        rows.get(1).performClick();
        waitForToast("您的图片还未上传，请前往上传！");
        assertEquals(AuthenticationNextActivity.class, startNext(aisle).getClass());
        // Row 2 opens the cashier whatever the photo status.
        rows.get(2).performClick();
        assertEquals(CashierActivity.class, startNext(aisle).getClass());
    }

    @Test
    public void collectWithTheSmsCodeOnAnotherCard() throws Exception {
        final CashierActivity cashier = cashier("13912345678", 0);
        // The default card is shown by its last four digits.
        assertEquals("3344", text(cashier, R.id.banck_number));
        click(cashier, R.id.cashier_explain);
        assertEquals(AccountReceiptsActivity.class, startNext(cashier).getClass());

        click(cashier, R.id.banck_update);
        // The card chooser is a PopupWindow, so it is found through the application's shadow
        // instead of through an activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> cards = rows(popup.getContentView(), R.id.recycler, 2);
        assertEquals("招商银行5678", text(cards.get(1), R.id.tv_banck));
        cards.get(1).findViewById(R.id.tv_banck).performClick();
        assertEquals("招商银行", text(cashier, R.id.banck_name));
        assertEquals("5678", text(cashier, R.id.banck_number));

        // Submitting without an amount is refused first.
        click(cashier, R.id.cashier_ok);
        waitForToast("请输入收银金额！");
        type(cashier, R.id.c_monery, "1000");
        click(cashier, R.id.cashier_ok);
        final ReceivablesInformationActivity info = (ReceivablesInformationActivity) startNext(cashier);
        assertEquals("招商银行(信用卡)", text(info, R.id.bank_name));
        // The phone on file shows as its last four digits.
        assertEquals("1111", text(info, R.id.b_phone));
        // The details screen checks the CVN before the expiry date.
        click(info, R.id.submit);
        waitForToast("请输入卡背面后三位CVN码！");
        type(info, R.id.input_cvn, "123");
        click(info, R.id.submit);
        waitForToast("请输入卡的有效期！");
        type(info, R.id.input_time, "12/29");
        click(info, R.id.submit);
        // This channel asks for an SMS code in an InputDialog once the details pass; the code sent
        // to 13600001111 is read from the server and typed into that dialog.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog() instanceof InputDialog && dialog().isShowing();
            }
        });
        ((TextView) dialog().findViewById(R.id.dialog_content)).setText(server.smsCode("13600001111"));
        dialog().findViewById(R.id.drwsm_ok).performClick();
        // The details screen finishes when the collection succeeds.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.isFinishing();
            }
        });
        JsonObject collection = last("collections");
        // The saved collection has status 1, the amount 1000 and the card chosen in the popup, the
        // one ending in 5678.
        assertEquals(1, collection.get("status").getAsInt());
        assertEquals(1000, collection.get("price").getAsInt());
        assertEquals("4392250012345678", collection.getAsJsonObject("card").get("cardNo").getAsString());
    }

    @Test
    public void collectWithoutSmsAndWithoutCard() throws Exception {
        CashierActivity cashier = cashier("13912345678", 1);
        click(cashier, R.id.banck_update);
        // This channel lists one card.
        assertEquals(1, rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.recycler, 1).size());
        type(cashier, R.id.c_monery, "600");
        click(cashier, R.id.cashier_ok);
        ReceivablesInformationActivity info = (ReceivablesInformationActivity) startNext(cashier);
        type(info, R.id.input_cvn, "321");
        // An expiry typed without the slash is accepted too.
        type(info, R.id.input_time, "0128");
        click(info, R.id.submit);
        // There is no SMS step here: the result screen opens straight from the details.
        Activity detail = startNext(info);
        assertEquals(ReceivablesDetailActivity.class, detail.getClass());
        // The order number is taken from the saved collection, because it is made on the server.
        assertEquals("收款成功，订单号" + last("collections").get("orderNo").getAsString() + "，到账596.00元",
                text(detail, R.id.r_d_content));

        cashier = cashier("13912345678", 2);
        // The third channel needs no credit card and goes from the amount straight to a result
        // without text; its collection is recorded against the savings card 6217000012345678.
        assertEquals("此通道无需信用卡\n请直接填写金额", text(cashier, R.id.banck_name));
        type(cashier, R.id.c_monery, "50");
        click(cashier, R.id.cashier_ok);
        detail = startNext(cashier);
        assertEquals("收款", text(detail, R.id.top_title));
        assertEquals(View.GONE, detail.findViewById(R.id.r_d_content).getVisibility());
        assertEquals("6217000012345678", last("collections").getAsJsonObject("card").get("cardNo").getAsString());
    }

    @Test
    public void addACreditCardFromTheCashier() throws Exception {
        CashierActivity cashier = cashier("13800000000", 0);
        // 13800000000 has no credit card, so the cashier says so and turns its change button into
        // 添加.
        waitForToast("您还没有添加信用卡,请添加");
        assertEquals("添加", text(cashier, R.id.banck_update));
        click(cashier, R.id.banck_update);
        AddCardActivity add = (AddCardActivity) startNext(cashier);
        type(add, R.id.card_phone, "13800000000");
        type(add, R.id.card_number, "6225881234567890");
        chooseBank(add, 2);
        click(add, R.id.card_sumbit);
        waitForToast("提交成功！");
        // Handing back code 200 makes the cashier load the new card, shown as 7890.
        result(cashier, add.getIntent(), 200);
        waitForText(cashier, R.id.banck_number, "7890");
        assertEquals("招商银行", text(cashier, R.id.banck_name));
    }

    private SelectAisleActivity aisle(String phone) throws Exception {
        MainActivity main = login(phone, "abc123");
        click(main, R.id.h_collecting);
        return (SelectAisleActivity) startNext(main);
    }

    private List<View> channels(SelectAisleActivity aisle) throws Exception {
        // Every channel list in these tests has three rows.
        return rows(aisle.getWindow().getDecorView(), R.id.recycler_view_select, 3);
    }

    /** The cashier of the channel at the index, once its cards have loaded. */
    private CashierActivity cashier(String phone, int channel) throws Exception {
        SelectAisleActivity aisle = aisle(phone);
        channels(aisle).get(channel).performClick();
        final CashierActivity cashier = (CashierActivity) startNext(aisle);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty card name means the cards have not loaded yet.
                return !text(cashier, R.id.banck_name).isEmpty();
            }
        });
        return cashier;
    }

    private JsonObject last(String list) {
        // Takes the element at size minus one; an empty list has no element to return.
        return server.list(list).get(server.list(list).size() - 1).getAsJsonObject();
    }

    private void waitForText(final Activity activity, final int id, final String value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        });
    }
}
