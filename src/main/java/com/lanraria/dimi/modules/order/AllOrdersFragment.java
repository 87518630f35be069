/*
 * Shows the user's orders in a paged pull-to-refresh list and handles the actions on each order.
 * initData resets to page 1 and clears the shared dataList, then getOrderList posts the page
 * number and size and appends each returned page to that same list, which the adapter reads.
 * Pull-to-refresh, becoming visible, a successful cancel or receipt confirmation, and a 200/200
 * activity result all go through initData, while load-more only advances mPage. Item actions
 * either open another activity with the order's data, or ask for confirmation before posting a
 * cancel or sign request.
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
 * 全部订单Fragment
 */
public class AllOrdersFragment extends FragmentSupport {

    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;

    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;

    private OrderAdapter mAdapter;
    /**
     * One-based page number sent as start; raised before each load-more request and stepped back
     * if that request fails.
     */
    private int mPage = 1;//分页页码
    private int PageSize = 10;//每页条数

    /**
     * The same instance is handed to OrderAdapter, so it is cleared and appended in place and
     * never replaced.
     */
    private ArrayList<OrderListBean.DataBean.PageListBean> dataList = new ArrayList<>();
    /**
     * Set once onViewCreated has built the adapter and list; initData checks it so a reset
     * arriving earlier does not touch the adapter or list view.
     */
    private boolean isInitPage = false;

    public static Fragment getInstance() {
        return new AllOrdersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //变为可见时重新加载数据
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initView() {

        LinearLayoutManager layoutmanage = new LinearLayoutManager(getActivity());
        layoutmanage.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutmanage);

        // mItemListener is a field initialised with the fragment, so it is ready here.
        mAdapter = new OrderAdapter(getContext(), dataList, mItemListener);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyImg.setImageResource(R.mipmap.empty_order);
        // The empty layout with the order image is shown by the list whenever it has no rows.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request so getOrderList sends the next page;
                // onFailure steps it back.
                mPage++;
                //联网加载数据
                getOrderList();
            }
        });

    }

    /**
     * fragment数据初始化
     */
    private void initData() {
        mPage = 1;
        // Clearing first makes a refresh replace the rows instead of adding a second copy of page
        // 1.
        dataList.clear();
        if (isInitPage) {
            //清空数据后同步刷新列表
            mAdapter.notifyDataSetChanged();
            // Re-enables load-more, which an earlier last page or empty response may have switched
            // off.
            mRecyclerView.setNoMore(false);
        }
        getOrderList();
    }

    /**
     * 列表
     */
    private void getOrderList() {
        Map<String, String> params = new HashMap<>();
        // The page number itself is sent as start, not a row offset: page 3 with size 10 sends
        // start=3.
        params.put("start", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(PageSize));

        OkHttpUtils.postAsyn(Constant.MYORDERLIST, params, new HttpCallback<OrderListBean>(getActivity()) {
            @Override
            public void onSuccess(OrderListBean bean) {
                super.onSuccess(bean);
                // Both indicators are ended because the same callback serves refresh and
                // load-more.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();

                // A non-zero code or an empty page is treated as the end of the list and adds
                // nothing.
                if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                    int pageTatol = bean.getData().getTotalCount();
                    dataList.addAll(bean.getData().getPageList());
                    // Example with 25 orders in total and 10 per page: page 2 gives 25 <= 20,
                    // false, so loading continues; page 3 gives 25 <= 30, so load-more is switched
                    // off.
                    if (pageTatol <= mPage * PageSize) {
                        //已经加载了所有数据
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
                // Page 1 is never stepped below, so a failed refresh stays on page 1 and a failed
                // load-more retries the same page next time.
                if (mPage > 1) {
                    mPage--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });

    }

    /**
     * 列表中点击事件
     */
    private OrderAdapter.ItemClickListener mItemListener = new OrderAdapter.ItemClickListener() {
        // 取消订单
        @Override
        public void cannelOrder(int position) {
            getCancelOrder(dataList.get(position).getOrderId());
        }

        //申请退货
        @Override
        public void applyRefult(int position) {
            Intent intent = new Intent(getContext(), ApplyReturnGoodsActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            // Request code 200 marks every screen whose 200 result should reload the list in
            // onActivityResult.
            startActivityForResult(intent, 200);
        }

        //支付订单
        @Override
        public void payOrder(int position) {
            // The order's point value divided by 100 is sent as the xiaomi amount, and the total
            // sent is the payment fee plus that amount.
            double xiaomi=dataList.get(position).getPoint()/100;
            Intent payIntent = new Intent(getContext(), PaymentActivity.class);
            payIntent.putExtra("intoType", 3);
            payIntent.putExtra("allmoney", String.valueOf(dataList.get(position).getPaymentFee()+xiaomi));//总金额
            payIntent.putExtra("money", String.valueOf(dataList.get(position).getPaymentAmount()));//人民币
            payIntent.putExtra("xiaomi", String.valueOf(xiaomi));//小米
            payIntent.putExtra("orderId", dataList.get(position).getOrderId());//orderId
            startActivityForResult(payIntent, 200);
        }

        //查看物流
        @Override
        public void orderLogistics(int position) {
            Intent logisticsIntent = new Intent(getContext(), LogisticsDetailActivity.class);
            logisticsIntent.putExtra("LogisticsNu",dataList.get(position).getLogisticsNu());//物流单号
            logisticsIntent.putExtra("LogisticsCom",dataList.get(position).getLogisticsCom());//物流公司
            // Started without a request code, so returning from logistics never triggers a reload.
            startActivity(logisticsIntent);
        }

        //订单评价
        @Override
        public void orderEvaluate(int position) {
            Intent evaluateIntent = new Intent(getContext(), EvaluateProductActivity.class);
            evaluateIntent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(evaluateIntent, 200);
        }

        //确认收货
        @Override
        public void orderOk(int position) {
            getOrderOk(dataList.get(position).getOrderId());
        }

        /**
         * 跳转详情页
         */
        @Override
        public void onItemClick(int position) {
            Intent detailIntent = new Intent(getContext(), OrderDetailActivity.class);
            detailIntent.putExtra("OrderId", dataList.get(position).getOrderId());
            startActivityForResult(detailIntent, 200);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must be 200; any other result, including a cancelled
        // screen, leaves the list as it is.
        if (requestCode == 200 && resultCode == 200) {
           initData();

        }
    }

    /**
     * 取消订单
     */
    private void getCancelOrder(final String OrderId) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定要取消订单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                // Nothing is sent when the dialog is closed without confirming.
                if (confirmed) {

                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", OrderId);
                    OkHttpUtils.postAsyn(Constant.CANCELORDER, params, new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            // A successful cancel reloads from page 1 so the order's new state
                            // appears; a non-zero code shows the server's message instead.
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

    /**
     * 确认收货
     */
    private void getOrderOk(final String OrderId) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {

                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", OrderId);
                    // Same confirm-then-post flow as cancelling, with an extra signType field of 1
                    // sent to the sign endpoint.
                    params.put("signType", "1");
                    OkHttpUtils.postAsyn(Constant.SIGNORDER, params, new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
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

}
