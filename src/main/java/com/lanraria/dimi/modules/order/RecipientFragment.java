/*
 * Shows a paged, pull-to-refresh list of orders from MYORDERLIST, filtered by orderStatus 8 and
 * evaluate 0, and lets the user act on each row. initView wires the recycler view, the adapter and
 * the refresh and load-more listeners once the view exists. initData resets to page 1, clears
 * dataList and requests again. It runs when the tab becomes visible, on pull-to-refresh, after a
 * successful cancel or receipt confirmation, and when a screen started with request code 200
 * returns result 200. getOrderList appends each page to dataList and turns load-more off once
 * totalCount is reached or a page comes back empty.
 */
package com.lanraria.dimi.modules.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.lanraria.dimi.bean.OrderListBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.modules.order.activity.ApplyReturnGoodsActivity;
import com.lanraria.dimi.modules.order.activity.EvaluateProductActivity;
import com.lanraria.dimi.modules.order.activity.LogisticsDetailActivity;
import com.lanraria.dimi.modules.order.activity.OrderDetailActivity;
import com.lanraria.dimi.modules.order.adapter.OrderAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.PaymentActivity;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 待收货
 */
public class RecipientFragment extends FragmentSupport {


    /**
     * Creates a new fragment with no arguments, so every field starts at its default: page 1 and
     * an empty list.
     */
    public static Fragment getInstance() {
        return new RecipientFragment();
    }

    /**
     * ViewUtils.inject fills this and the other annotated views in onCreateView, so they are null
     * until that call.
     */
    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;


    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;
    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;

    /**
     * Built in initView from dataList and mItemListener and null before onViewCreated, which is
     * why initData touches it only when isInitPage is set.
     */
    private OrderAdapter mAdapter;

    /**
     * 1-based page number sent as the start parameter. Load-more advances it, initData resets it
     * to 1, and a failed load-more steps it back.
     */
    private int mPage = 1;
    /**
     * Sent as pageSize and also used to work out whether more pages remain.
     */
    private int PageSize = 10;

