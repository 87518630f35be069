/*
 * Hosts the news centre: a title bar with a back button over a TabLayout bound to a ViewPager
 * whose pages come from AdvisoryAdapter. onCreate sets the layout, injects the annotated view
 * fields, then wires tabs and pager in initView; onStart then adjusts the tab indicator on each
 * start.
 */
package com.lanraria.dimi.modules.advisory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.modules.advisory.adapter.AdvisoryAdapter;
import com.lanraria.dimi.util.MathExtend;

/**
 * 资讯中心：头条、公告、手册
 */
public class AdvisoryCenterActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_center);
        // Fills the @ViewInject fields from the layout just set; it must follow setContentView and
        // precede initView, or the fields stay null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText("资讯");
        mBackImage.setOnClickListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 三个页面都保留，页面可见时各自加载
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.setAdapter(new AdvisoryAdapter(getSupportFragmentManager(), this));
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Queued on the TabLayout so setIndicator runs after onStart returns rather than during
        // it; onStart runs on every return to the activity, so the call repeats each time.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                MathExtend.setIndicator(mTabLayout, 45, 45);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so top_back is the only case.
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
