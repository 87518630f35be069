/*
 * Cross-fades an ImageView from its current picture to a new bitmap over 1000 ms. When the view
 * already holds a TransitionDrawable, that drawable is reused, so repeated calls keep a single
 * two-layer drawable.
 */
package com.lanraria.dimi.view.libary;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ViewSwitchUtils {

    public static void startSwitchBackgroundAnim(ImageView iv, Bitmap bitmap) {

        Drawable oldDrawable = iv.getDrawable();
        TransitionDrawable tableDrawable = null;  //定义过渡图片的容器

        //判断当前图的类型，确定实现的类型
        if (oldDrawable instanceof TransitionDrawable) {
            tableDrawable = (TransitionDrawable) oldDrawable;
            // The new image from the previous call, in layer 1, becomes this call's old image.
            oldDrawable = tableDrawable.findDrawableByLayerId(tableDrawable.getId(1));
        } else if (!(oldDrawable instanceof BitmapDrawable)) {
            // Any drawable that is not a bitmap, including an empty view, starts the fade from a
            // flat grey layer.
            oldDrawable = new ColorDrawable(0xffC2C2C2);
        }

        if (tableDrawable == null) {
            tableDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, new BitmapDrawable(bitmap)}); // 执行透明度过渡的图片(老图和新图片)
            // Giving the layers the ids 0 and 1 lets later calls find and replace each layer by
            // id.
            tableDrawable.setId(0, 0);// 设置老图
            tableDrawable.setId(1, 1); //设置当前新图
            tableDrawable.setCrossFadeEnabled(true); //使能过渡效果
            iv.setImageDrawable(tableDrawable);
        } else { //直接将老图和当新图片重置
            tableDrawable.setDrawableByLayerId(tableDrawable.getId(0), oldDrawable);
            tableDrawable.setDrawableByLayerId(tableDrawable.getId(1), new BitmapDrawable(bitmap));
        }
        tableDrawable.startTransition(1000);
    }
}
