/*
 * Shows the order confirmation screen for the trade id passed in the intent. It loads the trade's
 * items, then the user's 小米 balance, and from those computes the goods total, freight and payable
 * amount. The default address loads alongside. The switch and the number field redo the 小米
 * deduction (100 = 1 yuan) and the payable amount. Submitting goes straight to the server when
 * something is payable. When the deduction covers everything, the pay password must first be
 * checked. The totals, maxDikouNum, payMoney and addressObj are shared between the network
 * callbacks, the input listeners and the click handlers.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.OrderConfirmAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressDefaultParam;
import com.lanraria.dimi.bean.AddressParam;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BaseBeanParam;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.OrderConfirmParam;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles three clickable views itself: back, the address row and the submit button; they are
 * wired to this listener in initView.
 */
public class OrderConfirmActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.oc_pro_list_view)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.oc_remark)
    private EditText mRemark;

    @ViewInject(R.id.oc_add_address)
    private TextView mAddAddress;

    @ViewInject(R.id.oc_address_content)
    private LinearLayout mAddressContent;

    @ViewInject(R.id.oc_address)
    private RelativeLayout mSelectAddress;

    @ViewInject(R.id.oc_address_name)
    private TextView mAddress_Name;

    @ViewInject(R.id.oc_address_phone)
    private TextView mAddress_Phone;

    @ViewInject(R.id.oc_address_adress)
    private TextView mAddress_Adress;

    @ViewInject(R.id.oc_product_money)
    private TextView mProductMoney; //商品总金额

    @ViewInject(R.id.oc_freight)
    private TextView mDeliveryFee; //运费

    @ViewInject(R.id.oc_deductible)
    private TextView mDikouMoney; //小米抵扣

    @ViewInject(R.id.oc_all_momey)
    private TextView mPayMoney; //支付金额

    @ViewInject(R.id.oc_submit_orders)
    private TextView mSubmitOrders;

    @ViewInject(R.id.oc_switch_button)
    private SwitchButton mSWithButton;

    @ViewInject(R.id.oc_dikou_number)
    private EditText mDikouMumber;

    @ViewInject(R.id.oc_dikou_number_hint)
    private TextView mDikouMumberHint;

    /**
     * The same list instance is handed to OrderConfirmAdapter, so items appended in getIntentData
     * show up after notifyDataSetChanged.
     */
    private ArrayList<OrderConfirmParam.OrderConfirmProParam> mDataList = new ArrayList<>();
    private OrderConfirmAdapter mAdapter;

    /**
     * Null until the default address arrives or an address is picked; the submit click refuses to
     * proceed while it is null.
     */
    private AddressParam addressObj = null; //地址信息

    /**
     * Comes from the "tradeId" intent extra and is sent both with the item query and with the
     * order submission.
     */
    private String tradeId = "";

    private double totalProMoney = 0.0;  //订单商品总价
    private double mFreightFee = 0.0;  //订单 运费
    private long xiaoMiNum = 0; //当前拥有的小米数量

    /**
     * Cap in 小米 units, the smaller of what the items allow and xiaoMiNum; it stays 0 until
     * mathMoney runs, so any typed amount before that is clamped to 0.
     */
    private long maxDikouNum = 0;  //最大抵扣小米数

    /**
     * Payable amount in yuan; an exact value of 0 sends the submit click down the pay-password
     * path.
     */
    private double payMoney = 0.0;  //应付款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ViewUtils.inject(this);
        tradeId = getIntent().getStringExtra("tradeId");
        initView();
        // Views and the adapter are set up first because the callbacks started by initData write
        // into them.
        initData();
    }


    private void initView() {
        mTittle.setText("确认订单");
        mBackImage.setOnClickListener(this);
        mSelectAddress.setOnClickListener(this);
        mSubmitOrders.setOnClickListener(this);
        /*  recycle设置 */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new OrderConfirmAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);

        /*  开关状态 */
        mSWithButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String dikouMm = mDikouMumber.getText().toString();
                // An empty field counts as 0 小米.
                int dikMm = Integer.parseInt(dikouMm.length() > 0 ? dikouMm : "0");
                if (isChecked) {
                    // Example: 250 小米 becomes 2.50 yuan, so payMoney = total − 2.50 + freight,
                    // rounded to 2 decimals.
                    double ozUniPrice = MathExtend.divide(dikMm, 100.0);   //折算为元
                    mDikouMoney.setText("¥" + MathExtend.round(ozUniPrice + "", 2));
                    payMoney = Double.parseDouble(MathExtend.round(totalProMoney - ozUniPrice + mFreightFee, 2));
                } else {
                    // When off, the typed number stays in the field but no deduction is applied;
                    // submitOrder also sends 0 in this state.
                    payMoney = totalProMoney + mFreightFee;
                    mDikouMoney.setText("¥0.00");
                }
                mPayMoney.setText(MathExtend.round(payMoney + "", 2));
            }
        });

        /*  抵扣小米数字 输入变化监听 */
        mDikouMumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String dikouMm = s.toString();
                long dikMm = Long.parseLong(dikouMm.length() > 0 ? dikouMm : "0");
                // Clamping with setText fires afterTextChanged again with the capped value, which
                // then passes this check. Example: max 300, typed 3005, so the field becomes 300
                // and the cursor is moved to its end.
                if (dikMm > maxDikouNum) {
                    dikMm = maxDikouNum;
                    mDikouMumber.setText(maxDikouNum + "");
                    mDikouMumber.setSelection((maxDikouNum + "").length());
                    ToastUtil.showToast(OrderConfirmActivity.this, "已超出最大限制！");
                }
                // Same formula as the switch listener, so both paths give the same displayed
                // deduction and payable amount.
                if (mSWithButton.isChecked()) {
                    double ozUniPrice = MathExtend.divide(dikMm, 100.0);   //折算为元
                    mDikouMoney.setText("¥" + MathExtend.round(ozUniPrice + "", 2));
                    payMoney = Double.parseDouble(MathExtend.round(totalProMoney - ozUniPrice + mFreightFee, 2));
                } else {
                    mDikouMoney.setText("¥0.00");
                    payMoney = totalProMoney + mFreightFee;
                }
                mPayMoney.setText(MathExtend.round(payMoney + "", 2));
            }
        });

    }


    /**
     * Both requests start at once; the address request does not depend on the item data.
     */
    private void initData() {
        getIntentData();
        getDefaultAddress();  //默认地址
    }

    /**
     * 获取确认订单的商品数据
     */
    public void getIntentData() {
        Map<String, String> params = new HashMap<>();

        params.put("tradeId", tradeId);
        // On code 0 the items are appended and shown, and only then is the balance fetched. That
        // chaining guarantees mathMoney sees a filled mDataList.
        OkHttpUtils.postAsyn("https://www.shop.example/user/app/shoppingcart/getpersonalconfirm.do", params, new HttpCallback<OrderConfirmParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(OrderConfirmParam result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    mDataList.addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                    getAccountData();
                }
            }
        });
    }

    /**
     * 获取当前拥有小米数量
     */
    public void getAccountData() {
        OkHttpUtils.postAsyn("https://www.shop.example/app/getuser.do", null, new HttpCallback<CenterBean>(OrderConfirmActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean user) {
                super.onSuccess(user);
                if (user.getCode() == 0) {
                    // The balance must be known before mathMoney, which caps the deduction with
                    // it.
                    xiaoMiNum = user.getData().getEdimi();
                    mDikouMumberHint.setText("100小米=1元，当前剩余" + xiaoMiNum + "个");
                    mathMoney();
                }
            }
        });
    }

    /**
     * 获取默认地址
     */
    public void getDefaultAddress() {
        Map<String, String> params = new HashMap<>();
        // GET with no parameters; on success the address block replaces the "add address" prompt.
        OkHttpUtils.getAsyn("https://www.shop.example/user/app/address/getdeafultaddress.do", params, new HttpCallback<AddressDefaultParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressDefaultParam result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    addressObj = result.getData();
                    mAddress_Name.setText(addressObj.getConsignee());
                    mAddress_Phone.setText(addressObj.getPhone());
                    mAddress_Adress.setText(addressObj.getAreaName() + addressObj.getStreetAddress());
                    mAddressContent.setVisibility(View.VISIBLE);
                    mAddAddress.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 商品总价，抵扣计算，运费计算
     */
    public void mathMoney() {
        List<Double> deliveryFeeList = new ArrayList<>();
        double proMoney = 0.0; //计算商品总价
        double dikouMoney = 0.0; //计算抵扣金额
        for (int i = 0; i < mDataList.size(); i++) {
            double stockNum = Double.parseDouble(mDataList.get(i).getStockNum());
            double stockPrice = mDataList.get(i).getStockPrice();
            // lowTradePrice arrives in 小米 units; dividing by 100 gives yuan, and it is capped at
            // the unit price. Example: stockNum 2, price 15.00, lowTradePrice 500 gives 5.00 yuan,
            // and 2 × 500 gives 1000 小米 of deduction allowance.
            double lowTradePrice = mDataList.get(i).getLowTradePrice() / 100.0;
            lowTradePrice = lowTradePrice > stockPrice ? stockPrice : lowTradePrice;

            proMoney = proMoney + MathExtend.multiply(stockNum, stockPrice);
            dikouMoney = dikouMoney + MathExtend.multiply(stockNum, lowTradePrice * 100);  //抵扣按小米计算

            deliveryFeeList.add(Double.valueOf(mDataList.get(i).getDeafultDelivery()));
        }

        // Freight is the largest default delivery fee among the items, not their sum. Example:
        // fees 6 and 10 give 10.
        mFreightFee = Collections.max(deliveryFeeList);
        // The 小米 allowance is rounded to a whole number, then limited by the balance. Example:
        // allowance 1000 with balance 640 gives 640.
        maxDikouNum = Long.parseLong(MathExtend.round(dikouMoney + "", 0));
        maxDikouNum = Math.min(maxDikouNum, xiaoMiNum);
        totalProMoney = proMoney;
        // Set with no deduction; a deduction only enters through the switch and field listeners.
        payMoney = totalProMoney + mFreightFee;  //应付款

        mProductMoney.setText("¥" + MathExtend.round(totalProMoney + "", 2));
        mPayMoney.setText(MathExtend.round(payMoney + "", 2));
        mDeliveryFee.setText("¥" + MathExtend.round(mFreightFee + "", 2));
    }


    /**
     * 确定提交订单
     */
    public void submitOrder() {


        //备注不能含有表情
        boolean compireEmoju = CheckInputFormat.getInstance(this).isNoEmoji(mRemark.getText().toString());
        // Stops without submitting when the remark fails the emoji check.
        if (!compireEmoju) return;

        // The deduction sent is "0" unless the switch is on; an empty field also sends "0".
        String dikoumm = "0";
        if (mSWithButton.isChecked()) {
            dikoumm = mDikouMumber.getText().toString();
            dikoumm = dikoumm.length() > 0 ? dikoumm : "0";
        }

        Map<String, String> params = new HashMap<>();
        //  tradeId  addressId  remark  edimiAmount
        params.put("tradeId", tradeId);
        params.put("addressId", addressObj.getAddressId());
        params.put("edimiAmount", dikoumm);//抵扣小米数量
        params.put("remark", mRemark.getText().toString());
        OkHttpUtils.postAsyn("https://www.shop.example/user/app/shoppingcart/personalordersubmit.do", params, new HttpCallback<BaseBeanParam>(OrderConfirmActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(final BaseBeanParam response) {
                super.onSuccess(response);
                if (response.getCode() == 0) {
                    // The result code is set before any dialog, so the caller receives 200
                    // whichever choice follows.
                    setResult(200);
                    // When something is left to pay, the user is offered the payment screen with
                    // the returned order id. The screen closes whether or not they accept.
                    if (payMoney != 0) {
                        new ConfirmDialog(OrderConfirmActivity.this, "下单成功，立即支付？", new ConfirmDialog.DialogConfirmClick() {

                            @Override
                            public void ConfirmClick(Boolean bool) {
                                if (bool) {
                                    Intent intent = new Intent(context, PaymentActivity.class);
                                    intent.putExtra("orderId", response.getData());  //订单Id
                                    intent.putExtra("intoType", 3);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }).show();
                    } else {
                        // Nothing remains to pay, so the screen just closes after the notice.
                        ToastUtil.showToast(OrderConfirmActivity.this,"下单成功，已经用小米抵扣完金额");
                        finish();
                    }
                } else {
                    ToastUtil.showToast(OrderConfirmActivity.this, response.getMsg());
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

            case R.id.oc_address: //选择地址
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("intoType", 1);
                // Request code 200 is matched in onActivityResult; intoType 1 is passed to the
                // address list.
                startActivityForResult(intent, 200);
                break;

            case R.id.oc_submit_orders: //确认提交订单
                if (addressObj == null) {
                    ToastUtil.showToast(OrderConfirmActivity.this, "请选择收货地址");
                    break;
                }

                // A fully deducted order needs the pay password confirmed through getDecideMonery
                // before submitOrder runs. Otherwise the order is submitted directly.
                if (payMoney == 0) {
                    new ConfirmDialog(OrderConfirmActivity.this, "已使用小米抵扣全部金额，请输入支付密码", new ConfirmDialog.DialogConfirmClick() {

                        @Override
                        public void ConfirmClick(Boolean bool) {
                            if (bool) {
                                getDecideMonery();
                            }
                        }
                    }, false).show();
                }else{
                    submitOrder();
                }


                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Only result code 200 carries a picked address, read from the "addressObj" extra.
                // The views are updated the same way as for the default address.
                if (resultCode == 200) {
                    addressObj = (AddressParam) data.getSerializableExtra("addressObj");
                    mAddress_Name.setText(addressObj.getConsignee());
                    mAddress_Phone.setText(addressObj.getPhone());
                    mAddress_Adress.setText(addressObj.getAreaName() + addressObj.getStreetAddress());
                    mAddressContent.setVisibility(View.VISIBLE);
                    mAddAddress.setVisibility(View.GONE);
                }
                break;
        }
    }


    private void getDecideMonery() {
        // A null or empty pay password on the stored customer leads to the screen for setting one;
        // otherwise the password dialog is shown.
        if (ApplicationData.mCustomer.getPayPassword() == null || "".equals(ApplicationData.mCustomer.getPayPassword())) {
            new ConfirmDialog(context,"您还没有支付密码，是否去设置支付密码",new ConfirmDialog.DialogConfirmClick(){

                @Override
                public void ConfirmClick(Boolean bool) {
                    if(bool){
                        Intent intent = new Intent(OrderConfirmActivity.this, UpdatePayWordActivity.class); //未设置支付密码
                        startActivity(intent);
                    }
                }
            }).show();
        } else {
            ShowPayPassDialog();
        }
    }
    /**
     * Created on first use and reused afterwards, so later shows keep the same listener.
     */
    private PayPassDialog dialog;
    public void ShowPayPassDialog() {
        if (dialog == null) {
            dialog = new PayPassDialog(getContext(), new PayPassDialog.DialogBtnListener() {
                @Override
                public void complete(String payWord) {
                    Map<String, String> params = new HashMap<>();
                    params.put("payPassword", payWord);
                    // The password is verified on the server before submitting. The input is
                    // cleared on success, on a rejected password and on failure, so a retry starts
                    // empty. The dialog closes only after a successful check.
                    OkHttpUtils.postAsyn("https://www.shop.example/app/paypwd.do", params, new HttpCallback<CenterBean>(OrderConfirmActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(CenterBean data) {
                            super.onSuccess(data);
                            dialog.clearInput();
                            if (data.getCode() == 0) {
                                submitOrder();
                                dialog.dismiss();
                            } else {
                                ToastUtil.showToast(OrderConfirmActivity.this, data.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            dialog.clearInput();
                        }
                    });
                }

                @Override
                public void cancel() {
                    dialog.clearInput();
                }
            });
        }
        dialog.show();
    }

}
