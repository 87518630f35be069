/*
 * Shows the product handbook screen: a vertical list over mData with a back button and with
 * pull-to-refresh turned off. Load-more adds one to mStart and passes it to initData. The list is
 * marked as having no more items as soon as setup finishes.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.BusinessCollegeListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressParam;

import java.util.ArrayList;

public class BusinessCollegeListActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    private BusinessCollegeListAdapter mAdapter;

    private ArrayList<AddressParam> mData = new ArrayList<>();
    /**
     * 1-based page counter, raised by the load-more callback before initData is called.
     */
    private int mStart = 1;
    private int mTotalCount = 0;//总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_college_list);
        ViewUtils.inject(this);
        initView();
        initData(mStart);
    }

    private void initView() {
        mTittle.setText("产品手册");
        mBackImage.setOnClickListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only load-more is wired here; the pull gesture is switched off.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new BusinessCollegeListAdapter(mData,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart += 1;
                initData(mStart);
            }
        });
        // The list is marked as ended right after setup, before any load-more has run.
        mRecyclerView.setNoMore(true);

    }

    private void initData(int start){
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
