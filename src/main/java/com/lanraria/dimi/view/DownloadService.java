/*
 * Downloads the file named by the intent's "url" extra into files/new.apk and sends percent
 * progress to the intent's ResultReceiver. IntentService runs onHandleIntent on a worker thread,
 * one intent at a time, so the blocking network call and the file copy stay off the main thread.
 * Each progress message carries the result code UPDATE_PROGRESS and an int under "progress", and
 * 100 is sent only after the whole body has been written.
 */
package com.lanraria.dimi.view;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包到应用私有目录 files/new.apk（其他应用无法替换），进度通过 receiver 回传
 */
public class DownloadService extends IntentService {

    /**
     * Result code that every progress message uses; receivers compare against this constant.
     */
    public static final int UPDATE_PROGRESS = 8344;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, and then every progress value
            // is 0.
            long length = response.body().contentLength();
            InputStream input = response.body().byteStream();
            // FileOutputStream replaces any earlier new.apk in the app's private files directory.
            OutputStream output = new FileOutputStream(new File(getFilesDir(), "new.apk"));
            byte[] buffer = new byte[4096];
            long total = 0;
            int last = -1;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                total += count;
                // Percent of bytes received: 512000 of 2048000 gives 25. The multiplication is
                // done on the long total.
                int progress = length > 0 ? (int) (total * 100 / length) : 0;
                // Only changed values are sent, so there is at most one message per percent. 100
                // is held back so the receiver sees it only after the loop ends.
                if (progress != last && progress < 100) {
                    last = progress;
                    sendProgress(receiver, progress);
                }
            }
            output.close();
            input.close();
            // Sent after both streams are closed, so a receiver that sees 100 can open the file.
            sendProgress(receiver, 100);
        } catch (IOException e) {
            // After an I/O error or a non-2xx status no further progress is sent, so the receiver
            // never gets 100.
            e.printStackTrace();
        }
    }

    private void sendProgress(ResultReceiver receiver, int progress) {
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, data);
    }
}
