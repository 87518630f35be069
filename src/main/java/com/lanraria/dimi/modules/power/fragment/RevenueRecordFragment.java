/*
 * Shows a paged list of revenue detail records, ten per page, with pull-to-refresh and load-more.
 * Becoming visible or pulling to refresh runs initData, which resets to page 1, clears the shared
 * list and fetches. Load-more bumps mPage and fetches the next page, whose rows are appended. The
 * callback stops both spinners and marks the end once the last page has arrived. On failure it
 * steps mPage back, so a retry asks for the same page again.
 */
package com.lanraria.dimi.modules.power.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.RevenueBean;
import com.lanraria.dimi.modules.power.adapter.RevenueRecordAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RevenueRecordFragment extends FragmentSupport {

    @ViewInject(R.id.fl_listview)
    private NRecyclerView recyclerView;

    private RevenueRecordAdapter mAdapter;
    private View view;

    /**
     * One-based number of the most recently requested page; initData resets it to 1 and onLoadMore
     * increments it before fetching.
     */
    private int mPage = 1;
    private int pagsize = 10;
    /**
     * Set after initView has created the adapter; visibility can change before that, so initData
     * only notifies the adapter and resets the footer when this is true.
     */
    private boolean isInitPage = false;

    /**
     * Shared with the adapter by reference; each page's rows are appended here and the adapter is
     * then notified.
     */
    private ArrayList<RevenueBean.DataBean.ListBean> dataList = new ArrayList<>();


    public static Fragment getInstance() {
        return new RevenueRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_revenue_record, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new RevenueRecordAdapter(getContext(), dataList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh is a full reset, so it clears the rows and starts again from page 1
                // instead of reloading the current page.
                initData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if it fails, onFailure steps it back. For
                // example, a failed page 3 returns mPage to 2, so the next load-more asks for page
                // 3 again.
                mPage++;
                getDataList();
            }
        });
    }


    private void initData() {
        mPage = 1;
        dataList.clear();
        // Before onViewCreated the adapter and list view are not ready yet; the request still goes
        // out, and its rows land in the list the adapter will wrap.
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setNoMore(false);
        }
        getDataList();
    }


    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(pagsize));
        OkHttpUtils.postAsyn("https://www.app-host.example/chr/getBTCDetail.do", map, new HttpCallback<RevenueBean>(getActivity()) {
            @Override
            public void onSuccess(RevenueBean response) {
                super.onSuccess(response);
                // The callback cannot tell which gesture started the request, so it ends both the
                // refresh and the load-more indicators.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                int totalPage = response.getData() == null ? 0 : response.getData().getTotalPage();
                if (response.getCode() == 0 && response.getData().getList().size() > 0) {
                    dataList.addAll(response.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // With totalPage 3, loading page 3 gives 3 <= 3 and the footer switches to no
                    // more; a totalPage of 0 or 1 stops after the first page.
                    if (totalPage <= mPage) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // A zero code with an empty page also lands here and shows the server's
                    // message.
                    ToastUtil.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The first page is never stepped below 1; a failed refresh simply keeps page 1.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

}
