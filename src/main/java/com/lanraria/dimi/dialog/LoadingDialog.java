/*
 * Builds, but does not show, a loading dialog whose image runs a frame animation. The animation is
 * started before the dialog is returned, so the caller only needs to call show() and dismiss().
 */
package com.lanraria.dimi.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanraria.dimi.R;

/**
 * @类的用途:加载数据用加载Loading对话框
 */

public class LoadingDialog {


    @SuppressLint("InflateParams")
    public static Dialog createLoadingDialog(Context context, String notify) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_dialog_view, null);
        // loading_dialog_view中的ImageView
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img);
        // 加载动画
        loadingImage.setImageResource(R.drawable.anim_loading);
        // 得到加载动画
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        // Starting the animation here means it is already running when the caller shows the
        // dialog.
        animationDrawable.start();
        // 创建自定义样式的Dialog
        Dialog loadingDialog = new Dialog(context, R.style.CartDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside are ignored, so a cancel comes only from the back key or from cancel().
        // Cancelling finishes the host, which requires context to be an Activity, or the cast
        // throws ClassCastException.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                ((Activity) context).finish();
            }
        });
        return loadingDialog;

    }
}
