/*
 * Shows a paged, pull-to-refresh list of the user's orders, requested with order status "8" and an
 * "evaluate" flag of "1", and routes each row action to a screen or a confirmed POST. Fetched
 * pages are appended to dataList, which the adapter renders; load-more raises mPage, while
 * visibility, refresh, a successful cancel or receipt, and a 200/200 activity result restart at
 * page 1 through initData. isInitPage guards the adapter and view calls in initData until
 * onViewCreated has run initView. Unlike the pending-payment list, payOrder passes the raw fee,
 * amount and point values to the payment screen.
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

/***
 * 已完成
 */
public class OverOrderFragment extends FragmentSupport {

    private OrderAdapter mAdapter; //适配器列表
    /**
     * A 1-based page number sent as "start". It returns to 1 in initData, goes up in onLoadMore,
     * and steps back after a failed load-more.
     */
    private int mPage = 1;
    /**
     * Serves as both the "pageSize" parameter and the multiplier in the end-of-list check.
     */
    private int PageSize = 10;   //设置默认的每页请求条数
    /**
     * The rows from page 1 up to the current page. Adapter positions are looked up in it, and
     * every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<OrderListBean.DataBean.PageListBean> dataList = new ArrayList<>();
    /**
     * False until initView has finished. setUserVisibleHint may run before the view is created,
     * when mAdapter and mRecyclerView are still null.
     */
    private boolean isInitPage = false;

    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;
    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;

    public static Fragment getInstance() {
        return new OverOrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 给这个class添加一个view
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        // Binds the @ViewInject fields to views in the inflated layout. This must come before
        // initView touches them.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before the flag is set, so that initData never notifies a missing
        // adapter.
        initView();
        isInitPage = true;   //设置为初始化完成
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户是否可见
        if (isVisibleToUser) {
            // Becoming visible always restarts from page 1 and discards the rows already shown.
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // 设置适配器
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
                // Raised before the request so the next page number is sent.
                ++mPage;
                getOrderList();
            }
        });
    }

    /**
     * Clears the rows and resets paging before fetching page 1. The view calls are skipped before
     * initView.
     */
    private void initData() {
        mPage = 1;
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            // Re-enables load-more that an earlier end-of-list had turned off.
            mRecyclerView.setNoMore(false);
        }
        getOrderList();
    }

    private void getOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        map.put("orderStatus", "8");  // 已完成
        // Sent only by this list, alongside the status value, to narrow which finished orders are
        // returned.
        map.put("evaluate", "1");
        OkHttpUtils.postAsyn("https://shop.example/user/app/order/myorderlist.do", map, new HttpCallback<OrderListBean>(getActivity()) {
            @Override
            public void onSuccess(OrderListBean bean) {
                super.onSuccess(bean);
                // Both indicators are stopped whichever of refresh or load-more made the call.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // Paging ends on a non-zero code or an empty page. An empty page adds no rows and
                // does not notify the adapter.
                if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                    int totalCount = bean.getData().getTotalCount();
                    dataList.addAll(bean.getData().getPageList());
                    //判断是否触底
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
                // On failure the list is left as it is; a failed load-more steps the page back so
                // that the next one asks for it again.
                if (mPage > 1) {
                    mPage--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }

    // 列表点击事件
    private OrderAdapter.ItemClickListener mItemListener = new OrderAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            // Request code 200 is what onActivityResult checks before reloading.
            startActivityForResult(intent, 200);
        }

        @Override
        public void cannelOrder(int position) {
            getCancelOrder(dataList.get(position).getOrderId());
        }

        @Override
        public void applyRefult(int position) {
            Intent intent = new Intent(getContext(), ApplyReturnGoodsActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void payOrder(int position) {
            Intent intent = new Intent(getContext(), PaymentActivity.class);
            intent.putExtra("intoType", 3);
            // Here "money" carries the payment fee and "moneyAmount" the payment amount. "xiaomi"
            // gets the point value unchanged, with no division.
            intent.putExtra("money", String.valueOf(dataList.get(position).getPaymentFee()));
            intent.putExtra("moneyAmount", String.valueOf(dataList.get(position).getPaymentAmount()));
            intent.putExtra("xiaomi", String.valueOf(dataList.get(position).getPoint()));
            intent.putExtra("orderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderLogistics(int position) {
            // 跳转到物流详情
            Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
            intent.putExtra("LogisticsNu", dataList.get(position).getLogisticsNu());
            intent.putExtra("LogisticsCom", dataList.get(position).getLogisticsCom());
            // Launched without a result, so returning from it never triggers a reload.
            startActivity(intent);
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
    };

    // 取消订单
    private void getCancelOrder(final String orderId) {
        // The request is only posted after confirmation. Code 0 toasts and reloads from page 1,
        // and any other code toasts the server message.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定要取消订单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", orderId);
                    OkHttpUtils.postAsyn("https://shop.example/user/app/order/cancelorder.do", map, new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (bean.getCode() == 0) {
                                ToastUtil.showToast(getActivity(), "取消订单成功！");
                                initData();
                            } else {
                                ToastUtil.showToast(getActivity(), bean.getMsg());
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    // 确认收货
    private void getOrderOk(final String orderId) {
        // Posts the order id with "signType" "1" once confirmed. On code 0 it reloads the list,
        // otherwise it shows the returned message.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", orderId);
                    map.put("signType", "1");
                    OkHttpUtils.postAsyn("https://shop.example/user/app/order/signorder.do", map, new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (bean.getCode() == 0) {
                                ToastUtil.showToast(getActivity(), "收货成功！");
                                initData();
                            } else {
                                ToastUtil.showToast(getActivity(), bean.getMsg());
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    // 成功刷新页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request code 200 comes back with result code 200. Other results leave
        // the list unchanged.
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case 200:
                        initData();
                        break;
                }
                break;
        }
    }

}
