/*
 * Sends form, query, JSON and multipart requests through one shared OkHttpClient, and every
 * request passes through enqueue. enqueue shows the callback's dialog, resolves the address and
 * queues the call. The response body is parsed on an OkHttp thread, and deliver posts the outcome
 * to the main thread, dismissing the dialog before calling onSuccess or onFailure. Cookies are
 * held only in memory and shared by every request this class sends.
 */
package com.lanraria.dimi.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：在 OkHttp 的线程上执行，回调在主线程。
 * 系统属性 dimi.server (如 http://127.0.0.1:8089) 设置后，所有请求改发到该地址，路径和参数不变。
 */
public class OkHttpUtils {
    private static final String NET_ERROR = "网络连接失败";

    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        // Cookie store shared across all requests; OkHttp may call the jar from several threads,
        // which is why both methods are synchronized.
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                // A new cookie replaces any stored one with the same name, domain and path, so
                // each cookie keeps a single entry.
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Expired cookies are skipped but stay in the list; matches checks the domain,
                // path and secure flag against the request URL.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }).build();

    public static <T> void postAsyn(String url, Map<String, String> params, HttpCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Entries with null values are dropped rather than sent; a null map sends an empty form.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(url, null, new Request.Builder().post(body.build()), callback);
    }

    public static <T> void getAsyn(String url, Map<String, String> params, HttpCallback<T> callback) {
        enqueue(url, params, new Request.Builder().get(), callback);
    }

    public static <T> void postAync(String url, String json, HttpCallback<T> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        enqueue(url, null, new Request.Builder().post(body), callback);
    }

    public static <T> void postAsynFiles(String url, String fileKey, List<File> files, Map<String, String> params,
                                         HttpCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // Each file becomes its own part under the same fileKey, with its file name and a generic
        // binary type; an empty list sends only the text fields.
        for (File file : files) {
            body.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(url, null, new Request.Builder().post(body.build()), callback);
    }

    /**
     * 按 dimi.server 改写地址，并加上查询参数
     */
    public static HttpUrl resolve(String url, Map<String, String> query) {
        // An unparseable url returns null, which enqueue reports as a failure with code -1.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        String server = System.getProperty("dimi.server");
        // Only the scheme, host and port are swapped for those of dimi.server; the path and the
        // query parameters stay as they were. The property must be a full URL that HttpUrl.get
        // accepts.
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            builder.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static <T> void enqueue(String url, Map<String, String> query, Request.Builder request,
                                    final HttpCallback<T> callback) {
        // The dialog is shown before anything can fail, and every path below ends in deliver,
        // which dismisses it.
        callback.start();
        HttpUrl httpUrl = resolve(url, query);
        if (httpUrl == null) {
            deliver(callback, -1, NET_ERROR, null);
            return;
        }
        client.newCall(request.url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, NET_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is reported with its HTTP code, such as 500, and the
                    // generic network message.
                    if (!response.isSuccessful()) {
                        deliver(callback, response.code(), NET_ERROR, null);
                        return;
                    }
                    // Parsing runs on the OkHttp thread; an empty body, which Gson turns into
                    // null, is reported as a parse failure.
                    T result = callback.parse(response.body().string());
                    if (result == null) {
                        deliver(callback, -1, "数据解析失败", null);
                    } else {
                        deliver(callback, 0, null, result);
                    }
                } catch (Exception e) {
                    // An IOException while reading the body counts as a network failure; anything
                    // else, such as malformed JSON, counts as a parse failure.
                    deliver(callback, -1, e instanceof IOException ? NET_ERROR : "数据解析失败", null);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return.
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final HttpCallback<T> callback, final int code, final String msg, final T result) {
        // Callbacks touch views, so they always run on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.end();
                // A non-null result selects onSuccess; code is used only for failures.
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
