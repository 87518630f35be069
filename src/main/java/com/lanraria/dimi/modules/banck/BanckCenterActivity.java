/*
 * Hosts the savings and credit card screen: a fixed-mode TabLayout bound to a ViewPager whose
 * pages come from BanckCenterAdapter, plus a back button that finishes the activity. The tab
 * indicator is resized after layout on every onStart, and getCurrentFragment gives callers the
 * page being shown.
 */
package com.lanraria.dimi.modules.banck;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.modules.banck.adapter.BanckCenterAdapter;
import com.lanraria.dimi.util.MathExtend;

public class BanckCenterActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.view_banck_pager)
    private ViewPager mViewpager;

    private BanckCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banck);
        ViewUtils.inject(this);

        initView();
    }

    private void initView(){
        mTittle.setText(R.string.saving_credit);
        mBackImage.setOnClickListener(this);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        adapter = new BanckCenterAdapter(getSupportFragmentManager(), this);
        mViewpager.setAdapter(adapter);
        // Bind the tabs after the pager has its adapter so they are built from the adapter's pages
        // and titles.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so it runs after the TabLayout has been laid out and its tabs exist; it runs on
        // every onStart with the values 70 and 70.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                MathExtend.setIndicator(mTabLayout, 70, 70);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
        }
    }

    public Fragment getCurrentFragment() {
        // Returns whatever the adapter's getItem gives for the selected tab index.
        return adapter.getItem(mViewpager.getCurrentItem());
    }
}
