/*
 * Shows a paged list of computing power records, 10 per page, filtered by the "type" and "status"
 * extras of the launching intent. mPage holds the page being requested: a refresh resets it to 1
 * and clears the list, load-more raises it before fetching, and a failure moves it back. On
 * success, rows are appended and load-more is disabled once the current page reaches the server's
 * totalPage.
 */
package com.lanraria.dimi.modules.power;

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
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.PowerDetailBean;
import com.lanraria.dimi.modules.power.adapter.powerRecordItemAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：算力记录
 */
public class PowerRecordDetailActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.mb_listview)
    private NRecyclerView mRecyclerView;
    private powerRecordItemAdapter mAdapter;
    /**
     * 1-based number of the page most recently requested. During a load-more request it already
     * names the page in flight.
     */
    private int mPage = 1;
    private int PageSize = 10;
    private ArrayList<PowerDetailBean.DataBean.ListBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_record);
        ViewUtils.inject(this);
        intView();
        initData();

    }

    private void intView() {
        mTittle.setText("算力记录");
        mBackImage.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new powerRecordItemAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        // Both pull-to-refresh and load-more stay enabled here (the library defaults), and both
        // end in getDataList.
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The increment comes before the request. onFailure undoes it, so the next
                // load-more asks for the same page again.
                mPage++;
                getDataList();
            }
        });
    }

    private void initData() {
        // The page must be reset before getDataList reads mPage, otherwise a refresh would fetch
        // the last loaded page instead of the first.
        mPage = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        // The extras are read on every request. If one is missing, getStringExtra yields null, and
        // that null goes into the map as the value.
        map.put("type", getIntent().getStringExtra("type"));
        map.put("status", getIntent().getStringExtra("status"));
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        OkHttpUtils.postAsyn("https://api.example/chr/getDetailInfo.do", map, new HttpCallback<PowerDetailBean>(this,getProgressDialog()) {
            @Override
            public void onSuccess(PowerDetailBean result) {
                super.onSuccess(result);
                // Both completion calls are made every time, because the callback cannot tell
                // whether a refresh or a load-more started the request.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                // A page with no rows takes the else branch and shows the server's message. In
                // that case mPage keeps its incremented value and load-more stays enabled.
                if (result.getCode() == 0 && result.getData() != null && result.getData().getList().size() > 0) {
                    int totalPage = result.getData().getTotalPage();
                    dataList.addAll(result.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // Example: with totalPage 3, loading page 3 gives 3 <= 3, so setNoMore(true)
                    // stops further load-more. A totalPage of 0 or 1 stops it right after the
                    // first page.
                    if (totalPage <= mPage) {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastUtil.showToast(PowerRecordDetailActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                // Page 1 is never decremented, so a failed refresh leaves mPage at 1.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // No break follows, but this is the last case, so nothing else runs after
                // onBackPressed.
                onBackPressed();
        }
    }
}
