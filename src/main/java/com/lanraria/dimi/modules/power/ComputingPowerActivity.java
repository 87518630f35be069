/*
 * Hosts the "my computing power" screen: a fixed-mode TabLayout driving a ViewPager fed by
 * FragmetPowerAdapter. onCreate binds the views and wires the pager in intView. onStart posts a
 * restyle of the tab indicator, which runs only after the TabLayout has laid out its tabs.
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
import com.lanraria.dimi.adapter.FragmetPowerAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.util.MathExtend;

/**
 * 功能：我的算力
 */
public class ComputingPowerActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;

    private FragmetPowerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computing_power);
        ViewUtils.inject(this);
        intView();
    }

    private void intView() {
        mTittle.setText("我的算力");
        mBackImage.setOnClickListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Page fragments are attached through the support fragment manager, which also restores
        // them after recreation.
        adapter = new FragmetPowerAdapter(getSupportFragmentManager(), this);
        // Keeps four pages on each side alive. This is one more than the other tab screens use, so
        // neighbouring fragments are not destroyed while switching.
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.setAdapter(adapter);
        // Tabs are generated from the adapter here, so this line must come after setAdapter.
        mTabLayout.setupWithViewPager(mViewpager);//将TabLayout和ViewPager关联起来。
    }

    @Override
    public void onStart() {
        super.onStart();
        // Deferred with post so the indicator is changed after layout. It is applied again on
        // every onStart, with 45 for both arguments instead of the 75 used on the other tab
        // screens.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                //这里注意，获取到的mTablayout一定要是TabLayout
                MathExtend.setIndicator(mTabLayout, 45, 45);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.top_back:
                // The back arrow is handled the same way as the system back button.
                onBackPressed();
                break;
        }
    }
}
