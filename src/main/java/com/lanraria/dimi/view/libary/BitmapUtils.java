/*
 * Decodes a drawable resource at reduced size in two passes. The first pass reads only the image's
 * dimensions, calculateInSampleSize turns them into a whole-number sample factor, and the second
 * pass decodes the pixels with that factor. Images narrower than MIN_WIDTH are decoded at full
 * size.
 */
package com.lanraria.dimi.view.libary;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按采样率缩放加载bitmap
 */
public class BitmapUtils {
    // 宽度小于此值时不缩放
    public static int MIN_WIDTH = 100;

    /**
     * 按目标宽度采样加载图片
     * @param resId 图片资源id
     * @param reqWidth 目标宽度
     */
    public static Bitmap scaleImage(Resources res, int resId, int reqWidth) {
        // 在加载图片之前，先获取图片资源的尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 计算采样率
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqWidth);

        // 解码采样后的图片
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds was reset just above, so this second call returns a real bitmap.
        return BitmapFactory.decodeResource(res, resId, options);

    }

    /**
     *  计算采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // 原生图片的尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Small images keep a factor of 1.
        if (width < MIN_WIDTH) {
            return inSampleSize;
        }
        int maxAccept = reqWidth;
        int minAccept = reqHeight;
        // scale image
        if ((width > height && reqHeight < reqWidth)
                || (width < height && reqHeight > reqWidth)) {
            maxAccept = reqHeight;
            minAccept = reqWidth;
        }
        if (height > minAccept || width > maxAccept) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) minAccept);
            final int widthRatio = Math.round((float) width
                    / (float) maxAccept);

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;

        }
        return inSampleSize;
    }

}
