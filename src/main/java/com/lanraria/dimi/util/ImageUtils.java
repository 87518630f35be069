/*
 * Turns remote images into local JPEG files and hands them to a share intent or the system
 * gallery. WXImgsShare runs the pipeline on a new thread: netPicToBmp, saveBitmap, getImgUri, then
 * weChartQShare. A static loading dialog is shown at the start of that pipeline and dismissed at
 * its end. saveImageToGallerys writes one bitmap, inserts it into MediaStore and broadcasts a
 * media scan.
 */
package com.lanraria.dimi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.lanraria.dimi.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageUtils {
    private Context context;

    /**
     * Blocks until Glide has fetched and center-cropped the image to 500x500, so it must run off
     * the main thread. It returns null if the wait is interrupted or loading fails.
     */
    public static Bitmap netPicToBmp(Context context, String src) {
        try {
            return Glide.with(context).load(src).asBitmap().centerCrop().into(500, 500).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    //将bitmap转换为文件以未来分享
    public static String saveBitmap(Bitmap bm) {
        // Files go to a "dimi" folder at the external storage root, named by the current time in
        // milliseconds. JPEG quality 100 keeps full detail. The absolute path is returned, or null
        // after any exception.
        File f = new File(Environment.getExternalStorageDirectory(), "dimi");
        if (!f.exists()) {
            f.mkdir();
        }
        String name = System.currentTimeMillis() + ".jpg";
        // 将要保存图片的路径
        File file = new File(f, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Shared by every share call: set in WXImgsShare and cleared in weChartQShare, so a second
     * call while one is showing does not open another.
     */
    private static Dialog dialog;

    /*Android 7.0及以上版本不能直接分享文件路径Uri，
    这里先把图片插入系统图库，再使用图库返回的Uri*/
    private static ArrayList<Uri> getImgUri(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Below API 24 a plain file Uri is used. From 24 on, each file is inserted into MediaStore
        // and the returned content string is parsed.
        if (Build.VERSION.SDK_INT < 24) {
            for (int i = 0; i < files.size(); i++) {
                Uri uri = Uri.fromFile(files.get(i));
                uris.add(uri);
            }
        } else {
            Uri uri = null;
            for (int i = 0; i < files.size(); i++) {
                try {
                    String imgPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), files.get(i)
                            .getAbsolutePath(), files.get(i).getName(), null);
                    // A file that MediaStore could not insert, or that is missing, is skipped, so
                    // the list can be shorter than files.
                    if (imgPath == null) continue;
                    uri = Uri.parse(imgPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                uris.add(uri);
            }
        }
        Log.e("uris", "" + uris);
        return uris;
    }

    public static void WXImgsShare(final Context context, final String content, final List<String> imgs) {
        // The dialog is only created when none is held, which keeps one loading dialog across
        // overlapping calls.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(context, "\u8f7d\u5165\u4e2d...");
            dialog.show();
        }
        // Downloads and file writes run on a plain thread because netPicToBmp blocks. A URL that
        // fails to load or save is dropped, and the share still goes ahead with the rest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    try {
                        final Bitmap bitmap = ImageUtils.netPicToBmp(context, imgs.get(i));
                        if (bitmap != null) {
                            String path = saveBitmap(bitmap);
                            if (path!= null){files.add(new File(path));}
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                weChartQShare(context, content, getImgUri(context, files));
            }
        }).start();

    }

    //分享文件到朋友圈
    private static void weChartQShare(Context context, String content, ArrayList<Uri> files) {
        // The explicit component selects the target activity, and the action is then replaced by
        // ACTION_SEND_MULTIPLE with the image Uris as EXTRA_STREAM. The context must be an
        // Activity because it is cast to start the intent with request code 1000.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", content);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        ((Activity) context).startActivityForResult(intent, 1000);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The same intent object, now carrying the read-URI flag, is also sent as a broadcast.
        // After that the shared loading dialog is dismissed and cleared.
        context.sendBroadcast(intent);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Log.e("\u5206\u4eab\u7684\u56fe\u7247", "\u5185\u5bb9" + files);
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallerys(Context context, Bitmap bmp) {
        // A null bitmap stops early with an error toast, before any folder or file is made.
        if (bmp == null) {
            ToastUtil.showToast(context, "\u4fdd\u5b58\u51fa\u9519\u4e86...");
            return;
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), "dimi");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtil.showToast(context, "\u6587\u4ef6\u672a\u53d1\u73b0");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtil.showToast(context, "\u4fdd\u5b58\u51fa\u9519\u4e86...");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            ToastUtil.showToast(context, "\u4fdd\u5b58\u51fa\u9519\u4e86...");
            e.printStackTrace();
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // Insertion failure is only logged; the scan broadcast and success toast below still
            // run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast uses the file Uri of the saved JPEG so the gallery picks it up.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showToast(context, "\u4fdd\u5b58\u6210\u529f\u4e86...");
    }


}
