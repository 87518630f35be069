/*
 * Hosts the bill record screen: a fixed-mode TabLayout bound to a ViewPager whose pages come from
 * FragmetBillAdapter. onCreate binds the views and builds the pager in intView. onStart later
 * restyles the tab indicator once the tabs have been laid out.
 */
package com.lanraria.dimi.modules.power;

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
import com.lanraria.dimi.modules.power.adapter.FragmetBillAdapter;
import com.lanraria.dimi.util.MathExtend;

/**
 * 功能：账单记录
 */
public class BillRecordActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;
    private FragmetBillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_record);
        ViewUtils.inject(this);
        intView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posting defers setIndicator until after the TabLayout's next layout pass, so its tab
        // views exist when they are measured. This runs on every onStart, so the styling is
        // applied again each time the screen comes back to the foreground.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                //这里注意，获取到的mTablayout一定要是TabLayout
                MathExtend.setIndicator(mTabLayout, 75, 75);
            }
        });
    }


    private void intView() {
        mTittle.setText("账单记录");
        mBackImage.setOnClickListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new FragmetBillAdapter(getSupportFragmentManager(), this);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(adapter);
        // Must come after setAdapter, because TabLayout builds its tabs from the adapter's pages
        // and titles.
        mTabLayout.setupWithViewPager(mViewpager);//将TabLayout和ViewPager关联起来。
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow behaves like the system back button.
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
