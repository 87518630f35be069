/*
 * Converts dp to pixels, and returns to the main screen with an action for it to handle.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.content.Intent;

import com.lanraria.dimi.MainActivity;

/**
 * 界面工具
 */
public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25,
        // which casts to 3.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 回到首页（关闭其上的页面），由 MainActivity 处理 action
     */
    public static void toMainWithAction(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP
        // delivers the intent to it through onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
