package com.lanraria.dimi.shop;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Helpers of the shop jobs: lists, dialogs and the views of fragments. */
abstract class ShopTestBase extends JobTestBase {

    /** Lays the window out as a frame would, so that lists bind their rows. */
    static void layout(View root) {
        root = root.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Scrolls the list to its end, as a finger would. */
    static void scrollDown(RecyclerView list) {
        layout(list);
        list.scrollBy(0, 100000);
    }

    /** The view of the list's item i (the list's own header row sits before it). */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i + 1);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + 1);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** Items of the app's adapter in an NRecyclerView (its header and load-more footer rows left out). */
    static int count(RecyclerView list) {
        int rows = list.getAdapter().getItemCount();
        return rows - 1 - (list.getAdapter().getItemViewType(rows - 1) == Integer.MIN_VALUE + 1 ? 1 : 0);
    }

    void waitForRows(RecyclerView list, int rows) throws Exception {
        waitUntil(() -> count(list) == rows);
    }

    /** The dialog shown last, once shown. */
    Dialog dialog() throws Exception {
        return dialog(Dialog.class);
    }

    /** The dialog of the type shown last, once shown. */
    <T extends Dialog> T dialog(Class<T> type) throws Exception {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                found[0] = type.isInstance(d) && d.isShowing() ? d : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Answers the ConfirmDialog shown. */
    void confirm(boolean yes) throws Exception {
        dialog(ConfirmDialog.class).findViewById(yes ? R.id.dc_confirm : R.id.dc_cancel).performClick();
    }

    /** Types the pay password on the keyboard of the PayPassDialog shown last. */
    void typePayPassword(String password) throws Exception {
        KeyboardView keyboard = dialog(PayPassDialog.class).findViewById(R.id.pop_keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char key : password.toCharArray()) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(key, null);
        }
    }

    /** The host's fragment of the type. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) find(root, id)).getText().toString();
    }

    /** The first view of the type under root. */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
