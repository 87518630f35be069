/*
 * Shows one return request: onCreate reads the tradeId extra, initView wires the click listeners
 * and the two list adapters, and getRrturnDetail posts that id and, on a zero response code, hands
 * the result to initData and refills the product and image lists. initData turns the validity code
 * into which action buttons show and which progress tab is checked. The buttons lead to the
 * logistics view, the fill-logistics screen or a confirm-receipt request; the last two reload the
 * detail on success and set backIsNeedRefresh, which onBackPressed turns into result code 200 for
 * the launching screen.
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
import com.lanraria.dimi.bean.ExProductBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.modules.order.adapter.ExchageDetailProductAdapter;
import com.lanraria.dimi.modules.order.adapter.GridViewAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReturnDetailActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.order_logistics)
    private Button mOrderLogistics;
    @ViewInject(R.id.order_deliver)
    private Button mOrderDeliver;
    @ViewInject(R.id.order_ok)
    private Button mOrderOk;
    @ViewInject(R.id.linear_operation)
    private LinearLayout mLinearOperation;
    @ViewInject(R.id.return_recycler)
    private NRecyclerView mRecyclerView;
    /**
     * Both lists are handed to their adapters once in initView and later refilled in place, so the
     * adapters keep seeing the same instances and notifyDataSetChanged is enough; replacing these
     * references would leave the adapters bound to the old lists.
     */
    private ArrayList<ExProductBean.DataBean.ProductListBean> dataList = new ArrayList<>();
    private ArrayList<ExProductBean.DataBean.FilePathListBean> fileList = new ArrayList<>();
    private ExchageDetailProductAdapter mAdapter;
    @ViewInject(R.id.return_tab_one)
    private RadioButton mRadioButtonOne;
    @ViewInject(R.id.return_tab_two)
    private RadioButton mRadioButtonTwo;
    @ViewInject(R.id.return_tab_three)
    private RadioButton mRadioButtonThree;
    @ViewInject(R.id.return_tab_four)
    private RadioButton mRadioButtonFour;
    @ViewInject(R.id.return_tab_five)
    private RadioButton mRadioButtonFive;
    @ViewInject(R.id.return_tab_rg)
    private RadioGroup mRdioGroup;

    @ViewInject(R.id.t_reasons)
    private TextView mReasons;   //退货
    @ViewInject(R.id.t_remarks)
    private TextView mRemarks;
    @ViewInject(R.id.m_remarks)
    private TextView mMRemarks;   //商家留言
    @ViewInject(R.id.o_number)
    private TextView mNumber;    //订单号码
    @ViewInject(R.id.order_t)
    private TextView mOrderTime; //订单时间
    @ViewInject(R.id.order_all)
    private TextView mOrderAll;    //退款
    @ViewInject(R.id.order_di)
    private TextView mOrderXiMi;  //赔付

    @ViewInject(R.id.recycler_image)
    private GridViewForScrollView mRecyclerImageView;

    private GridViewAdapter adapter;
    /**
     * A missing extra gives -1, which is still posted to the server as the string "-1".
     */
    private int tradeId;
    /**
     * Last successful response; onClick reads delivery numbers, the trade id and the order id from
     * it, and it stays null until the first load returns code 0.
     */
    private ExProductBean.DataBean data;
    /**
     * Set after a logistics submission or a confirmed receipt; read only by onBackPressed.
     */
    private boolean backIsNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_detail);
        ViewUtils.inject(this);
        tradeId = getIntent().getIntExtra("tradeId", -1);
        initView();
        // initView must run first because the response callback notifies mAdapter and adapter,
        // which initView creates.
        getRrturnDetail();
    }


    private void initView() {
        mTittle.setText(R.string.r_detail);
        mBackImage.setOnClickListener(this);
        mOrderLogistics.setOnClickListener(this);
        mOrderDeliver.setOnClickListener(this);
        mOrderOk.setOnClickListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new ExchageDetailProductAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        adapter = new GridViewAdapter(this, fileList);
        mRecyclerImageView.setAdapter(adapter);
    }

    /**
     * 获取列表数据
     */
    private void getRrturnDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("tradeId", String.valueOf(tradeId));
        // A non-zero code only shows the server message as a toast, leaving views, lists and data
        // untouched.
        OkHttpUtils.postAsyn(Constant.MYORDERRETRUNDETAIL, params, new HttpCallback<ExProductBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ExProductBean exProductBean) {
                super.onSuccess(exProductBean);
                if (exProductBean.getCode() == 0) {
                    data = exProductBean.getData();
                    initData(exProductBean.getData());
                    // Each list is cleared before addAll, so a reload after a submission replaces
                    // rows instead of appending them; the file list is refilled only when the path
                    // list is non-null, so a null path list leaves it empty.
                    dataList.clear();
                    dataList.addAll(exProductBean.getData().getProductList());
                    fileList.clear();
                    if (exProductBean.getData().getFilePathList() != null) {
                        fileList.addAll(exProductBean.getData().getFilePathList());
                    }
                    mAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showToast(ReturnDetailActivity.this, exProductBean.getMsg());
                }
            }
        });
    }

    /**
     * 数据适配
     *
     * @param data
     */
    private void initData(ExProductBean.DataBean data) {
        mReasons.setText(data.getReturnReason());
        mRemarks.setText(data.getRemark());
        mMRemarks.setText(data.getCheckRemark());
        mNumber.setText(data.getOrderId());
        mOrderTime.setText(data.getAddTime());
        // The amount is concatenated into a string and rounded to two places by MathExtend before
        // the currency sign is prefixed.
        mOrderAll.setText("￥" + MathExtend.round("" + data.getAmount(), 2));
        // The integral is divided by 100.0 before rounding, so 250 shows as 2.50.
        mOrderXiMi.setText("￥" + MathExtend.round("" + (data.getReturnIntegral() / 100.0), 2));
        // Validity drives the action row: 1 and 3 hide it; 2 shows only the fill-logistics button;
        // 4, 5 and 7 show only view-logistics; 6 shows view-logistics plus confirm-receipt; any
        // other value hides it. Tabs one to five are checked for 1, 2, 4, 6 and 7, while 3 and 5
        // check none.
        if (data.getValidity() == 1) {
            mLinearOperation.setVisibility(View.GONE);
            mRadioButtonOne.setChecked(true);
        } else if (data.getValidity() == 2) {
            mLinearOperation.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.GONE);
            mOrderDeliver.setVisibility(View.VISIBLE);
            mOrderOk.setVisibility(View.GONE);
            mRadioButtonTwo.setChecked(true);
        } else if (data.getValidity() == 3) {
            mLinearOperation.setVisibility(View.GONE);

        } else if (data.getValidity() == 4) {
            mLinearOperation.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderDeliver.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.GONE);
            mRadioButtonThree.setChecked(true);
        } else if (data.getValidity() == 5) {
            mLinearOperation.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderDeliver.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.GONE);
        } else if (data.getValidity() == 6) {
            mLinearOperation.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderDeliver.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.VISIBLE);
            mRadioButtonFour.setChecked(true);
        } else if (data.getValidity() == 7) {
            mLinearOperation.setVisibility(View.GONE);
            mLinearOperation.setVisibility(View.VISIBLE);
            mOrderLogistics.setVisibility(View.VISIBLE);
            mOrderDeliver.setVisibility(View.GONE);
            mOrderOk.setVisibility(View.GONE);
            mRadioButtonFive.setChecked(true);
        } else {
            mLinearOperation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // top_back finishes without setting a result, unlike onBackPressed, so the refresh flag is
        // reported only through the system back key.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.order_logistics://查看物流
                Intent intent = new Intent(getContext(), LogisticsDetailActivity.class);
                // The delivery number goes under "LogisticsNu" and the value of
                // getReturnSendDeliveryNo under "LogisticsCom".
                intent.putExtra("LogisticsNu", data.getReturnSendDeliveryNum());
                intent.putExtra("LogisticsCom", data.getReturnSendDeliveryNo());
                startActivity(intent);
                break;
            case R.id.order_deliver: //填写退货物流
                Intent deliverIntent = new Intent(this, FillLogisticsActivity.class);
                // The trade id is sent as a String here, though this activity received it as an
                // int extra; request code 200 is the one onActivityResult matches.
                deliverIntent.putExtra("tradeId", String.valueOf(data.getTradeId()));
                deliverIntent.putExtra("orderId", data.getOrderId());
                startActivityForResult(deliverIntent, 200);
                break;
            case R.id.order_ok:  //收货
                // The order number is read back from the text view that initData filled with
                // data.getOrderId().
                getOrderOk(mNumber.getText().toString());
                break;
        }
    }

    /**
     * 发货成功回调刷新当前数据页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200; a cancel or any other result skips the reload and leaves the
        // flag as it was.
        if (requestCode == 200 && resultCode == 200) {
            getRrturnDetail();
            backIsNeedRefresh = true;
        }
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    private void getOrderOk(final String orderId) {
        // The sign request is posted only when the dialog reports true; signType is fixed at "2"
        // for this screen.
        ConfirmDialog confirmDialogDis = new ConfirmDialog(this, "确定收到货物了吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean ischecked) {
                if (ischecked) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("signType", "2");
                    OkHttpUtils.postAsyn(Constant.SIGNORDER, params, new HttpCallback<BaseBean>(ReturnDetailActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            super.onSuccess(baseBean);
                            if (baseBean.getCode() == 0) {
                                // The flag is set before the reload is started, so it stays set
                                // even if that reload returns an error.
                                backIsNeedRefresh = true;
                                getRrturnDetail();
                                ToastUtil.showToast(ReturnDetailActivity.this, "收货成功！");

                            } else {
                                ToastUtil.showToast(ReturnDetailActivity.this, baseBean.getMsg());
                            }
                        }
                    });
                }
            }
        });

        confirmDialogDis.show();
    }

    /**
     * 按下系统返回键回调改变返回界面
     */
    @Override
    public void onBackPressed() {
        // Result 200 is set only when something changed on this screen; otherwise the activity
        // finishes with no result set, which the caller receives as RESULT_CANCELED.
        if (backIsNeedRefresh) {
            setResult(200);
        }
        finish();

    }
}
