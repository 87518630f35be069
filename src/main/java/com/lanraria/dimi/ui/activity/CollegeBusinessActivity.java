/*
 * Lists the news items of one class named by the launching Intent, ten per page, in the same
 * layout as BusinessCollegeListActivity. onCreate loads page 1 directly, and load-more raises
 * mStart and loads the next page. Each successful page is appended to mData, and paging ends once
 * mData holds the reported total. An empty page, a non-zero code or a failed request also ends
 * paging.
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
import com.lanraria.dimi.adapter.CollegeBusinessAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AcvisoryCenterBean;
import com.lanraria.dimi.bean.PageListBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollegeBusinessActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    private CollegeBusinessAdapter mAdapter;
    private ArrayList<PageListBean> mData = new ArrayList<>();
    /**
     * Page number sent as start, 1-based. It is raised before each load-more request and is not
     * stepped back when that request fails.
     */
    private int mStart = 1;
    private int mTotalCount = 0;//总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_college_list);
        ViewUtils.inject(this);
        initView();
        getDataList();
    }

    private void initView() {
        // The launching Intent must carry extras, since getExtras() is used without a null check.
        // Here tittle gives the title, and classId filters each request.
        mTittle.setText(getIntent().getExtras().getString("tittle"));
        mBackImage.setOnClickListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new CollegeBusinessAdapter(mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart += 1;
                getDataList();
            }
        });
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mStart));
        map.put("pageSize", "10");
        map.put("classId", getIntent().getExtras().getString("classId"));
        OkHttpUtils.postAsyn("https://www.shop.example/app/news/newslist.do", map, new HttpCallback<AcvisoryCenterBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AcvisoryCenterBean result) {
                super.onSuccess(result);

                if (result.getCode() == 0 && result.getData().getPageList() != null && result.getData().getPageList().size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = result.getData().getTotalCount();
                    mData.addAll(result.getData().getPageList());
                    // Equality with the total ends paging. For example, a total of 25 arrives in
                    // pages of 10, 10 and 5, so mData grows to 10, 20 and 25, and the third page
                    // stops it.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // loadMoreComplete is called only when rows arrive. This branch and onFailure
                    // mark the list as ended instead.
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // With pull-to-refresh off, a single failed request, including a load-more, ends
                // paging for the rest of this screen.
                mRecyclerView.setNoMore(true);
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
