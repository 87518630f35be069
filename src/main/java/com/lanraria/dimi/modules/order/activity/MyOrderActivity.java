/*
 * Hosts the order list as tabbed pages: a ViewPager fed by FragmetAdapter is bound to a fixed
 * TabLayout, and the caller can pick the starting page through the INDEX extra. getCurrentFragment
 * lets other code reach the page for the selected tab, and the title-bar back button closes the
 * screen.
 */
package com.lanraria.dimi.modules.order.activity;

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
import com.lanraria.dimi.modules.order.adapter.FragmetAdapter;

//我的订单
public class MyOrderActivity extends ActivitySupport implements View.OnClickListener{
    //标题栏
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;

    private FragmetAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.order_management);
        mBackImage.setOnClickListener(this);
        //设置滑动模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new FragmetAdapter(getSupportFragmentManager(),this);
        // Keeps up to five pages on either side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewpager);
        // INDEX defaults to 0, so without the extra the first tab opens. setCurrentItem runs after
        // setupWithViewPager, so the tab strip follows the chosen page.
        int index = getIntent().getIntExtra("INDEX",0);
        mViewpager.setCurrentItem(index);
    }


    /**
     * Delegates to the adapter's getItem with the selected position. It needs the adapter already
     * set, which initView does during onCreate.
     */
    public Fragment getCurrentFragment() {
        return adapter.getItem(mViewpager.getCurrentItem());}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }
}
