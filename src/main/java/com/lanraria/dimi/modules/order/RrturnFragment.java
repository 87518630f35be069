/*
 * Shows a paged, pull-to-refresh list from MYORDERRETURNLIST with type 2, using the same page and
 * reload flow as RecipientFragment. initData resets to page 1 and clears dataList.
 * getOrderReturnList appends each page and turns load-more off at totalCount or on an empty page.
 * Row actions open the logistics, fill-logistics and detail screens, or confirm receipt with
 * signType 2. The list reloads when the tab becomes visible, on pull-to-refresh, after a
 * successful receipt, and when a screen started with request code 200 returns result 200.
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

/**
 * @desc 退货退款
 */
public class RrturnFragment extends FragmentSupport {


    /**
     * Injected in onCreateView, so this view and the two below are null until that call.
     */
    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;


    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;
    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;
    /**
     * Created in initView; isInitPage keeps initData from touching it before then.
     */
    private ExchangeAdapter mAdapter;

    /**
     * 1-based page number sent as start. It is reset by initData, advanced by load-more, and
     * stepped back on a failed load-more.
     */
    private int mPage = 1;
    private int PageSize = 10;

    /**
     * Rows from every page loaded so far; the item callbacks look rows up here by adapter
     * position.
     */
    private ArrayList<ReturnBean.DataBean.PageListBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    private boolean isInitPage = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Set only after initView, so initData knows the adapter and recycler view exist.
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the tab becomes visible, the list restarts from page 1.
        if (isVisibleToUser) {
            initData();

        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ExchangeAdapter(getContext(), dataList, mItemListener);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyImg.setImageResource(R.mipmap.empty_order);
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initData();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Advanced before the request; onFailure undoes this so a retry asks for the same
                // page.
                mPage++;
                getOrderReturnList();
            }
        });
    }

    /**
     * Resets to page 1 and clears the rows. The adapter and load-more state are updated only once
     * the view is built, then a new request is sent.
     */
    private void initData() {
        mPage = 1;
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setNoMore(false);
        }
        getOrderReturnList(); //查询售后列表
    }

    //查询售后列表
    private void getOrderReturnList() {
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        map.put("type", "2");
        OkHttpUtils.postAsyn(Constant.MYORDERRETURNLIST, map,
                new HttpCallback<ReturnBean>(getActivity()) {
                    @Override
                    public void onSuccess(ReturnBean bean) {
                        super.onSuccess(bean);
                        // The loading indicators stop before the result is checked, whatever the
                        // outcome.
                        mRecyclerView.loadMoreComplete(); //关闭加载更多和刷新状态 ,刷新完成，网络请求完成
                        mRecyclerView.refreshComplete();
                        // A non-zero code or an empty page ends load-more without adding rows.
                        if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                            mRecyclerView.loadMoreComplete();
                            int totalCount = bean.getData().getTotalCount();
                            dataList.addAll(bean.getData().getPageList());
                            // Example: with totalCount 10, page 1 gives 10, which is not below 10,
                            // so a single full page turns load-more off without another request.
                            if (totalCount <= mPage * PageSize) {
                                mRecyclerView.setNoMore(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Page 1 is never rolled back below 1; a failed page 2 returns mPage to 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRecyclerView.loadMoreComplete(); //关闭加载更多和刷新状态 ,刷新完成，网络请求完成
                        mRecyclerView.refreshComplete();
                    }
                });
    }


    /**
     * 收货
     *
     */
    private void getOrderOk(String OrderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", OrderId);
        map.put("signType", "2");
        OkHttpUtils.postAsyn(Constant.SIGNORDER, map,
                new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        super.onSuccess(bean);
                        if (bean.getCode() == 0) {
                            ToastUtil.showToast(RrturnFragment.this.getActivity(), "收货成功！");
                            initData();
                        } else {
                            ToastUtil.showToast(RrturnFragment.this.getActivity(), bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Each action reads the row at the given position in dataList. Screens started with request
     * code 200 trigger a reload through onActivityResult when they return result 200.
     */
    private ExchangeAdapter.ItemClickListener mItemListener = new ExchangeAdapter.ItemClickListener() {

        @Override
        public void orderLogistics(int position) {
            Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
            // The return shipment's values are sent under the same LogisticsNu and LogisticsCom
            // keys that the logistics screen reads for regular orders.
            intent.putExtra("LogisticsNu", dataList.get(position).getReturnSendDeliveryNum());
            intent.putExtra("LogisticsCom", dataList.get(position).getReturnSendDeliveryNo());
            startActivity(intent);
        }

        @Override
        public void orderDeliver(int position) {
            Intent intent = new Intent(getActivity(), FillLogisticsActivity.class);
            // tradeId is sent here as a string but in ItemClick as its own value, so the two
            // receiving screens read it with different types.
            intent.putExtra("tradeId", String.valueOf(dataList.get(position).getTradeId()));
            intent.putExtra("orderId", dataList.get(position).getOrderId());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload happens only when the result code and the request code are both 200.
        if (200 == resultCode) {
            switch (requestCode) {
                case 200:
                    initData();
                    break;
            }

        }

    }


}
