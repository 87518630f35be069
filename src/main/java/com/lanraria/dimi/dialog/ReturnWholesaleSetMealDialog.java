/*
 * A two-button confirmation dialog whose buttons report to a listener. When type is 1, the title,
 * message and button labels are replaced with an SMS friend-invite text; otherwise the layout's
 * own text stays.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanraria.dimi.R;

public class ReturnWholesaleSetMealDialog extends Dialog implements View.OnClickListener {


    private Button mDrwsmCancel;
    private Button mDrwsmOk;
    private TextView mDialogTip;
    private TextView mDialogContent;
    private DialogItemClickListener mLisetner;
    private Context mContext;
    /**
     * Selects the layout text variant; only 1 is recognised, and any other value keeps the default
     * text.
     */
    private int type;

    public ReturnWholesaleSetMealDialog(@NonNull Context context, DialogItemClickListener listener, int type) {
        super(context);
        this.mLisetner = listener;
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return_wholesale_set_meal);
        initView();
    }

    private void initView() {
        mDrwsmCancel = (Button) findViewById(R.id.drwsm_cancel);
        mDrwsmOk = (Button) findViewById(R.id.drwsm_ok);
        mDialogTip = (TextView) findViewById(R.id.dialog_tip);
        mDialogContent = (TextView) findViewById(R.id.dialog_content);
        mDrwsmCancel.setOnClickListener(this);
        mDrwsmOk.setOnClickListener(this);


        // Only the labels change for type 1, and each button keeps its callback, so drwsm_cancel,
        // now labelled 确定, still calls cancel().
        if (type == 1) {
            mDialogTip.setText("短信邀请好友");
            mDialogContent.setText("加入示例应用开启百万信用资产");
            mDrwsmCancel.setText("确定");
            mDrwsmOk.setText("暂时不要");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drwsm_cancel:
                mLisetner.cancel();
                // Cancel closes the dialog itself, whereas ok below leaves it open, so the
                // listener's ok() must dismiss it if needed.
                this.dismiss();
                break;
            case R.id.drwsm_ok:
                mLisetner.ok();
                break;
        }
    }

    public interface DialogItemClickListener {
        void ok();

        void cancel();
    }
}
