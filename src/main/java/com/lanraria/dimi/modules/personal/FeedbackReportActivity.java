/*
 * Shows an amount passed in as the "DAMI" intent extra, both as "元" and multiplied by 100. It
 * returns result code 200 to the caller whether the user leaves by the title-bar back button or
 * the hardware back key.
 */
package com.lanraria.dimi.modules.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

public class FeedbackReportActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.f_monery)
    private TextView mMonery;
    @ViewInject(R.id.f_dmi)
    private TextView mDmi;
    @ViewInject(R.id.f_formalities)
    private String dami;
    @ViewInject(R.id.f_name)
    private TextView mTip;


    private int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        // The extra must be a whole-number string; parseInt throws NumberFormatException on input
        // such as "1.5" or null.
        dami = getIntent().getStringExtra("DAMI");
        amount=Integer.parseInt(dami);
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.f_back);
        mBackImage.setOnClickListener(this);
        mMonery.setText(dami+"元");
        // With DAMI "5" this shows "5元" above and "500" here.
        mDmi.setText(amount*100+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Same result code as the hardware back path in onKeyDown, so the caller sees 200
                // either way.
                setResult(200);
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press sets the result; super then handles the key and closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(200);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
