package com.lanraria.dimi.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.PayPassDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/** Helpers for the money jobs: the Me tab, list rows, the pay-password keypad, the date picker. */
abstract class MoneyJobTestBase extends JobTestBase {

    /** Logs in as 13912345678 and shows the Me tab once the user has loaded. */
    protected MainActivity meTab() throws Exception {
        final MainActivity main = login("13912345678", "abc123");
        click(main, R.id.main_tab_center);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(main, R.id.c_dm_number).isEmpty();
            }
        });
        return main;
    }

    /** Waits until the list under root shows count rows and returns them (laid out in full). */
    protected List<View> rows(final View root, final int id, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }



    /** Scrolls the list to its end, which asks for the next page. */
    protected void loadMore(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.scrollBy(0, 100000);
    }

    /** The pageNo that the list under root asks the path for after a failed page. */
    protected String pageAfterAFailedLoadMore(View root, int list, String path) throws Exception {
        return pageAskedAgainAfterAFailure((RecyclerView) root.findViewById(list), path, "pageNo");
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the pay password on the keypad of the shown PayPassDialog. */
    protected void payPassword(String digits) {
        Dialog pay = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            pay = d instanceof PayPassDialog ? d : pay;
        }
        KeyboardView keys = (KeyboardView) pay.findViewById(R.id.pop_keyboard_view);
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        for (char c : digits.toCharArray()) {
            listener.onKey(c, null);
        }
    }

    /** Picks a day in the date picker that the view opens. */
    protected void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bank list of AddCardActivity and picks the bank at the index, once the list has loaded. */
    protected void chooseBank(Activity add, int index) throws Exception {
        click(add, R.id.card_bank);
        final ListView banks = (ListView) dialog().findViewById(R.id.dlc_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getAdapter().getCount() == 3;
            }
        });
        banks.performItemClick(null, index, index);
    }

    /** Finishes the started activity with the result, as the platform would for its caller. */
    protected void result(Activity caller, Intent started, int code) {
        shadowOf(caller).receiveResult(started, code, null);
    }
}
