package com.lanraria.dimi.credit;


import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.PayPassDialog;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Steps shared by the credit jobs: the credit tab, list rows, list dialogs, the pay password keyboard. */
abstract class CreditScreens extends JobTestBase {

    JsonObject user(String phone) {
        return server.findBy("users", "userPhone", phone);
    }

    /** Logs in and opens the credit tab; waits until it has shown the member's figures or the "become" panel. */
    MainActivity creditTab(String phone) throws Exception {
        final MainActivity main = login(phone, "abc123");
        click(main, R.id.main_tab_credit);
        waitUntil(() -> main.findViewById(R.id.mc_become).getVisibility() == View.VISIBLE
                || text(main, R.id.mcr_profit_level_tv).endsWith("%"));
        return main;
    }

    /** A new user under the referee with one completed wholesale purchase of that many combos. */
    void fan(int refereeId, String phone, int combos) {
        JsonObject fan = new JsonObject();
        fan.addProperty("id", server.nextId("users"));
        fan.addProperty("userPhone", phone);
        fan.addProperty("name", "粉丝" + phone.substring(7));
        fan.addProperty("refereeId", refereeId);
        fan.addProperty("bigEdimi", 0);
        fan.addProperty("createTime", "2026-10-01 10:00:00");
        server.list("users").add(fan);
        if (combos > 0) {
            JsonObject order = new JsonObject();
            order.add("userId", fan.get("id"));
            order.addProperty("orders", combos);
            order.addProperty("state", 1);
            order.addProperty("profit", 0);
            order.addProperty("payTime", "2026-10-02 10:00:00");
            server.list("wholesaleOrders").add(order);
        }
    }

    /** All the texts shown under the view, one after another. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }


    Dialog dialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the entry of that name in the list dialog showing (ListDialog or ListStatusDialog). */
    void pick(final String name) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog == null || !dialog.isShowing() ? null : (ListView) dialog.findViewById(R.id.dlc_list);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (((String) list.getItemAtPosition(i)).split("@")[1].equals(name)) {
                    return list.performItemClick(null, i, i);
                }
            }
            return false;
        });
    }

    /** Types the pay password on the keyboard of the PayPassDialog showing. */
    void payPassword(String digits) throws Exception {
        final Dialog[] pass = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                pass[0] = d instanceof PayPassDialog && d.isShowing() ? d : pass[0];
            }
            return pass[0] != null;
        });
        KeyboardView keyboard = (KeyboardView) pass[0].findViewById(R.id.pop_keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char c : digits.toCharArray()) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(c, new int[]{c});
        }
    }

    /** Pays on PaymentActivity with 大米 and the pay password; returns the MainActivity it goes back to. */
    Activity payWithDami(Activity payment) throws Exception {
        waitUntil(() -> text(payment, R.id.p_dm_num_hint).contains("当前剩余"));
        click(payment, R.id.p_dm_checkbox);
        click(payment, R.id.p_submit);
        payPassword("123456");
        waitForToast("购买成功");
        return startNext(payment);
    }
}
