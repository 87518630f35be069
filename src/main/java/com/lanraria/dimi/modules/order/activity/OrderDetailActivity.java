/*
 * Shows one order and the actions allowed in its current state. onCreate reads OrderId, initView
 * wires the buttons and the product list, and getOrderDetail fetches the order. On success the
 * response is kept in data, initData fills the summary and picks which action buttons appear, and
 * the product rows replace dataList. Cancel and confirm-receipt post to the server after a confirm
 * dialog, while pay, return and evaluate open other screens for result. Every successful change
 * refetches the order and sets backIsNeedRefresh, which onBackPressed turns into result 200 for
 * the caller.
 */
package com.lanraria.dimi.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.modules.order.adapter.ProductDetailAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.PaymentActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends ActivitySupport implements View.OnClickListener {

    //标题栏
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.main_tab_rg)
    private RadioGroup mRdioGroup;
    @ViewInject(R.id.main_tab_one)
    private RadioButton mRadioButtonOne;
    @ViewInject(R.id.main_tab_two)
    private RadioButton mRadioButtonTwo;
    @ViewInject(R.id.main_tab_three)
    private RadioButton mRadioButtonThree;
    @ViewInject(R.id.main_tab_four)
    private RadioButton mRadioButtonFour;

    @ViewInject(R.id.o_number)
    private TextView mNumber;
    @ViewInject(R.id.order_phone)
    private TextView mOrderPhone;
    @ViewInject(R.id.order_name)
    private TextView mOrderName;
    @ViewInject(R.id.order_adress)
    private TextView mOrderAdress;
    @ViewInject(R.id.order_pay)
    private TextView mOrderPay;
    @ViewInject(R.id.order_t)
    private TextView mOrderTime;
    @ViewInject(R.id.order_all)
    private TextView mOrderAll;
    @ViewInject(R.id.order_fu)
    private TextView mOrderFu;
    @ViewInject(R.id.order_di)
    private TextView mOrderXiMi;
    @ViewInject(R.id.order_free)
    private TextView mOrderFree;

    @ViewInject(R.id.linear_operation)
    private LinearLayout mLinearOperation;

    @ViewInject(R.id.cannel)
    private Button mCannel;
    @ViewInject(R.id.pay_order)
    private Button mPayOrder;
    @ViewInject(R.id.apply_refult)
    private Button mApplyRefult;
    @ViewInject(R.id.order_evaluate)
    private Button mOrderEvaluate;
    @ViewInject(R.id.order_logistics)
    private Button mOrderLogistics;
    @ViewInject(R.id.order_ok)
    private Button mOrderOk;

    @ViewInject(R.id.order_recycler)
    private NRecyclerView MRecyclerView;

    private String orderId;
    /**
     * This list is shared by reference with mAdapter: getOrderDetail clears and refills this same
     * list and then notifies the adapter, so the field must not be reassigned.
     */
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> dataList = new ArrayList<>();
    private ProductDetailAdapter mAdapter;
    /**
     * Holds the last fetched order. The pay, logistics and evaluate cases of onClick read it, and
     * it is set only in getOrderDetail's success path.
     */
    private OrderDetailBean.DataBean data;

    //返回时是否需要刷新
    private boolean backIsNeedRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ViewUtils.inject(this);
        orderId = getIntent().getStringExtra("OrderId");
        // initView runs first so mAdapter exists before the fetch callback calls
        // notifyDataSetChanged on it.
        initView();
        getOrderDetail();
    }

    private void initView() {
        mTittle.setText(R.string.order_detail);
        mBackImage.setOnClickListener(this);
        mCannel.setOnClickListener(this);
        mApplyRefult.setOnClickListener(this);
        mPayOrder.setOnClickListener(this);
        mOrderLogistics.setOnClickListener(this);
        mOrderEvaluate.setOnClickListener(this);
        mOrderOk.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        MRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are off, so the list only changes through getOrderDetail.
        MRecyclerView.setPullRefreshEnabled(false);
        MRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new ProductDetailAdapter(OrderDetailActivity.this, dataList);
        MRecyclerView.setAdapter(mAdapter);
    }

    private void initData(OrderDetailBean.DataBean data) {
        mNumber.setText(data.getOrderId());
        mOrderPhone.setText(data.getContactPhone());
        mOrderName.setText(data.getReceiveName());
        mOrderAdress.setText(data.getSureAddress());
        // Status "1" maps payType 1 to 4 to a method label, and status "2" shows unpaid. Any other
        // status, a null status or an unmapped payType leaves mOrderPay's text unchanged.
        if(data.getPaymentStatus()!=null&&data.getPaymentStatus().equals("1")) {
            if (data.getPayType() == 1) {
                mOrderPay.setText("大米支付");
            } else if (data.getPayType() == 2) {
                mOrderPay.setText("支付宝支付");
            } else if (data.getPayType() == 3) {
                mOrderPay.setText("微信支付");
            } else if (data.getPayType() == 4) {
                mOrderPay.setText("银联支付");
            }
        }else if(data.getPaymentStatus()!=null&&data.getPaymentStatus().equals("2")){
            mOrderPay.setText("未支付");
        }

        mOrderTime.setText(data.getOrderDate());
        // The total adds the points value (point divided by 100 in double arithmetic) to
        // paymentFee. For example, fee 50.0 with point 250 gives 50 + 2.5 = 52.5, which is then
        // rounded to two places.
        double allprice=data.getPaymentFee()+(double)data.getPoint()/100;
        mOrderAll.setText("￥"+MathExtend.round(allprice+"", 2));
        mOrderFu.setText("￥"+MathExtend.round(data.getPaymentAmount()+"", 2));
        mOrderXiMi.setText("￥"+MathExtend.round((double)data.getPoint()/100+"", 2));
        mOrderFree.setText("￥"+MathExtend.round(data.getDeliveryFee()+"", 2));

        // Each handled status sets every action button explicitly, so a refetch after a change
        // hides buttons left from the earlier state. Status 1 checks the first radio button, 7 the
        // second, 8 the third or fourth by evaluate, and 10 leaves the check unchanged.
        if(data.getOrderStatus().equals("1")){
            mLinearOperation.setVisibility(View.VISIBLE);
            mCannel.setVisibility(View.VISIBLE);
            mPayOrder.setVisibility(View.VISIBLE);
            mApplyRefult.setVisibility(View.GONE);
            mOrderLogistics.setVisibility(View.GONE);
            mOrderEvaluate.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.GONE);
            mRadioButtonOne.setChecked(true);

        }else if(data.getOrderStatus().equals("7")){
            mLinearOperation.setVisibility(View.VISIBLE);
            mCannel.setVisibility(View.GONE);
            mPayOrder.setVisibility(View.GONE);
            mApplyRefult.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderEvaluate.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.VISIBLE);
            mRadioButtonTwo.setChecked(true);
        }else if(data.getOrderStatus().equals("8")){
            // An evaluate value other than 0 or 1 changes neither the buttons nor the radio group.
            if (data.getEvaluate() == 0) {
                mLinearOperation.setVisibility(View.VISIBLE);
                mCannel.setVisibility(View.GONE);
                mPayOrder.setVisibility(View.GONE);
                mApplyRefult.setVisibility(View.GONE);
                mOrderLogistics.setVisibility(View.VISIBLE);
                mOrderEvaluate.setVisibility(View.VISIBLE);
                mOrderOk.setVisibility(View.GONE);
                mRadioButtonThree.setChecked(true);
            } else if (data.getEvaluate() == 1) {
                mLinearOperation.setVisibility(View.VISIBLE);
                mCannel.setVisibility(View.GONE);
                mPayOrder.setVisibility(View.GONE);
                mApplyRefult.setVisibility(View.GONE);
                mOrderLogistics.setVisibility(View.VISIBLE);
                mOrderEvaluate.setVisibility(View.GONE);
                mOrderOk.setVisibility(View.GONE);
                mRadioButtonFour.setChecked(true);
            }
        }else if(data.getOrderStatus().equals("10")){
            mLinearOperation.setVisibility(View.VISIBLE);
            mCannel.setVisibility(View.GONE);
            mPayOrder.setVisibility(View.GONE);
            mApplyRefult.setVisibility(View.GONE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderEvaluate.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.VISIBLE);
        }else{
            mLinearOperation.setVisibility(View.GONE);
        }
    }

    private void getOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Posts orderId to MYORDERDETAIL. The callback gets this activity and its progress dialog,
        // and only onSuccess is overridden here.
        OkHttpUtils.postAsyn(Constant.MYORDERDETAIL, params, new HttpCallback<OrderDetailBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(OrderDetailBean data) {
                super.onSuccess(data);
                // Success needs code 0 and at least one product row. A code 0 response with an
                // empty list falls to the toast branch and leaves the screen as it was.
                if (data.getCode() == 0 && data.getData().getThOrderDetailList().size() != 0) {
                    // The callback parameter shadows the field, hence the qualified assignment.
                    // data is stored before initData so later clicks act on the same order.
                    OrderDetailActivity.this.data = data.getData();
                    initData(data.getData());
                    // Clearing before addAll stops repeated fetches, after a cancel or a returned
                    // result, from duplicating rows.
                    dataList.clear();
                    dataList.addAll(data.getData().getThOrderDetailList());
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showToast(OrderDetailActivity.this, data.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.cannel:
                getCancelOrder(orderId);
                break;
            case R.id.pay_order:
                // Points divided by 100.0 give the money value. For example, point 250 with
                // paymentFee 50.0 sends allmoney "52.5" and xiaomi "2.5", while money comes from
                // paymentAmount.
                double xm= data.getPoint()/100.0;
                Intent payIntent = new Intent(getContext(), PaymentActivity.class);
                payIntent.putExtra("intoType", 3);
                payIntent.putExtra("allmoney",String.valueOf(data.getPaymentFee()+xm));
                payIntent.putExtra("money",String.valueOf(data.getPaymentAmount()));
                payIntent.putExtra("xiaomi",String.valueOf(xm));
                payIntent.putExtra("orderId",data.getOrderId());
                // Request code 200 is the one onActivityResult checks before refetching.
                startActivityForResult(payIntent,200);
                break;
            case R.id.order_logistics:
                Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
                // These extra keys match those LogisticsDetailActivity reads to build its tracking
                // URL.
                intent.putExtra("LogisticsNu",data.getLogisticsNu());
                intent.putExtra("LogisticsCom",data.getLogisticsCom());
                startActivity(intent);
                break;
            case R.id.apply_refult:
                Intent applyIntent = new Intent(getContext(), ApplyReturnGoodsActivity.class);
                // Uses the orderId from the launching intent, while evaluate passes the id from
                // the fetched order.
                applyIntent.putExtra("OrderId",orderId);
                startActivityForResult(applyIntent,200);
                break;
            case R.id.order_ok:
                getOrderOk(orderId);
                break;
            case R.id.order_evaluate:
                Intent evaluateIntent = new Intent(getContext(), EvaluateProductActivity.class);
                evaluateIntent.putExtra("OrderId",data.getOrderId());
                startActivityForResult(evaluateIntent,200);
                break;
            default:
                break;
        }
    }

    //取消订单
    private void getCancelOrder(final String orderId) {
        // orderId is final so the anonymous dialog and HTTP callbacks can capture it. The request
        // is sent only if the dialog reports confirmation.
        new ConfirmDialog(OrderDetailActivity.this, "确定要取消订单吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    OkHttpUtils.postAsyn(Constant.CANCELORDER, params, new HttpCallback<BaseBean>(OrderDetailActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean data) {
                            super.onSuccess(data);
                            if (data.getCode() == 0) {
                                // Success marks the caller for refresh and refetches, so initData
                                // recomputes the buttons for the new status.
                                backIsNeedRefresh=true;
                                ToastUtil.showToast(OrderDetailActivity.this, "取消订单成功！");
                                getOrderDetail();
                            } else {
                                ToastUtil.showToast(OrderDetailActivity.this, data.getMsg());
                            }
                        }
                    });
                }
            }
        }).show();
    }

    //确认收货
    private void getOrderOk(final String orderId){
        new ConfirmDialog(OrderDetailActivity.this, "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean isConfirm) {
                if (isConfirm) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // Same flow as cancel, but posted to SIGNORDER with an extra signType of "1".
                    params.put("signType","1");
                    OkHttpUtils.postAsyn(Constant.SIGNORDER, params, new HttpCallback<BaseBean>(OrderDetailActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean data) {
                            super.onSuccess(data);
                            if (data.getCode() == 0) {
                                backIsNeedRefresh=true;
                                ToastUtil.showToast(OrderDetailActivity.this, "收货成功！");
                                getOrderDetail();
                            } else {
                                ToastUtil.showToast(OrderDetailActivity.this, data.getMsg());
                            }
                        }
                    });
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200. The child screens are started with request 200, and any other
        // result code leaves the order as shown.
        if(requestCode==200&&resultCode==200){
               getOrderDetail();
                backIsNeedRefresh= true;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 200 is set only after a successful change; otherwise the default cancelled result
        // goes back. The title-bar back button calls finish directly and sets no result.
        if(backIsNeedRefresh){
            setResult(200);
        }
        // super.onBackPressed is not called, so finish alone closes the screen after the result is
        // set.
        finish();
    }
}
