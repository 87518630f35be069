/*
 * Shows a paged, pull-to-refresh list of return records fetched from the server with the fixed
 * filter type 3, and turns row taps into logistics views, logistics entry, receipt confirmation or
 * a detail screen. Becoming visible, a pull-refresh or a matching activity result all go through
 * initData, which resets to page 1 and empties the list before getOrderReturnList fetches. Loading
 * more bumps mPage first, and a failed fetch rolls it back. dataList is the same list object the
 * adapter renders and the click listener indexes, so every change to it is followed by an adapter
 * notify.
 */
package com.lanraria.dimi.modules.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.ReturnBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.modules.order.activity.FillLogisticsActivity;
import com.lanraria.dimi.modules.order.activity.LogisticsDetailActivity;
import com.lanraria.dimi.modules.order.activity.ReturnDetailActivity;
import com.lanraria.dimi.modules.order.adapter.ExchangeAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeFragment extends FragmentSupport {

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until the view is created.
     */
    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;
    private ExchangeAdapter mAdapter;

    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;
    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;

    /**
     * One-based page number sent as "start"; initData resets it and onFailure undoes a failed
     * increment.
     */
    private int mPage = 1;
    private int PageSize = 10;
    /**
     * Handed to the adapter by reference, so clear and addAll here change what the list shows once
     * the adapter is notified.
     */
    private ArrayList<ReturnBean.DataBean.PageListBean> dataList = new ArrayList();
    /**
     * setUserVisibleHint can run before the view exists; this flag keeps initData from touching
     * the adapter and recycler view until initView has run.
     */
    private boolean isInitPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        // Must run before initView, which dereferences the injected views.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Set only after initView so that mAdapter is non-null when initData checks this flag.
        isInitPage = true;
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ExchangeAdapter(getContext(), dataList, mItemListener);
        mEmptyImg.setImageResource(R.mipmap.empty_order);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initData();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Incremented before the request so the callback's page math sees the page just
                // asked for.
                mPage++;
                getOrderReturnList();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab is shown, the list reloads from page 1.
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initData() {
        mPage = 1;
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            // Clears an earlier end-of-list state so load-more works again after a reset.
            mRecyclerView.setNoMore(false);
        }
        getOrderReturnList();
    }

    private void getOrderReturnList() {
        Map<String, String> map = new HashMap();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        map.put("type", "3");
        showProgressDialog();
        OkHttpUtils.postAsyn(Constant.MYORDERRETURNLIST, map, new HttpCallback<ReturnBean>(getActivity()) {
            @Override
            public void onSuccess(ReturnBean bean) {
                super.onSuccess(bean);
                ExchangeFragment.this.closeProgressDialog();
                // Both are closed because either a refresh or a load-more may have started this
                // request.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // A non-zero code or an empty page ends paging without touching the list.
                if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    int totalCount = bean.getData().getTotalCount();
                    dataList.addAll(bean.getData().getPageList());
                    // With totalCount 25, page 2 gives 20, which is below 25, so paging continues;
                    // page 3 gives 30, which is at least 25, so it stops.
                    if (totalCount <= mPage * PageSize) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ExchangeFragment.this.closeProgressDialog();
                // Only pages after the first are rolled back, so the next load-more asks again for
                // the page that failed.
                if (mPage > 1) {
                    mPage--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when an activity started with request code 200 reports result code 200.
        if (requestCode == 200 && resultCode == 200) {
            initData();
        }
    }

    /**
     * 收货
     */
    private void getOrderOk(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("signType", "2");
        // The progress dialog is handed to the callback here, while the list fetch shows and
        // closes its own.
        OkHttpUtils.postAsyn(Constant.SIGNORDER, map, new HttpCallback<BaseBean>(getActivity(),getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    ToastUtil.showToast(getActivity(), "收货成功！");
                    // Reloads from page 1 so the confirmed record shows its new state.
                    initData();
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }
        });
    }

    private ExchangeAdapter.ItemClickListener mItemListener = new ExchangeAdapter.ItemClickListener() {
        @Override
        public void orderLogistics(int position) {
            Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
            // The return shipment's number and code travel under the LogisticsNu and LogisticsCom
            // keys that LogisticsDetailActivity reads.
            intent.putExtra("LogisticsNu", dataList.get(position).getReturnSendDeliveryNum());
            intent.putExtra("LogisticsCom", dataList.get(position).getReturnSendDeliveryNo());
            startActivity(intent);
        }

        @Override
        public void orderDeliver(int position) {
            Intent intent = new Intent(getActivity(), FillLogisticsActivity.class);
            // tradeId is sent as a String here, while ItemClick puts it in unconverted.
            intent.putExtra("tradeId", String.valueOf(dataList.get(position).getTradeId()));
            intent.putExtra("orderId", dataList.get(position).getOrderId());
            // Request code 200 ties this to the reload in onActivityResult.
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderOk(int position) {
            getOrderOk(dataList.get(position).getOrderId());
        }

        @Override
        public void ItemClick(int position) {
            Intent intent = new Intent(getActivity(), ReturnDetailActivity.class);
            intent.putExtra("tradeId", dataList.get(position).getTradeId());
            startActivityForResult(intent, 200);
        }
    };
}
