/*
 * Shows the user's past experience hall applications as a paged list with pull-to-refresh and
 * load-more. A refresh goes through initData, which resets to page 1 and clears the list before
 * fetching. Load-more raises mPage first. getDataList posts pageNo and pageSize, appends the
 * returned rows and ends paging once the pages loaded so far cover the reported total.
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
import com.lanraria.dimi.adapter.ApplyExperienceHallLogAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplyLogBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplyExperienceHallLogActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.aehl_listview)
    private NRecyclerView mRecyclerView;

    private ApplyExperienceHallLogAdapter mAdapter;
    private ArrayList<ApplyLogBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * 1-based index of the last page requested. PageSize is fixed at 10 rows.
     */
    private int mPage = 1;
    private int PageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_experience_hall_log);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText("申请记录");
        mBackImage.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ApplyExperienceHallLogAdapter(this,dataList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPage += 1;
                getDataList();
            }
        });
        // onCreate requests no data itself, so the first page comes from this refresh through the
        // listener's onRefresh.
        mRecyclerView.refresh();
    }

    private void initData() {
        mPage = 1;
        dataList.clear();
        // Clearing and notifying before the request removes the old rows at once. setNoMore(false)
        // lifts an earlier end, so load-more works again after a refresh.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        OkHttpUtils.postAsyn("https://www.shop.example/applyOffline/find.do", map, new HttpCallback<ApplyLogBean>(this) {
            @Override
            public void onSuccess(ApplyLogBean result) {
                super.onSuccess(result);
                // Both indicators are stopped on every success, whether a refresh or a load-more
                // started the call.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                if (result.getCode() == 0 && result.getData().getList().size() != 0) {
                    int totalCount = result.getData().getTotal();
                    dataList.addAll(result.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // Paging ends when the pages so far cover the total. For example, a total of
                    // 23 at page 3 gives 23 <= 30, so there is no more. At page 2, 23 <= 20 fails
                    // and load-more stays on.
                    if (totalCount <= mPage * PageSize) {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // A non-zero code or an empty page also ends paging.
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Ends the spinners and steps a failed load-more's page back. No-more is left
                // unchanged, so the user can pull or scroll to try the same page again.
                if (mPage > 1) mPage -= 1;
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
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
