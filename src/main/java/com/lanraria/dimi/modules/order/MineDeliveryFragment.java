/*
 * Shows a paged, pull-to-refresh list of the user's orders fetched with the fixed filter
 * orderStatus 7, and maps each row action from OrderAdapter to a server call or a screen. initData
 * resets paging and empties the shared dataList, then getOrderList requests one page at a time and
 * appends it. Load-more increments mPage first, and a failure rolls it back. Cancel and
 * confirm-receipt ask in a ConfirmDialog before posting and reload on success. The return-goods,
 * payment, evaluation and detail screens start with request code 200, and a result of 200 reloads
 * the list. Unlike the return list, the list fetch shows no progress dialog of its own.
 */
package com.lanraria.dimi.modules.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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

public class MineDeliveryFragment extends FragmentSupport {
    /**
     * Injected by ViewUtils.inject in onCreateView; until then it is null.
     */
    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;
    private OrderAdapter mAdapter;
    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;
    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;
    /**
     * Page number sent as "start"; begins at 1, reset by initData, decremented when a later page
     * fails.
     */
    private int mPage = 1;
    private int PageSize = 10;
    /**
     * Shared with OrderAdapter; the click listener indexes it by adapter position.
     */
    private ArrayList<OrderListBean.DataBean.PageListBean> dataList = new ArrayList();
    /**
     * Guards initData, which can be reached from setUserVisibleHint before initView has created
     * the adapter.
     */
    private boolean isInitPage = false;

    /**
     * Creates a new instance with no arguments each call.
     */
    public static Fragment getInstance() {
        return new MineDeliveryFragment();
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
        // Each time the fragment becomes visible, the list reloads from page 1.
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OrderAdapter(getContext(), dataList, mItemListener);

        mRecyclerView.setAdapter(mAdapter);

        mEmptyImg.setImageResource(R.mipmap.empty_order);
        mRecyclerView.setEmptyView(mEmptyView);
        // Refresh restarts from page 1, and load-more asks for the next page.
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getOrderList();
            }
        });
    }

    private void initData() {
        mPage = 1;
        // The list is emptied even before the view exists; the adapter is notified only once it
        // does.
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            // Re-enables load-more after a previous fetch marked the end of the list.
            mRecyclerView.setNoMore(false);
        }
        getOrderList();
    }

    private void getOrderList() {
        Map<String, String> map = new HashMap();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(PageSize));
        map.put("orderStatus", "7");
        OkHttpUtils.postAsyn(Constant.MYORDERLIST, map, new HttpCallback<OrderListBean>(getActivity()) {
            @Override
            public void onSuccess(OrderListBean bean) {
                super.onSuccess(bean);
                // Both loading states are closed because this callback serves refreshes and
                // load-mores alike.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // A failed code or an empty page stops further loading and leaves the current rows
                // as they are.
                if (bean.getCode() == 0 && bean.getData().getPageList().size() != 0) {
                    int totalCount = bean.getData().getTotalCount();
                    dataList.addAll(bean.getData().getPageList());
                    // With totalCount 10 and page 1, 1 × 10 = 10 is not below 10, so no further
                    // page is requested.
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
                // Page 1 is never rolled back below 1; later pages are, so the next load-more
                // retries the same page.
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
        // Logs every result, including those ignored below.
        Log.e("待收货=======", "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only request code 200 paired with result code 200 causes a reload.
        if (requestCode == 200 && resultCode == 200) {
            initData();
        }
    }

    /**
     * The server call runs only after the user confirms; OrderId is captured by the dialog
     * callback.
     */
    private void getCancelOrder(String OrderId) {
        new ConfirmDialog(getActivity(), "确定要取消订单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", OrderId);
                    // The progress dialog is passed into the callback for the duration of the
                    // request.
                    OkHttpUtils.postAsyn(Constant.CANCELORDER, map, new HttpCallback<BaseBean>(getActivity(), getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (bean.getCode() == 0) {
                                ToastUtil.showToast(getActivity(), "取消订单成功！");
                                // Reloads from page 1 so the cancelled order's state is refetched.
                                initData();
                            } else {
                                ToastUtil.showToast(getActivity(), bean.getMsg());
                            }
                        }
                    });
                }
            }
        }).show();
    }

    private void getOrderOk(String OrderId) {
        new ConfirmDialog(getActivity(), "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean confirmed) {
                if (confirmed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", OrderId);
                    // This sends signType "1", while the return list's receipt call sends "2".
                    map.put("signType", "1");
                    OkHttpUtils.postAsyn(Constant.SIGNORDER, map, new HttpCallback<BaseBean>(getActivity(),getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (bean.getCode() == 0) {
                                ToastUtil.showToast(getActivity(), "收货成功！");
                                // A successful receipt reloads the list; a failure only shows the
                                // server's message.
                                initData();
                            } else {
                                ToastUtil.showToast(getActivity(), bean.getMsg());
                            }
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Each callback reads dataList at the adapter's position, so positions must match the current
     * list contents.
     */
    private OrderAdapter.ItemClickListener mItemListener = new OrderAdapter.ItemClickListener() {
        @Override
        public void cannelOrder(int position) {
            getCancelOrder(dataList.get(position).getOrderId());
        }

        @Override
        public void applyRefult(int position) {
            Intent intent = new Intent(getActivity(), ApplyReturnGoodsActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            // Started for a result so a 200 result reloads the list.
            startActivityForResult(intent, 200);
        }

        @Override
        public void payOrder(int position) {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            // intoType 3 is sent to PaymentActivity, and the amounts are converted to Strings
            // before being put into the intent.
            intent.putExtra("intoType", 3);
            intent.putExtra("money", String.valueOf(dataList.get(position).getPaymentFee()));
            intent.putExtra("moneyAmount", String.valueOf(dataList.get(position).getPaymentAmount()));
            intent.putExtra("xiaomi", String.valueOf(dataList.get(position).getPoint()));
            intent.putExtra("orderId", dataList.get(position).getOrderId());
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderLogistics(int position) {
            Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
            intent.putExtra("LogisticsNu", dataList.get(position).getLogisticsNu());
            intent.putExtra("LogisticsCom", dataList.get(position).getLogisticsCom());
            // Started without a result, so returning from logistics never reloads.
            startActivity(intent);
        }

        @Override
        public void orderEvaluate(int position) {
            Intent intent = new Intent(getActivity(), EvaluateProductActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            // A 200 result from the evaluation screen reloads the list through onActivityResult.
            startActivityForResult(intent, 200);
        }

        @Override
        public void orderOk(int position) {
            getOrderOk(dataList.get(position).getOrderId());
        }

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("OrderId", dataList.get(position).getOrderId());
            // Uses the same request code, so changes made in the detail screen can trigger a
            // reload.
            startActivityForResult(intent, 200);
        }
    };
}
