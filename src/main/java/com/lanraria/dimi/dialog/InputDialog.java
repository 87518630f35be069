/*
 * Single-field input dialog that hands the typed text to a DialogItemClickListener when its OK
 * button is tapped.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanraria.dimi.R;

public class InputDialog extends Dialog implements View.OnClickListener{

    private EditText mDialogContent;
    private Button mDialogOk;
    private Context mContext;
    private DialogItemClickListener mLisetner;

    public InputDialog(@NonNull Context context,DialogItemClickListener listener) {
        super(context);
        mLisetner = listener;
        this.mContext = context;
    }

    /**
     * 重写 onCreate()方法显示视图
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // The views are looked up only after setContentView, so they stay null until the dialog is
        // first shown.
        initView();
    }

    private void initView() {
        mDialogContent = (EditText) findViewById(R.id.dialog_content);
        mDialogOk = (Button) findViewById(R.id.drwsm_ok);
        mDialogOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drwsm_ok:
                // Passes the current text as a String, possibly empty; the dialog stays open
                // unless the listener dismisses it.
                mLisetner.ok(mDialogContent.getText().toString());
                break;
        }
    }

    /**
     * 定义对话框中Item的点击方法接口
     */
    public interface DialogItemClickListener {
        void ok(String content);
    }
}
