/*
 * Shows a bottom-anchored share sheet with four buttons and forwards each tap to the
 * ShareItemClickListener passed to the constructor. The layout is inflated in onCreate, so the
 * buttons only exist once the dialog is first shown; initView then wires them to onClick and
 * stretches the window to full width.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanraria.dimi.R;

public class DialogAdvisoryShare extends Dialog implements View.OnClickListener{

    private ShareItemClickListener mListner;


    /**
     * 设置按钮点击监听器
     * @param listner
     */
    public DialogAdvisoryShare(Context context, ShareItemClickListener listner) {
        // The DialogStyleBottom theme supplies the dialog's look; position and size are set
        // afterwards in setViewLocation.
        super(context, R.style.DialogStyleBottom);
        mListner = listner;
    }

    /**
     * 重写 onCreate()方法显示视图
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advisory_share);
        // initView must come after setContentView, because findViewById returns null before the
        // layout is set.
        initView();
    }

    private void initView() {
        Button shareQQ = (Button) findViewById(R.id.to_share_QQ);
        Button shareQZone = (Button) findViewById(R.id.to_share_QQZ);
        Button shareWXCircle = (Button) findViewById(R.id.to_share_WXQ);
        Button shareWX = (Button) findViewById(R.id.to_share_WX);
        shareQQ.setOnClickListener(this);
        shareQZone.setOnClickListener(this);
        shareWXCircle.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        setViewLocation();
    }



    /**
     * 设置视图的位置
     */
    private void setViewLocation() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//底部
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度填满父控件
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度包裹内容
        // layoutParams is the window's own attribute object, edited in place; this call has the
        // dialog re-apply it so the new width and height take effect.
        onWindowAttributesChanged(layoutParams);
    }

    /**
     * 定义对话框中Item的点击方法接口
     */
    public interface ShareItemClickListener {
        void QQClick();
        void QQZClick();
        void WXClick();
        void WXQClick();
    }

    @Override
    public void onClick(View v) {
        // Taps on ids outside the four cases do nothing; mListner is called without a null check,
        // so the constructor's listener must be non-null.
        switch (v.getId()) {
            case R.id.to_share_QQ:
                mListner.QQClick();
                break;
            case R.id.to_share_QQZ:
                mListner.QQZClick();
                break;
            case R.id.to_share_WX:
                mListner.WXClick();
                break;
            case R.id.to_share_WXQ:
                mListner.WXQClick();
                break;
        }
    }
}
