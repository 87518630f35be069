/*
 * Collects the user's name, ID number, debit card number, issuing bank and phone, checks them in
 * form order, and posts them as the first authentication step. On creation it fetches the bank
 * list asynchronously into bankListData. Tapping the bank field opens a ListDialog over that list,
 * and the pick fills the field and records bankId. Tapping the next-step view runs the checks and,
 * on a zero result code, opens AuthenticationNextActivity and finishes this screen.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BankListParam;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.imageloader.GlideImageLoader;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.input_name)
    private EditText mInputName;
    @ViewInject(R.id.input_id)
    private EditText mInputID;
    @ViewInject(R.id.input_bank_number)
    private EditText mInputBankNumber;
    @ViewInject(R.id.input_select_banck)
    private EditText mInputSelectBanck;
    @ViewInject(R.id.input_phone)
    private EditText mInputPhone;
    @ViewInject(R.id.net_step)
    private TextView mNetStep;
    /**
     * Filled by initBankList with "id@name" strings. It stays empty until that request succeeds,
     * so opening the dialog before the response arrives passes it an empty list.
     */
    private ArrayList<String> bankListData = new ArrayList<>();
    /**
     * Set only by the dialog callback; getInformation sends whatever it holds at submit time.
     */
    private String bankId = "";
    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menudrawer);
        checkInputFormat = CheckInputFormat.getInstance(AuthenticationActivity.this);
        // Must run after setContentView so the @ViewInject fields resolve against the inflated
        // layout, and before initView, which dereferences them.
        ViewUtils.inject(this);
        initView();
        initImagePicker();
        initBankList();

    }

    private void initView() {
        mTopTitle.setText(R.string.at_authentication);
        mTopBack.setOnClickListener(this);
        mInputSelectBanck.setOnClickListener(this);
        mNetStep.setOnClickListener(this);
    }

    private void initBankList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "0");
        map.put("payWay", "0");
        // The request sends type "0" and payWay "0"; the progress dialog is handed to the callback
        // for the duration of the call.
        OkHttpUtils.postAsyn("https://www.service.example/app/bank.do", map, new HttpCallback<BankListParam>(AuthenticationActivity.this, getProgressDialog()) {

            @Override
            public void onSuccess(BankListParam bankListParam) {
                super.onSuccess(bankListParam);
                // Only a code of 0 with a non-empty data list fills the list; any other response
                // leaves it unchanged. Example: an item with id 7 and bank name B is stored as
                // "7@B".
                if (bankListParam.getCode() == 0 && bankListParam.getData().size() != 0) {
                    for (int i = 0; i < bankListParam.getData().size(); i++) {
                        // Entries are "id@name" so the dialog can split them
                        bankListData.add(bankListParam.getData().get(i).getId() + "@" + bankListParam.getData().get(i).getBankName());
                    }
                }
            }
        });
    }

    private void showDialog(ArrayList<String> bankList) {
        new ListDialog(AuthenticationActivity.this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int dialog_id) {
                // The dialog hands back the two halves of the chosen "id@name" entry: the name is
                // shown in the field and the id is kept for the request.
                mInputSelectBanck.setText(name);
                bankId = id;
            }
        }, bankList, 0).show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.input_select_banck:
                showDialog(bankListData);
                break;
            case R.id.net_step:
                getInformation();
                break;
        }
    }

    /**
     * Configures the shared ImagePicker singleton with the Glide loader and single-image mode.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
    }

    /**
     * Runs the checks in form order and returns at the first one that reports false. No request is
     * built unless all six pass.
     */
    private void getInformation() {
        if (!checkInputFormat.isEmpty(mInputName.getText().toString(), "请输入姓名"))
            return;
        if (!checkInputFormat.isCardIdNO(mInputID.getText().toString()))
            return;
        if (!checkInputFormat.isEmpty(mInputBankNumber.getText().toString(), "请输入储蓄卡号码"))
            return;
        // The card number is checked twice: first for being non-empty, then for its format.
        if (!checkInputFormat.checkBack(mInputBankNumber.getText().toString()))
            return;
        if (!checkInputFormat.isEmpty(mInputSelectBanck.getText().toString(), "请选择开户行"))
            return;
        if (!checkInputFormat.isMobileNO(mInputPhone.getText().toString()))
            return;
        // Values are sent exactly as typed. The type "0" matches the one used for the bank list
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("name", mInputName.getText().toString());
        map.put("phone", mInputPhone.getText().toString());
        map.put("idCard", mInputID.getText().toString());
        map.put("cardNo", mInputBankNumber.getText().toString());
        map.put("bankId", bankId);
        map.put("type", "0");
        OkHttpUtils.postAsyn("https://www.service.example/app/authenticatenew.do", map, new HttpCallback<BaseBean>(AuthenticationActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                // On code 0, result 200 is set for the caller, the second step is opened, and this
                // screen finishes so Back does not return to the filled form. Other codes show the
                // server's message.
                if (result.getCode() == 0) {
                    setResult(200);
                    startActivity(new Intent(AuthenticationActivity.this, AuthenticationNextActivity.class));
                    finish();
                } else {
                    ToastUtil.showToast(getContext(), result.getMsg());
                }
            }
        });
    }

}
