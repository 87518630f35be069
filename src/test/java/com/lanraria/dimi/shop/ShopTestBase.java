package com.lanraria.dimi.shop;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Helpers of the shop jobs: lists, dialogs and the views of fragments. */
abstract class ShopTestBase extends JobTestBase {

    /** Scrolls the list to its end, as a finger would. */
    static void scrollDown(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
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

    /** Live countdown threads (the screen's MyThread) of the screen class. */
    static int countdowns(Class<?> screen) {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(screen.getName() + "$MyThread")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }


}
