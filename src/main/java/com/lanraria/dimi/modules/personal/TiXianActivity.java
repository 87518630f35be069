/*
 * Shows a withdrawal form for the card and the DAMI value passed in by the caller, checks the
 * typed amount, verifies the pay password with the server and then sends the withdrawal. onCreate
 * reads both intent extras before initView fills the card views, so both extras must be present.
 * Submitting runs a chain: submit validates, ShowPayPassDialog collects the password, the server
 * check on that password calls getTiXian only on success, and getTiXian opens the report screen
 * and finishes with result 200. The amount is read from the same edit field at submit time and
 * again when the withdrawal is posted.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.CenterDataBean;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UpdateBanckgroundUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提现
 */

public class TiXianActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.tixian_monery)
    private EditText mEditMenory; //提现金额
    @ViewInject(R.id.c_formalities)
    private TextView mFormalities; //手续费
    @ViewInject(R.id.c_time)
    private TextView mTime; //时间
    @ViewInject(R.id.rl_background)
    private RelativeLayout mRlBackground; //中间布局
    @ViewInject(R.id.tixian_tip)
    private ImageView mCircleImageView; //银行卡背景
    @ViewInject(R.id.banck_name)
    private TextView mBanckName; //银行卡名称
    @ViewInject(R.id.banck_number)
    private TextView mBanckNumber; //银行卡后4位数字
    @ViewInject(R.id.c_confirm)
    private TextView mConfirm; //提现 提交
    @ViewInject(R.id.top_back)
    private ImageView mBackImage; //返回
    @ViewInject(R.id.top_title)
    private TextView mTittle; //标题
    @ViewInject(R.id.tixian_all)
    private TextView mTiXianAll; //全部提现

    private CheckInputFormat checkInputFormat;
    /**
     * Upper limit for the amount, set in initView as the DAMI extra divided by 100 with integer
     * division, so 12345 gives 123.
     */
    private long maxAmount;
    /**
     * Created on first use in ShowPayPassDialog and reused afterwards.
     */
    private PayPassDialog dialog;
    /**
     * Raw value of the long DAMI extra, 0 when the extra is missing.
     */
    private long dami;
    /**
     * Holds the bound card data; stays null if the BANKID extra is not valid JSON, and initView
     * dereferences it without a check.
     */
    private CenterDataBean dataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        // Injection fills the annotated views and must run before initView touches them.
        ViewUtils.inject(this);
        dami = getIntent().getLongExtra("DAMI",0);
        try {
            dataBean = ParseJsonToObject.getObject(CenterDataBean.class,new JSONObject(getIntent().getStringExtra("BANKID")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkInputFormat = CheckInputFormat.getInstance(this);

        initView();

    }

    private void initView(){
        mTittle.setText(R.string.c_tixian);
        mBackImage.setOnClickListener(this);
        maxAmount = dami / 100;
        mEditMenory.setHint(String.valueOf(dami / 100));

        mTiXianAll.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // Shows only the last four characters of the card number, e.g. a number ending 6789 shows
        // 6789; a null number shows four asterisks.
        if(null != dataBean.getBindingCard().getCardNo()){
            mBanckNumber.setText(dataBean.getBindingCard().getCardNo().substring(
                    dataBean.getBindingCard().getCardNo().length() - 4));
        }else{
            mBanckNumber.setText("****");
        }
        if(null != dataBean.getBindingCard().getBank().getBankName()){
            mBanckName.setText(dataBean.getBindingCard().getBank().getBankName());
        }

        //设置背景样式
        UpdateBanckgroundUtil.setBanckground(mRlBackground,mCircleImageView,
                dataBean.getBindingCard().getBank().getId());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.c_confirm:
                submit();
                break;
            case R.id.tixian_all:
                // A limit with seven or more digits, that is 1000000 or more, only adds a warning
                // toast; both branches still fill the field with the full limit.
                if(String.valueOf(maxAmount).length() >= 7) {
                    ToastUtil.showToast(this,"最多只能提现百万以下");
                    mEditMenory.setText(String.valueOf(maxAmount));
                }else{
                    mEditMenory.setText(String.valueOf(maxAmount));
                }
                break;
        }
    }

    /**
     * Checks run in order and the first that fails stops the chain: empty input, amount under 100,
     * amount above maxAmount, then a missing pay password, which offers to open
     * UpdatePayWordActivity instead of the password dialog. The text is parsed as an int, so 150
     * with a limit of 123 is refused by the third check.
     */
    private void submit(){
        String amount = mEditMenory.getText().toString();
        if(!checkInputFormat.isEmpty(amount,"请输入提现金额！")){
            return;
        }else if(Integer.parseInt(amount)<100){
            ToastUtil.showToast(this, "您的可提现金额小于100元，还不可以提现！");
        }else if (Integer.parseInt(amount)>maxAmount) {
            ToastUtil.showToast(this, "您的可提现金额没有那么多，还不可以提现！");
        }else if(ApplicationData.mCustomer.getPayPassword() == null || "".equals(ApplicationData.mCustomer.getPayPassword())){
            new ConfirmDialog(context, "您还没有支付密码，是否去设置支付密码", new ConfirmDialog.DialogConfirmClick() {
                @Override
                public void ConfirmClick(Boolean isClick) {
                    if(isClick){
                        startActivity(new Intent(TiXianActivity.this, UpdatePayWordActivity.class));
                    }
                }
            }).show();
        }else{
            ShowPayPassDialog(); //输入支付密码
        }
    }

    /**
     * 输入支付密码
     */
    public void ShowPayPassDialog() {
        // The dialog is built once; later calls just show the same instance.
        if (null == dialog) {
            dialog = new PayPassDialog(getContext(),
                    new PayPassDialog.DialogBtnListener() {

                        @Override
                        public void complete(String pass) {
                            Map<String, String> param = new HashMap<>();
                            param.put("payPassword", pass);
                            // The typed password is checked by the server first; only a response
                            // code of 0 leads on to the withdrawal request.
                            OkHttpUtils.postAsyn("https://www.cashapp.example/app/paypwd.do",
                                    param, new HttpCallback<CenterBean>(TiXianActivity.this,getProgressDialog()){
                                        @Override
                                        public void onSuccess(CenterBean bean) {
                                            super.onSuccess(bean);
                                            // Input is cleared after every reply, whether the
                                            // password was accepted or not, so a retry starts
                                            // empty.
                                            dialog.clearInput();
                                            if(bean.getCode() == 0){
                                                // getTiXian is started before the dialog is
                                                // dismissed, and only from this branch.
                                                getTiXian();
                                                dialog.dismiss();
                                            }else{
                                                ToastUtil.showToast(TiXianActivity.this,bean.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errCode, String msg) {
                                            super.onFailure(errCode, msg);
                                            // A failed request also clears the input and leaves
                                            // the dialog open for another try.
                                            dialog.clearInput();
                                        }
                                    });
                        }


                        @Override
                        public void cancel() {
                            // Cancelling clears the typed digits so the reused dialog starts empty
                            // next time.
                            dialog.clearInput();
                        }
                    });
        }
        dialog.show();
    }

    /**
     * 提现申请
     */
    private void getTiXian(){

        Map<String,String> param = new HashMap<>();
        // The amount is read again from the field at this point, not carried over from submit.
        param.put("amount",mEditMenory.getText().toString());

        OkHttpUtils.postAsyn("https://www.cashapp.example/app/account/withdrawal.do",param,new HttpCallback<CenterBean>(this,getProgressDialog()){
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                if(bean.getCode() == 0){
                    // On success the same amount string is passed on as the DAMI extra, result
                    // code 200 is set for the caller and this screen closes.
                    Intent intent = new Intent(TiXianActivity.this,FeedbackReportActivity.class);
                    intent.putExtra("DAMI",mEditMenory.getText().toString());
                    startActivity(intent);
                    setResult(200);
                    finish();
                }else{
                    ToastUtil.showToast(TiXianActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Shows the view for n equal to 0 and hides it with GONE for 1; any other value leaves
     * visibility unchanged.
     */
    public void setBackgroundBlack(View view, int n) {
        switch (n) {
            case 0:
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
        }
    }

}
