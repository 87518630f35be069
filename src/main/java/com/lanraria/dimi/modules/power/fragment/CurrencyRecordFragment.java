/*
 * Shows a paged record list in a recycler view with pull-to-refresh and load-more, asking the
 * transfer info service for pages of 10. mPage, dataList and the adapter share the state. Becoming
 * visible or a refresh resets to page 1 and clears the list. A load-more raises mPage before
 * asking, and each successful page is appended. Loading stops once mPage reaches the reported page
 * total, and a failed load-more steps mPage back so the same page is requested next time.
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
import com.lanraria.dimi.modules.power.adapter.CurrencyRecordAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CurrencyRecordFragment extends FragmentSupport {
    private int mPage = 1;//页码
    /**
     * Page size sent with every request; the no-more check uses the server's page total, not this
     * size.
     */
    private int pagsize = 10;
    @ViewInject(R.id.fl_listview)
    private NRecyclerView recyclerView;
    private CurrencyRecordAdapter mAdapter;
    private ArrayList<RevenueBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Becomes true once onViewCreated has built the adapter; until then mAdapter is null, so
     * initData must not touch it.
     */
    private boolean isInitPage = false;
    private View view;

    /**
     * Public no-argument constructor so the system can recreate the fragment.
     */
    public CurrencyRecordFragment() {
        // 必须要有！
    }

    public static Fragment getInstance() {
        return new CurrencyRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_currency_record, container, false);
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given dataList itself, so clearing or appending to that list and then
        // notifying is how the rows change.
        mAdapter = new CurrencyRecordAdapter(getContext(), dataList);
        recyclerView.setAdapter(mAdapter);


        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh goes through initData, starting again from page 1.
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onFailure undoes this.
                ++mPage;
                getDataList();
            }
        });
    }

    private void initData() {
        mPage = 1;
        // The old rows are cleared before the reply arrives, so they are gone even if the new
        // request fails.
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            // Re-enables load-more, which a previous last page may have switched off.
            recyclerView.setNoMore(false);
        }
        getDataList();
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(pagsize));
        OkHttpUtils.postAsyn("https://www.power-shop.example/chr/transferInfo.do", params,
                new HttpCallback<RevenueBean>(getActivity()) {
                    @Override
                    public void onSuccess(RevenueBean response) {
                        super.onSuccess(response);
                        // Both indicators are stopped on every reply, whichever of refresh or
                        // load-more started the request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // A null data block counts as zero pages.
                        int pages= response.getData() == null ? 0 : response.getData().getTotalPage();

                        if (response.getCode() == 0 && response.getData().getList().size() > 0) {
                            dataList.addAll(response.getData().getList());
                            mAdapter.notifyDataSetChanged();
                            // Example: totalPage 3 with mPage 3 switches off further loading; with
                            // mPage 2, one more load is still allowed.
                            if(pages<= mPage){
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            // A non-zero code or an empty page shows the server message instead,
                            // and nothing is appended.
                            ToastUtil.showToast(getActivity(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // Page 1 is never lowered, so after a failed first load the next request
                        // still asks for page 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });

    }
}
