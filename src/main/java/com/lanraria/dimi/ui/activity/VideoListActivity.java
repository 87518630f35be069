/*
 * Shows video tutorials in a two-column grid, fetched in pages of 10 from the news list endpoint
 * with class id 5. onCreate requests page 1, and each load-more event bumps the page number and
 * requests the next page. Every successful page is appended to the list the adapter shares, and
 * the recycler view is told when the end is reached. A failed request rolls the page number back
 * so the same page is asked for again on the next load-more.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.VideoListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.VideoListBean;
import com.lanraria.dimi.bean.VideoParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频说明类
 */
public class VideoListActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.pl_recycler_view)
    private NRecyclerView mRecyclerView;
    /**
     * Same list object the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<VideoParam> mData = new ArrayList<>();
    private VideoListAdapter mAdapter;
    /**
     * One-based page number: raised before each load-more request and lowered again in onFailure.
     */
    private int mStart = 1;
    /**
     * Total item count reported by the most recent successful response.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);
        initView();
        initData(mStart);
    }

    private void initView() {
        mTittle.setText("视频教程");
        mBackImage.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // Refresh by pulling is off, so paging only moves forward through load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new VideoListAdapter(mData,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart = mStart + 1;
                initData(mStart);
            }
        });
    }

    private void initData(final int start) {
        // Page 1 starts from an empty list, so a fresh load replaces the items instead of
        // appending to them.
        if(start == 1){
            mData.clear();
        }
        Map<String, String> params = new HashMap<>();
        params.put("start",String.valueOf(start));
        params.put("pageSize","10");
        params.put("classId","5");
        OkHttpUtils.postAsyn("https://www.app-host.example/app/news/newslist.do", params, new HttpCallback<VideoListBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(VideoListBean response) {
                super.onSuccess(response);
                // Paging stops unless the reply has code 0 and a non-empty page.
                if(response.getCode() == 0 && response.data.pageList != null && response.data.pageList.size() != 0){
                    mTotalCount = response.data.totalCount;
                    mData.addAll(response.data.pageList);
                    // With a total of 23 the pages bring 10, 10 and 3 items; after the third the
                    // size equals 23 and load-more is turned off.
                    if(mData.size() == mTotalCount){
                        mRecyclerView.setNoMore(true);
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Page 1 is not decremented, so mStart never drops below 1.
                if (start > 1) {
                    mStart--;
                }
                // Resets the footer so a later load-more can request the same page again.
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
