/*
 * Runs the coin withdrawal screen. It takes the available balance and the fee rate from the
 * launching intent, checks the amount and address the user enters, and then asks for the payment
 * password. The password is RSA-encrypted with a public key bundled in the assets, Base64-encoded
 * and posted for verification. Only a success code from that call sends the second request, which
 * submits the withdrawal; the screen then returns result 200 and closes. If no payment password is
 * set, the user is offered the set-password screen instead.
 */
package com.lanraria.dimi.modules.power;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.Base64Utils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.RSAUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 提币的Activity
 */

public class WithdrawMoneyActivity extends ActivitySupport implements View.OnClickListener{

    /**
     * Payment password dialog. It is created on first use in ShowPayPassDialog and reused
     * afterwards, so its listener stays bound to this activity instance.
     */
    private PayPassDialog dialog;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.tixian_all)
    private TextView mTiXianAll;
    @ViewInject(R.id.c_confirm)
    private TextView mConfirm;
    @ViewInject(R.id.tixian_monery)
    private EditText mEditMenory;
    @ViewInject(R.id.input_cope)
    private EditText mEditCope;
    @ViewInject(R.id.input_procedures)
    private TextView mEditProcedures;
    /**
     * Available balance string from the "btc" extra. It feeds the input hint, the withdraw-all
     * button and the upper bound checked in submit.
     */
    private String monery;
    /**
     * Fee rate string from the "feeRate" extra, used here only for display.
     */
    private String feeRate;
    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_monery);
        // Injection must follow setContentView so the @ViewInject fields are found in the inflated
        // layout, and must come before initview, which uses them.
        ViewUtils.inject(WithdrawMoneyActivity.this);
        checkInputFormat = CheckInputFormat.getInstance(WithdrawMoneyActivity.this);
        monery = getIntent().getStringExtra("btc");
        feeRate = getIntent().getStringExtra("feeRate");
        initview();
    }

    /**
     * 初始化控件视图
     */
    private void initview(){
        mTittle.setText("提币");
        mBackImage.setOnClickListener(this);
        mTiXianAll.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mEditMenory.setHint("可提" + monery + "BTC");
        mEditProcedures.setText(MathExtend.round(feeRate,2)+"%");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                WithdrawMoneyActivity.this.finish();
                break;
            case R.id.tixian_all:
                // isEmpty acts as a presence check here: a true result means there is a balance to
                // copy into the amount field.
                if(checkInputFormat.isEmpty(monery, "没有可提币数量！")){
                    mEditMenory.setText(monery);
                }
                break;
            case R.id.c_confirm:
                submit();
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure: amount present, address present,
     * amount at least 0.01, amount not above the balance, payment password set. Only then is the
     * password dialog shown. With a balance of "0.5", an entry of "0.005" fails the minimum and
     * "0.6" fails the balance check.
     */
    private void submit() {
        String amount = mEditMenory.getText().toString();
        String address = mEditCope.getText().toString();
        if(!checkInputFormat.isEmpty(amount, "请输入可提币数量！")){
            return;
        }
        if(!checkInputFormat.isEmpty(address, "请输入钱包地址！")){
            return;
        }
        // A lone dot is rejected before parsing because Double.parseDouble throws on it.
        if(".".equals(amount) || Double.parseDouble(amount) < 0.01){
            ToastUtil.showToast(WithdrawMoneyActivity.this,"最小提币数量不能小于0.01！");
            return;
        }
        // An empty balance counts as nothing to withdraw, and testing it first keeps parseDouble
        // from seeing an empty string.
        if(TextUtils.isEmpty(monery) || Double.parseDouble(amount) > Double.parseDouble(monery)){
            ToastUtil.showToast(WithdrawMoneyActivity.this,"您的可提币数没有那么多，还不可以提币！");
            return;
        }else if(ApplicationData.mCustomer.getPayPassword() == null || "".equals(ApplicationData.mCustomer.getPayPassword())){
            new ConfirmDialog(context, "您还没有支付密码，是否去设置支付密码", new ConfirmDialog.DialogConfirmClick() {
                @Override
                public void ConfirmClick(Boolean isClick) {
                    if(isClick){
                        startActivityForResult(new Intent(WithdrawMoneyActivity.this,UpdatePayWordActivity.class),200);
                    }
                }
            }).show();
            return;
        }
        ShowPayPassDialog();
    }

    /**
     * Builds the dialog only once. The complete callback verifies the entered password before any
     * transfer is sent, and cancel only clears the typed digits.
     */
    public void ShowPayPassDialog() {
        if (dialog == null) {
            dialog = new PayPassDialog(getContext(), new PayPassDialog.DialogBtnListener() {
                @Override
                public void complete(String pass) {
                    PublicKey publicKey = null;
                    try {
                        // The key is read again from the app assets on every password entry.
                        publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("rsa_public_key.pem"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    byte[] encode = RSAUtils.encryptData(pass.getBytes(), publicKey);
                    String password = Base64Utils.encode(encode);
                    //调支付确认
                    Map<String, String> params = new HashMap<>();
                    params.put("payPassword", password);
                    // Sent with the Base64 ciphertext to mark the payPassword value as encoded.
                    params.put("isEncoded", "1");
                    String url = "https://www.appserver.example/app/paypwd.do";
                    OkHttpUtils.postAsyn(url, params, new HttpCallback<CenterBean>(WithdrawMoneyActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(CenterBean data) {
                            super.onSuccess(data);
                            // The typed digits are cleared after both success and failure, so a
                            // retry starts from an empty dialog.
                            dialog.clearInput();
                            // Code 0 means the password was accepted: the withdrawal request is
                            // sent and the dialog closes. Any other code shows the server message
                            // and leaves the dialog open.
                            if(data.getCode() == 0){
                                getTiBi();
                                dialog.dismiss();
                            }else{
                                ToastUtil.showToast(WithdrawMoneyActivity.this, data.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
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

    /**
     * Sends the withdrawal using the amount and address as they read in the fields at this moment,
     * and is reached only after password verification returns code 0.
     */
    private void getTiBi(){
        String amount = mEditMenory.getText().toString();
        String address = mEditCope.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("address", address);
        String url = "https://www.appserver.example/chr/transfer.do";
        OkHttpUtils.postAsyn(url, params, new HttpCallback<BaseBean>(WithdrawMoneyActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean data) {
                super.onSuccess(data);
                if(data.getCode() == 0){
                    ToastUtil.showToast(WithdrawMoneyActivity.this,data.getMsg());
                    // Reports result code 200 to the caller before closing. On a nonzero code the
                    // screen stays open and shows the server message.
                    setResult(200);
                    finish();
                }else{
                    ToastUtil.showToast(WithdrawMoneyActivity.this, data.getMsg());
                }
            }
        });
    }
}
