/*
 * One-time process setup. It stores the screen size in Constant's static fields. It also replaces
 * Glide's GlideUrl-to-InputStream loader, so every image address passes through
 * OkHttpUtils.resolve before it is downloaded.
 */
package com.lanraria.dimi.app;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.io.InputStream;

import okhttp3.HttpUrl;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width and height are read once here at startup, in pixels, for the orientation the
        // device has at that moment.
        Constant.displayWidth = metrics.widthPixels;
        Constant.displayHeight = metrics.heightPixels;
        // pictures follow the dimi.server setting as the API calls do, read when each one is fetched
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // When resolve returns null, the URL is downloaded as Glide received it;
                        // otherwise the resolved address replaces it.
                        HttpUrl resolved = OkHttpUtils.resolve(url.toStringUrl(), null);
                        return new HttpUrlFetcher(resolved == null ? url : new GlideUrl(resolved.toString()));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
