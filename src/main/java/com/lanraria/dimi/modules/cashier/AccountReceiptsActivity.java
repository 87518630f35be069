/*
 * Shows a static explanation page for receiving payments. It inflates its layout, injects the
 * title bar views, sets the title text and closes when the back arrow is tapped.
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
 * 帐户 收款功能说明
 */
public class AccountReceiptsActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_receipts);
        // Injection has to follow setContentView so the annotated views are found in the inflated
        // layout, and initView relies on them being non-null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        mTopTitle.setText("收款说明");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
