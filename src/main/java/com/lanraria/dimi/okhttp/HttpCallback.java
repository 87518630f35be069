/*
 * Callback base used by OkHttpUtils. It captures the subclass's type argument so responses can be
 * parsed with Gson, shows an optional dialog for the duration of the request, and by default shows
 * failure messages as a toast.
 */
package com.lanraria.dimi.okhttp;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.lanraria.dimi.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：把返回的 JSON 解析成 T，请求期间显示加载框
 */
public class HttpCallback<T> {
    private Context context;
    private Dialog dialog;
    private Type type;

    public HttpCallback(Context context) {
        this(context, null);
    }

    public HttpCallback(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
        // Reads T from the generic superclass, so instances must be created as subclasses with a
        // concrete type, such as new HttpCallback<Foo>(ctx) {}.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onSuccess(T t) {
    }

    public void onFailure(int code, String msg) {
        ToastUtil.showToast(context, msg);
    }

    void start() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    void end() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    T parse(String json) {
        return new Gson().fromJson(json, type);
    }
}
