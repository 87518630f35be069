/*
 * Small helpers for dp conversion, blank-string checks and opening the soft keyboard.
 */
package com.lanraria.dimi.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 通用工具
 */
public class CommentUtility {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(String s) {
        // A null string and a string of only whitespace both count as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 让输入框可编辑并弹出软键盘
     */
    public static void showSoftKeyboard(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Placing the cursor at the end makes typing continue after the existing text.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
