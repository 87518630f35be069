package com.lanraria.dimi.view.bigimage;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Wrapper class to access SDK-16 specific features.
 */
@TargetApi(16)
public class SDK16 {

    /**
     * View.postOnAnimation exists only from API 16, so callers must check the version before
     * calling.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
