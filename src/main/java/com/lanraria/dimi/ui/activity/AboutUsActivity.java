/*
 * Shows a static about page; it only sets the title and lets the back icon close the screen.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

/**
 * @Description 关于我们
 * @fileName AboutUsActivity.java
 */
public class AboutUsActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Injection must come after setContentView, because the annotated fields are found by id
        // in the inflated layout; otherwise they stay null and initView throws.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText("关于我们");
        mBackImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so other ids fall through with no
        // effect.
        switch (view.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
