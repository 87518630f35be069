/*
 * Form for adding a savings card (type "0") or a credit card (type "1"). The type extra picks the
 * title, the card label, the visibility of the bank row and the endpoint, and the name extra fills
 * the holder field. On create the bank list is fetched in the background into bankListData as
 * id@name strings, which selectBank passes to ListDialog; the bank id and name picked there are
 * kept for submission. submitBank checks phone, bank and card number in that order, then posts
 * them, adding the switch state for savings cards, and finishes with result 200 on success.
 */
package com.lanraria.dimi.modules.banck;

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
import com.lanraria.dimi.bean.BankListParam;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCardActivity extends ActivitySupport implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.card_holder)
    private TextView mCardHolder;

    @ViewInject(R.id.card_number)
    private EditText mCardNumber;

    @ViewInject(R.id.card_phone)
    private EditText mCardPone;

    @ViewInject(R.id.card_type)
    private TextView mCardType;

    @ViewInject(R.id.card_sumbit)
    private TextView mCardSumbit;

    @ViewInject(R.id.rl_bank)
    private RelativeLayout mRlBank;

    @ViewInject(R.id.card_bank)
    private TextView mCardBank;

    @ViewInject(R.id.bind_button)
    private SwitchButton mBindButton;

    private CheckInputFormat checkInputFormat;
    /**
     * name and type come from the launching intent; bankId is set only by a pick in the bank
     * dialog.
     */
    private String name, type, bankId;
    private String mUrl;
    /**
     * Sent as isCvn2; starting at 1 makes the switch open checked.
     */
    private int mIsdefault = 1;//开关状态 0否1是

    private ArrayList<String> bankListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        checkInputFormat = CheckInputFormat.getInstance(AddCardActivity.this);
        ViewUtils.inject(this);

        // type is dereferenced with equals in initView and submitBank, so the launching intent
        // must supply it.
        type = this.getIntent().getStringExtra("type");
        name = this.getIntent().getStringExtra("name");

        initView();
        initBankList();
    }

    private void initView(){
        mCardHolder.setText(name);
        if (type.equals("0")){//储蓄卡
            mTittle.setText("添加银行卡");
            mCardType.setText("储蓄卡");
            // Only savings cards show the bank row; for credit cards the row keeps its layout
            // visibility.
            mRlBank.setVisibility(View.VISIBLE);
        }else if(type.equals("1")){//信用卡
            mTittle.setText("添加信用卡");
            mCardType.setText("信用卡");
        }

        mBackImage.setOnClickListener(this);
        mCardBank.setOnClickListener(this);
        mCardSumbit.setOnClickListener(this);
        mBindButton.setOnCheckedChangeListener(this);
        if (mIsdefault == 1){
            mBindButton.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;

            case R.id.card_bank:
                selectBank();
                break;

            case R.id.card_sumbit:
                submitBank();
                break;
        }
    }

    /**
     * 添加银行卡
     */
    private void submitBank(){
        //验证手机号
        if (!checkInputFormat.isEmpty(mCardPone.getText().toString(), "请输入手机号")){
            // Each check returns at the first failure, so nothing is posted until phone, bank and
            // card number all pass.
            return;
        }else if (!checkInputFormat.isMobileNO(mCardPone.getText().toString())){
            return;
        }

        //验证银行
        if (!checkInputFormat.isEmpty(mCardBank.getText().toString(), "请选择发卡行")){
            return;
        }

        //验证卡号
        if (!checkInputFormat.isEmpty(mCardNumber.getText().toString(), "请输入卡号")){
            return;
        }else if (!checkInputFormat.checkBack(mCardNumber.getText().toString())){
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", mCardPone.getText().toString());
        map.put("cardno", mCardNumber.getText().toString());
        // bankId holds the id from the last dialog pick, while the bank name is read from the text
        // field it set.
        map.put("bankid", bankId);
        map.put("bankname", mCardBank.getText().toString());
        // isCvn2 is sent only for savings cards.
        if (type.equals("0")){
            map.put("isCvn2", String.valueOf(mIsdefault));
        }

        // The endpoint is chosen by type: the binding endpoint for "0" and the credit-card
        // endpoint for "1".
        if (type.equals("0")){
            mUrl = "https://www.cardnews.example/app/card/addBindingCard.do";
        }else if (type.equals("1")){
            mUrl = "https://www.cardnews.example/app/card/addcreditcard.do";
        }

        OkHttpUtils.postAsyn(mUrl, map, new HttpCallback<BaseBean>(AddCardActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean response) {
                super.onSuccess(response);
                if (response.getCode() == 0){
                    ToastUtil.showToast(AddCardActivity.this, "提交成功！");
                    // Result 200 is set before finish so the caller receives it when this activity
                    // closes.
                    AddCardActivity.this.setResult(200);
                    finish();
                } else{
                    AddCardActivity.this.setResult(200);
                    ToastUtil.showToast(AddCardActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * 获取银行列表
     */
    private void initBankList(){
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("payWay", "0");
        OkHttpUtils.postAsyn("https://www.cardnews.example/app/bank.do", map, new HttpCallback<BankListParam>(AddCardActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(BankListParam response) {
                super.onSuccess(response);
                // On a non-zero code or an empty list nothing is added, and the dialog then has no
                // banks to offer. Each bank is stored as id@name, so id 5 with name X becomes
                // "5@X".
                if (response.getCode() == 0 && response.getData().size() != 0){
                    for (int i=0;i<response.getData().size();i++){
                        bankListData.add(response.getData().get(i).getId() + "@" + response.getData().get(i).getBankName());
                    }
                }
            }
        });
    }

    /**
     * 选择银行
     */
    private void selectBank(){
        // The dialog gets the id@name strings and reports back an id and a bank name separately;
        // typeGroup is not used here.
        ListDialog listDialog = new ListDialog(AddCardActivity.this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String bankName, int typeGroup) {
                mCardBank.setText(bankName);
                bankId = id;
            }
        }, bankListData, 0);

        listDialog.show();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Maps the switch to 1 when on and 0 when off for the isCvn2 field.
        if (view.isChecked()){
            mIsdefault = 1;//是
        }else{
            mIsdefault = 0;//否
        }
    }
}
