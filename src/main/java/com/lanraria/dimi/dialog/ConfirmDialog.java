/*
 * Shows a message with confirm and cancel buttons in a title-less dialog and reports the choice
 * through a DialogConfirmClick. Both buttons share onClick, which closes the dialog and passes
 * true only when the clicked view is dc_confirm. Cancelling without a button, for example with the
 * back key, calls no listener method, since only the two buttons reach onClick.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanraria.dimi.R;

/**
 * 确认对话框：确定回调 true，取消回调 false
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String mMessage;
    private DialogConfirmClick mListener;

    /**
     * Three-argument form: same as passing cancelable true.
     */
    public ConfirmDialog(Context context, String message, DialogConfirmClick listener) {
        this(context, message, listener, true);
    }

    /**
     * @param cancelable 为false时不能用返回键或点击外部关闭
     */
    public ConfirmDialog(Context context, String message, DialogConfirmClick listener, boolean cancelable) {
        super(context);
        this.mMessage = message;
        this.mListener = listener;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Window.requestFeature throws once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dc_message)).setText(mMessage);
        findViewById(R.id.dc_confirm).setOnClickListener(this);
        findViewById(R.id.dc_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so the dialog is already closed when the listener runs; a null
        // listener throws NullPointerException here after the dialog has closed.
        dismiss();
        mListener.ConfirmClick(v.getId() == R.id.dc_confirm);
    }

    public interface DialogConfirmClick {
        void ConfirmClick(Boolean isConfirm);
    }
}
