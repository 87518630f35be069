/*
 * Hosts the exchange-goods screen: a fixed-mode tab strip bound to a ViewPager whose pages come
 * from ExchangeGoodsAdapter on the support fragment manager. The tab indicator is adjusted after
 * the tabs are laid out, and the back icon finishes with result code 200.
 */
package com.lanraria.dimi.modules.order.activity;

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
import com.lanraria.dimi.modules.order.adapter.ExchangeGoodsAdapter;
import com.lanraria.dimi.util.MathExtend;

public class ExchangeGoodsActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.tablayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.view_pager)
    private ViewPager mViewpager;


    private ExchangeGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchang_goods);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.e_goods);
        mBackImage.setOnClickListener(this);

        // Fixed mode spreads the tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        adapter = new ExchangeGoodsAdapter(getSupportFragmentManager(), this);
        mViewpager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and follow page
        // swipes.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so setIndicator runs on a later pass of the message loop, after the TabLayout has
        // been laid out and its tab views exist.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                MathExtend.setIndicator(mTabLayout, 75, 75);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:

                // The back icon always returns result code 200 before finishing, whatever happened
                // in the tabs.
                setResult(200);
                finish();
                break;
        }

    }
}
