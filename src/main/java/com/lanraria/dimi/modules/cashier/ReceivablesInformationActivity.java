/*
 * Collects a credit card's CVN code and expiry date and submits them, with the card id and amount,
 * to a server path passed in by the launching screen. onCreate reads every value it needs from
 * Intent extras, injects the views and fills the labels. The submit button runs getSubmit, which
 * checks both inputs and posts them. On success the sms extra decides the next step: either the
 * result screen opens, or InputSms shows a dialog whose code getSms posts to SmsPath, closing this
 * screen if that succeeds.
 */
package com.lanraria.dimi.modules.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.dialog.InputDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入收款信息
 */
public class ReceivablesInformationActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.bank_name)
    private TextView mBankName;

    @ViewInject(R.id.b_number)
    private TextView mBNumber;

    @ViewInject(R.id.b_phone)
    private TextView mPhone;

    @ViewInject(R.id.input_cvn)
    private EditText mInputCvn;

    @ViewInject(R.id.input_time)
    private EditText mInputTime;

    @ViewInject(R.id.submit)
    private TextView submit;

    /**
     * Card number as passed in; initView shows it unchanged, with no masking applied here.
     */
    private String mBanckNumber;

    private String cardId;//卡唯一id
    private String price;//收款金额
    private String bankName;//银行名称
    private String phone;
    /**
     * SmsPath and Path are both appended to the same base URL: getSubmit posts to Path, getSms
     * posts to SmsPath.
     */
    private String SmsPath;
    private String Path;
    /**
     * When this equals "1", a successful submit asks for an SMS code; any other value opens
     * ReceivablesDetailActivity instead.
     */
    private String sms;
    private CheckInputFormat checkInputFormat;
    /**
     * Kept in a field so the dialog's own ok callback can dismiss it.
     */
    private InputDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables_information);
        checkInputFormat = CheckInputFormat.getInstance(this);
        cardId = getIntent().getStringExtra("cardId");
        price = getIntent().getStringExtra("price");
        bankName = getIntent().getStringExtra("bankname");
        mBanckNumber = getIntent().getStringExtra("mBanckNumber");
        phone = getIntent().getStringExtra("phone");
        sms = getIntent().getStringExtra("sms");
        SmsPath = getIntent().getStringExtra("SmsPath");
        Path = getIntent().getStringExtra("Path");
        // Must run before initView, which uses the injected views; until then they are null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText("收款信息");
        mBackImage.setOnClickListener(this);
        submit.setOnClickListener(this);
        mBankName.setText(bankName + "(信用卡)");
        mBNumber.setText(mBanckNumber);
        // Shows only the last four characters, so "13800001234" is shown as "1234"; phone must
        // have at least four characters or substring throws.
        mPhone.setText(phone.substring(phone.length() - 4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.submit:
                getSubmit();
                break;
        }
    }

    private void getSubmit() {

        // isEmpty is used as a pass check: a false result stops the submit here, and the second
        // argument is the prompt for that field.
        if (!checkInputFormat.isEmpty(mInputCvn.getText().toString(), "请输入卡背面后三位CVN码！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(mInputTime.getText().toString(), "请输入卡的有效期！")) {
            return;
        }

        // Card id and amount come from the Intent; CVN2 and expDate are sent as the raw field
        // text.
        Map<String, String> map = new HashMap<>();
        map.put("cardid", cardId);
        map.put("price", price);
        map.put("CVN2", mInputCvn.getText().toString());
        map.put("expDate", mInputTime.getText().toString());
        // The callback takes the progress dialog, so the request shows progress while it runs.
        OkHttpUtils.postAsyn("https://www.cashier-service.example/" + Path, map, new HttpCallback<ImageBean>(ReceivablesInformationActivity.this, getProgressDialog()) {

            @Override
            public void onSuccess(ImageBean result) {
                super.onSuccess(result);
                // Code 0 means success; any other code shows the server's msg and leaves the
                // screen open for another try.
                if (result.getCode() == 0) {
                    if (sms.equals("1")) {
                        InputSms();
                    } else {
                        Intent intent = new Intent(ReceivablesInformationActivity.this, ReceivablesDetailActivity.class);
                        // The server message is handed to the detail screen as its "content"
                        // extra.
                        intent.putExtra("content", result.getMsg());
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(getContext(), result.getMsg());
                }

            }
        });
    }

    private void InputSms() {
        dialog = new InputDialog(this, new InputDialog.DialogItemClickListener() {
            @Override
            public void ok(String text) {
                // The entered text is posted first, then the dialog is closed; the request result
                // arrives later in getSms's callback.
                getSms(text);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getSms(String text) {

        Map<String, String> map = new HashMap<>();
        // The SMS code is sent under the key "password"; no card or amount data goes with it.
        map.put("password", text);
        OkHttpUtils.postAsyn("https://www.cashier-service.example/" + SmsPath, map, new HttpCallback<ImageBean>(ReceivablesInformationActivity.this, getProgressDialog()) {

            @Override
            public void onSuccess(ImageBean result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // Closing this screen returns to whichever screen started it once the SMS step
                    // succeeds.
                    finish();
                } else {
                    ToastUtil.showToast(getContext(), result.getMsg());
                }

            }
        });
    }
}
