/*
 * Uploads one image file to the server's upload endpoint and reports the outcome through
 * UploadResultListener. upload first shrinks the image with getSmallFile, then sends it as the
 * multipart field "file" along with the given type. The callback checks the response code before
 * choosing success or failure. getSmallFile reads the image size, decodes at a power-of-two sample
 * size and rewrites the result as a JPEG in a temporary file.
 */
package com.lanraria.dimi.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传
 */
public class UploadImgUtil {
    /**
     * Longest side, in pixels, that the sample-size loop aims for.
     */
    private static final int MAX_SIDE = 1280;
    private Context context;

    private UploadImgUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static UploadImgUtil getInstance(Context context) {
        return new UploadImgUtil(context);
    }

    /**
     * 上传图片，成功时回传所给的 type
     */
    public void upload(String path, final String type, final UploadResultListener listener, Dialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // getSmallFile runs on the calling thread before the request is queued, and the dialog is
        // handed to HttpCallback.
        OkHttpUtils.postAsynFiles(Constant.AppUploadImg, "file", Collections.singletonList(getSmallFile(path)), params,
                new HttpCallback<BaseBean>(context, dialog) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // A response can reach onSuccess and still count as a failure: only
                        // Constant.SUCCESS counts as success, and otherwise the server's message
                        // is passed on.
                        if (bean.getCode() == Constant.SUCCESS) {
                            // The listener gets back the type the caller sent, so one listener can
                            // tell several uploads apart.
                            listener.onUploadSuccess(type);
                        } else {
                            listener.onUploadFailure(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onUploadFailure(msg);
                    }
                });
    }

    /**
     * 压缩图片（长边不超过 MAX_SIDE，JPEG），失败时返回原文件
     */
    public static File getSmallFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits. For 4000 px, 4000 and 2000 are both
        // above 1280 but 1000 is not, so the sample is 4. Because the steps are powers of two, the
        // decoded side can end up well under MAX_SIDE.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // If the file cannot be decoded, the size fields are -1, the loop stops at 1 and this call
        // returns null, so the original file is sent.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            File file = File.createTempFile("upload", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Re-encodes at JPEG quality 80 whatever the source format was, so any transparency is
            // lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file;
        } catch (IOException e) {
            return new File(path);
        }
    }

    public interface UploadResultListener {
        void onUploadSuccess(String type);

        void onUploadFailure(String error);
    }
}