    /**
     * Rows from every page loaded so far, appended in request order; the item callbacks index into
     * it by adapter position.
     */
    private ArrayList<OrderListBean.DataBean.PageListBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * Becomes true only after initView has run, and tells initData whether the adapter and
     * recycler view exist yet.
     */
    private boolean isInitPage = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the flag is set, so that any later initData call finds the
        // adapter already built.
        initView();
        isInitPage = true; //ui初始化标示
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 every time the tab becomes visible, discarding rows loaded earlier.
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // dataList is handed to the adapter here, and each later change to the list is followed by
        // notifyDataSetChanged.
        mAdapter = new OrderAdapter(getContext(), dataList, mItemListener);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyImg.setImageResource(R.mipmap.empty_order);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent; if the request fails,
                // onFailure steps it back so the next load-more asks for the same page again.
                mPage++;
                getOrderList();
            }
        });
    }

    /**
     * Restarts the list: page 1, no rows, load-more re-enabled, then a fresh request. Before the
     * view exists only the fields are reset, because the adapter and recycler view are not built
     * yet.
     */
    private void initData() {
        /**刷新和加载更多状态
         *  下拉刷新：  当前页面从第一页开始，请求数据集合清空，适配器界面更新，RecyclerView更新到可加载更多状态，发送数据请求
         */
        mPage = 1;
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setNoMore(false);
        }
        getOrderList();
    }

    /**
     * Requests the page held in mPage. The response is appended to dataList rather than replacing
     * it, so a caller that wants a fresh list must clear it first, as initData does.
     */
    private void getOrderList() {
        /**
         *查询我的订单
         */
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        map.put("orderStatus", "8");
        map.put("evaluate", "0");
        OkHttpUtils.postAsyn(Constant.MYORDERLIST, map,
                new HttpCallback<OrderListBean>(getActivity()) {
                    @Override
                    public void onSuccess(OrderListBean bean) {
                        super.onSuccess(bean);
                        // Both loading indicators are stopped before the result is checked, so
                        // they end whether or not the page has rows.
                        mRecyclerView.loadMoreComplete(); //关闭加载更多和刷新状态 ,刷新完成，网络请求完成
                        mRecyclerView.refreshComplete();
                        // A non-zero code and an empty page are both treated as the end of the
                        // list.
                        if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                            int totalCount = bean.getData().getTotalCount();
                            dataList.addAll(bean.getData().getPageList());
                            // Example: with totalCount 25 and PageSize 10, page 2 gives 20, still
                            // below 25, so load-more stays on; page 3 gives 30, so load-more is
                            // turned off.
                            if (totalCount <= mPage * PageSize) { //判断是否还有更多数据。
                                mRecyclerView.setNoMore(true);
                            }
                            mAdapter.notifyDataSetChanged();//更新适配器界面，adapter数据发生了变化，通知它刷新UI，然后就可以获取新的数据
                        } else {
                            // No rows are added in this branch and the adapter is not notified.
                            mRecyclerView.setNoMore(true); //获取到的list集合为空
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Only a load-more page is rolled back, and page 1 stays at 1. Example: a
                        // failed request for page 3 leaves mPage at 2, so the next load-more
                        // requests page 3 again.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRecyclerView.loadMoreComplete(); //关闭加载更多和刷新状态 ,刷新完成，网络请求完成
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Row actions from the adapter; each one reads the order at the given position in dataList.
     * Screens started here with request code 200 cause a reload when they return result 200, but
     * the logistics screen is started without a result and causes none.
     */
    private OrderAdapter.ItemClickListener mItemListener = new OrderAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void cannelOrder(int position) {
            getCancelOrder(dataList.get(position).getOrderId());
        }

        @Override
        public void payOrder(int position) {
            Intent intent = new Intent(getContext(), PaymentActivity.class);
            intent.putExtra("intoType", 3);
            // The amounts are converted to strings with String.valueOf, so the payment screen must
            // parse them back.
            intent.putExtra("money", String.valueOf(dataList.get(position).getPaymentFee()));
            intent.putExtra("moneyAmount", String.valueOf(dataList.get(position).getPaymentAmount()));
            intent.putExtra("xiaomi", String.valueOf(dataList.get(position).getPoint()));
            intent.putExtra("orderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void applyRefult(int position) {
            Intent intent = new Intent(getContext(), ApplyReturnGoodsActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderEvaluate(int position) {
            Intent intent = new Intent(getContext(), EvaluateProductActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderOk(int position) {
            getOrderOk(dataList.get(position).getOrderId());
        }

        @Override
        public void orderLogistics(int position) {
            Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
            intent.putExtra("LogisticsNu", dataList.get(position).getLogisticsNu());
            intent.putExtra("LogisticsCom", dataList.get(position).getLogisticsCom());
            startActivity(intent);
        }
    };

    /**
     * 取消订单
     *
     * @param OrderId
     */
    private void getCancelOrder(String OrderId) {
        // Nothing is sent until the user confirms. On code 0 the list reloads from page 1;
        // otherwise the server's message is shown as a toast.
        new ConfirmDialog(getActivity(), "确定要取消订单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", OrderId);
                    OkHttpUtils.postAsyn(Constant.CANCELORDER, map,
                            new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    super.onSuccess(bean);
                                    if (bean.getCode() == 0) {
                                        ToastUtil.showToast(RecipientFragment.this.getActivity(), "取消订单成功！");
                                        initData();
                                    } else {
                                        ToastUtil.showToast(RecipientFragment.this.getActivity(), bean.getMsg());
                                    }
                                }
                            });
                }
            }
        }).show();
    }


    /**
     * 收货
     *
     */
    private void getOrderOk(String OrderId) {
        // Same confirm-then-post flow as cancelling, but sent to SIGNORDER with signType 1.
        new ConfirmDialog(getActivity(), "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", OrderId);
                    map.put("signType", "1");
                    OkHttpUtils.postAsyn(Constant.SIGNORDER, map,
                            new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    super.onSuccess(bean);
                                    if (bean.getCode() == 0) {
                                        ToastUtil.showToast(RecipientFragment.this.getActivity(), "收货成功！");
                                        initData();
                                    } else {
                                        ToastUtil.showToast(RecipientFragment.this.getActivity(), bean.getMsg());
                                    }
                                }
                            });
                }
            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and the request code must both be 200. Any other result, including a
        // cancelled screen, leaves the list as it is.
        if (200 == resultCode) {
            switch (requestCode) {
                case 200:
                    initData();
                    break;
            }

        }

    }
}
