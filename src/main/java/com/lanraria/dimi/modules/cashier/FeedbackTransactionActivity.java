/*
 * Shows a notice page prompting a return to the transaction. It inflates its layout, injects the
 * title bar and five text views, sets the title from a string resource and finishes when the back
 * arrow is tapped.
 */
package com.lanraria.dimi.modules.cashier;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

/**
 * 提示返回交易
 */
public class FeedbackTransactionActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.s_time)
    private TextView mTime;
    @ViewInject(R.id.s_name)
    private TextView mTip;
    @ViewInject(R.id.s_path)
    private TextView mPath;
    @ViewInject(R.id.s_monery)
    private TextView mMonery;
    @ViewInject(R.id.s_odd)
    private TextView mOdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_transaction);
        // Injection follows setContentView so the annotated views are found, and initView needs
        // mTittle and mBackImage to be non-null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.s_back);
        mBackImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener registered, so it is the only id handled.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
