package com.lanraria.dimi.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.lanraria.dimi.config.Constant;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constant.displayWidth = metrics.widthPixels;
        Constant.displayHeight = metrics.heightPixels;
    }
}
