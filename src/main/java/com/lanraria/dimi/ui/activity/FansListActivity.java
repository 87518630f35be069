/*
 * Shows the user's direct fans in a vertical list that loads one page at a time as the user
 * scrolls. initData resets to page 1, empties the list and reopens load-more. getFansList then
 * posts pageNo and pageSize, and each later page is requested by onLoadMore after mPage is raised.
 * Results are appended to dataList, which the adapter shares, and the list is marked finished once
 * the server's total page count is reached. A failed request rolls mPage back, so the next scroll
 * asks for the same page again.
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
import com.lanraria.dimi.adapter.FansListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.DamiBean;
import com.lanraria.dimi.bean.DamiListBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FansListActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    private TextView mTittle; //标题
    @ViewInject(R.id.top_back)
    private ImageView mBackImage; //返回图片
    @ViewInject(R.id.fl_listview)
    private NRecyclerView mRecyclerView; //粉丝列表

    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<DamiListBean> dataList = new ArrayList<>();
    private FansListAdapter mAdapter;
    /**
     * The 1-based number of the page most recently requested.
     */
    private int mPage = 1;
    private int pagsize = 10;   //每页大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("粉丝");
        mBackImage.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off; the only way to load is scrolling to the end for more.
        mRecyclerView.setPullRefreshEnabled(false);

        mAdapter = new FansListAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; onFailure lowers it again if the request fails.
                mPage++;
                getFansList();
            }
        });
    }

    private void initData() {
        mPage = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        // Clears any no-more state left by an earlier run so that load-more works again.
        mRecyclerView.setNoMore(false);

        getFansList();
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(pagsize));

        String postUrl = "https://www.mealshop.example/wholesaling/getdirectfans.do";
        OkHttpUtils.postAsyn(postUrl, params, new HttpCallback<DamiBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(DamiBean damiBean) {
                super.onSuccess(damiBean);
                // Called before the code check so the loading footer stops on every success
                // response, including error codes.
                mRecyclerView.loadMoreComplete();

                if (damiBean.getCode() == 0) {
                    int totalPage = damiBean.getData().getTotalPage();
                    if (damiBean.getData().getList().size() > 0) {
                        dataList.addAll(damiBean.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }

                    // With totalPage 3, loading page 3 gives 3 <= 3 and ends paging; a total of 0
                    // ends it after page 1.
                    if (totalPage <= mPage) {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastUtil.showToast(FansListActivity.this, damiBean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Page 1 is never lowered, so mPage stays at least 1.
                if (mPage > 1) mPage--;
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
