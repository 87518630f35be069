/*
 * Hosts the add-computing-power screen: a fixed-mode TabLayout bound to a ViewPager whose pages
 * come from AddPowerAdapter. onCreate binds the views and wires the pager. onStart then posts an
 * indicator restyle that runs after the tabs are laid out. The activity makes no requests of its
 * own, so any loading happens in the pager's pages.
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
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.modules.power.adapter.AddPowerAdapter;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

/**
 * 功能：计算增加算力
 */
public class ComputingAddPowerActivity extends ActivitySupport  implements View.OnClickListener{
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;
    private AddPowerAdapter adapter;
    private ArrayList<MealListParam.MealInfo> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computing_add_power);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText("增加算力");
        mBackImage.setOnClickListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The fragment manager lets the adapter own and restore the page fragments.
        adapter = new AddPowerAdapter(getSupportFragmentManager(), this);
        // Up to three neighbouring pages on each side stay in memory, so their fragments are not
        // rebuilt when the user switches tabs.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(adapter);
        // Called after setAdapter, because TabLayout creates one tab per adapter page at this
        // point.
        mTabLayout.setupWithViewPager(mViewpager);//将TabLayout和ViewPager关联起来。
    }

    @Override
    public void onStart() {
        super.onStart();
        // The post waits for layout so the tab views have real sizes. It repeats on each onStart.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                //这里注意，获取到的mTablayout一定要是TabLayout
                MathExtend.setIndicator(mTabLayout, 75, 75);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow goes through onBackPressed, so it behaves exactly like the system
            // back button.
            case  R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
