/*
 * Shows a short toast through the application context, so the toast holds no reference to an
 * activity.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
