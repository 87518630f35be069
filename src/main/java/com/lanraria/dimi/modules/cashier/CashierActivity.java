/*
 * Runs the cashier screen for one payment channel, parsed from the JSON string in the "data"
 * intent extra. On start it requests the user's cards for that channel, shows the first card and
 * builds a card-picker popup from the list, keeping the selected card's id and phone in fields.
 * The channel's cvnto flag decides how to submit: "1" requires a card and forwards the amount and
 * card details to ReceivablesInformationActivity, while "0" posts the amount directly and opens
 * the returned page. Adding a card goes through AddCardActivity with request code 200, and a
 * matching result reloads the list.
 */
package com.lanraria.dimi.modules.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BanckBean;
import com.lanraria.dimi.bean.BanckListBean;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.bean.SelectListBean;
import com.lanraria.dimi.modules.banck.AddCardActivity;
import com.lanraria.dimi.modules.cashier.adapter.CashierAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.popwindow.MinePopup;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UpdateBanckgroundUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台页面
 */
public class CashierActivity extends ActivitySupport implements View.OnClickListener,
        CashierAdapter.OnBanckChangeListener {
    @ViewInject(R.id.banck_name)
    private TextView mBanckName;
    @ViewInject(R.id.banck_number)
    private TextView mBanckNumber;
    @ViewInject(R.id.rl_background)
    private RelativeLayout mBackBackground;
    @ViewInject(R.id.banck_tip)
    private ImageView mBanckTip;
    @ViewInject(R.id.banck_update)
    private TextView mBanckUpdate;
    @ViewInject(R.id.c_monery)
    private EditText mMonery;
    @ViewInject(R.id.delete_accounts)
    private ImageView mDeleteAccounts;
    @ViewInject(R.id.cashier_ok)
    private TextView mCashierOk;
    @ViewInject(R.id.cashier_explain)
    private TextView mCashierExplain;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    /**
     * Dimming layer shown behind the card popup, toggled by setBackgroundBlack.
     */
    @ViewInject(R.id.all_choice_layout)
    private LinearLayout mBcakground;
    @ViewInject(R.id.c_formalities)
    private TextView mFormalities;
    @ViewInject(R.id.a_rates)
    private TextView mRates;
    /**
     * Latest card list from the server: initData reads its first element, and
     * OnBanckChangeListener searches it for the picked card's phone.
     */
    private List<BanckListBean> mData = new ArrayList<>();
    private CheckInputFormat checkInputFormat;
    /**
     * Built by popuBanck only after a non-empty card list arrives.
     */
    private PopupWindow popupWindowBanck;
    /**
     * Channel settings parsed in onCreate; initView, getList and getsumbit all read it.
     */
    private SelectListBean data;
    /**
     * Id of the card to charge, set by initData or a popup choice and checked by getsumbit before
     * a card-based submission.
     */
    private String CarId;
    /**
     * Phone number of the selected card's user, forwarded to ReceivablesInformationActivity.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);

        try {
            // The extra must hold a JSON object string; on JSONException only the stack trace is
            // printed.
            data = ParseJsonToObject.getObject(SelectListBean.class, new JSONObject(getIntent().getStringExtra("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        // getList sends data.getId(), so it depends on the parse above.
        getList();
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.h_cashier);
        mBackImage.setOnClickListener(this);
        mBanckUpdate.setOnClickListener(this);
        mDeleteAccounts.setOnClickListener(this);
        mCashierOk.setOnClickListener(this);
        mCashierExplain.setOnClickListener(this);
        // Shows the charge in yuan and the rate as a percentage: charge "2" and rate "0.6" display
        // as "2元" and "0.6%".
        mFormalities.setText(data.getCharge() + "元");
        mRates.setText(data.getRate() + "%");

        /**
         * 监听输入框的变化
         */
        mMonery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the amount box holds text and hides when it is
                // emptied.
                if (s.toString().equals("")) {
                    mDeleteAccounts.setVisibility(View.GONE);

                } else {
                    mDeleteAccounts.setVisibility(View.VISIBLE);

                }
            }
        });


    }


    /**
     * view 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.banck_update:
                // The button label selects the action. 添加 (add) starts AddCardActivity with
                // request code 200; getList sets this label for server codes 3 and 4. 更换 (change)
                // dims the page and opens the card popup.
                if (mBanckUpdate.getText().toString().equals("添加")) {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", ApplicationData.mCustomer.getName());
                    startActivityForResult(intent, 200);

                } else if (mBanckUpdate.getText().toString().equals("更换")) {
                    setBackgroundBlack(mBcakground, 0);
                    // Relies on popuBanck having built the popup from a loaded card list.
                    popupWindowBanck.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            // These close actions dismiss the card popup. The activity is handed to
            // MinePopup.UpdateBanck together with the adapter, and the dismiss listener from
            // popuBanck then hides the dimming layer.
            case R.id.iv_close:
                popupWindowBanck.dismiss();
                break;
            case R.id.tv_close:
                popupWindowBanck.dismiss();
                break;
            case R.id.delete_accounts:
                mMonery.setText("");
                break;
            case R.id.cashier_ok:
                // Submission stops here when isEmpty returns false for the amount text.
                if (!checkInputFormat.isEmpty(mMonery.getText().toString(), "请输入收银金额！")) {
                    return;
                }
                getsumbit();
                break;
            case R.id.cashier_explain:
                Intent intent = new Intent(this, AccountReceiptsActivity.class);
                startActivity(intent);
                break;
            // Adds a card from inside the popup: starts AddCardActivity exactly as the 添加 button
            // does, then closes the popup.
            case R.id.tv_forget:
                Intent intent2 = new Intent(this, AddCardActivity.class);
                intent2.putExtra("type", "1");
                intent2.putExtra("name", ApplicationData.mCustomer.getName());
                startActivityForResult(intent2, 200);
                popupWindowBanck.dismiss();
                break;

        }
    }

    /**
     * 提交信息
     */
    private void getsumbit() {
        // cvnto picks the submission path; a null value, or anything other than "0" or "1", makes
        // the tap do nothing.
        if (data.getCvnto() != null) {
            if (data.getCvnto().equals("1")) {
                // The card path cannot continue until a card id has been chosen.
                if (!checkInputFormat.isEmpty(CarId, "请添加信用卡")) {
                    return;
                }
                Intent intent = new Intent(this, ReceivablesInformationActivity.class);
                intent.putExtra("cardId", CarId);
                intent.putExtra("price", mMonery.getText().toString());
                // These extras carry the label text as displayed, so mBanckNumber holds the last
                // four digits or "****", not the full card number.
                intent.putExtra("bankname", mBanckName.getText().toString());
                intent.putExtra("mBanckNumber", mBanckNumber.getText().toString());
                intent.putExtra("phone", phone);
                // The sms, SmsPath and Path values pass through from the channel unchanged.
                intent.putExtra("sms", data.getSms());
                intent.putExtra("SmsPath", data.getSmsPath());
                intent.putExtra("Path", data.getPath());
                startActivity(intent);
            } else if (data.getCvnto().equals("0")) {
                // The "0" path needs no card: it posts the amount, plus the channel id as "type",
                // to the channel's own path.
                Map<String, String> params = new HashMap<>();
                params.put("price", mMonery.getText().toString());
                params.put("type", String.valueOf(data.getId()));
                OkHttpUtils.postAsyn("https://api.payapp.example/" + data.getPath(),
                        params, new HttpCallback<ImageBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(ImageBean bean) {
                        super.onSuccess(bean);
                        // On code 0 the response's msg is used as the url opened in
                        // ReceivablesDetailActivity; any other code shows msg as a toast.
                        if (bean.getCode() == 0) {
                            Intent intent = new Intent(CashierActivity.this, ReceivablesDetailActivity.class);
                            intent.putExtra("url", bean.getMsg());
                            intent.putExtra("title", "收款");
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getContext(), bean.getMsg());
                        }

                    }
                });

            }
        }
    }

    /**
     * 数据网络请求
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        // Requests the user's cards that match this channel id.
        params.put("tdId", String.valueOf(data.getId()));
        OkHttpUtils.postAsyn("https://api.payapp.example/app/card/findByUserBank.do", params,
                new HttpCallback<BanckBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(BanckBean bean) {
                        super.onSuccess(bean);
                        // Only code 0 with non-null data replaces mData; otherwise the old list
                        // and display stay as they were.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                mData.clear();
                                mData.addAll(bean.getData());
                                initData(mData);
                            }
                        }
                        // Codes 3 and 4 put the card area into add mode with prompt text and
                        // "****", and relabel the button so the next tap opens AddCardActivity.
                        if (bean.getCode() == 3) {
                            mBanckName.setText("您还没有添加信用卡\n请添加新的信用卡");
                            mBanckName.setTextSize(14);
                            mBanckNumber.setText("****");
                            mBanckUpdate.setText("添加");
                            ToastUtil.showToast(getContext(), "您还没有添加信用卡,请添加");
                        } else if (bean.getCode() == 4) {
                            mBanckName.setText("此通道匹配的信用卡\n请添加新的信用卡");
                            mBanckName.setTextSize(14);
                            mBanckNumber.setText("****");
                            mBanckUpdate.setText("添加");
                            ToastUtil.showToast(getContext(), "您添加信用卡与此通道不匹配,请添加");
                        }
                        // Runs after the code checks, so for a "0" channel its text overwrites
                        // whatever they set and hides the change button, whatever the server
                        // returned.
                        if (CashierActivity.this.data.getCvnto() != null) {
                            if (CashierActivity.this.data.getCvnto().equals("0")) {
                                mBanckUpdate.setVisibility(View.GONE);
                                mBanckName.setText("此通道无需信用卡\n请直接填写金额");
                                mBanckName.setTextSize(14);
                                mBanckNumber.setText("****");
                                ToastUtil.showToast(getContext(), "此通道无需信用卡,请直接填写金额");
                            } else if (CashierActivity.this.data.getCvnto().equals("1")) {
                                mBanckUpdate.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 refreshes the list; any other result leaves the screen as it
        // was.
        if (requestCode == 200 && resultCode == 200) {
            getList();
        }
    }

    /**
     * 数据初始化
     *
     * @param list
     */
    private void initData(List<BanckListBean> list) {
        // An empty list changes nothing, so CarId, phone and the popup keep their earlier values.
        if (list.size() > 0) {
            mBanckName.setText(list.get(0).getBank().getBankName());
            mBanckNumber.setText(list.get(0).getCardNo().substring
                    (list.get(0).getCardNo().length() - 4));
            // The first card becomes the default selection, and its id and phone are what
            // getsumbit sends unless the popup picks another card.
            CarId = list.get(0).getCardId();
            phone = list.get(0).getUser().getUserPhone();
            UpdateBanckgroundUtil.setBanckground(mBackBackground, mBanckTip, list.get(0).getBank().getId());
            popuBanck(list);
        }
    }

    /**
     * 弹出框
     *
     * @param list
     */
    public void popuBanck(List<BanckListBean> list) {
        // A new adapter and popup are built on every successful reload, replacing the earlier
        // popup.
        CashierAdapter adapter = new CashierAdapter(this, list);
        adapter.setOnBanckChangeListener(this);
        popupWindowBanck = MinePopup.UpdateBanck(this, adapter, this);
        // However the popup is dismissed, this hides the dimming layer shown before it opened.
        popupWindowBanck.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundBlack(mBcakground, 1);
            }
        });

    }

    /**
     * 调整背景灰色
     *
     * @param view 背景view
     * @param type 控制是否显示
     */
    public void setBackgroundBlack(View view, int type) {
        // Type 0 shows the view and type 1 hides it; any other value leaves it unchanged.
        switch (type) {
            case 0:
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 选择银行卡的点击回调事件
     *
     * @param bankName   银行卡名称
     * @param cardNumber 银行卡号
     * @param id         银行卡id
     */
    @Override
    public void OnBanckChangeListener(String bankName, String cardNumber, String id) {
        mBanckName.setText(bankName);
        // The picker passes the full card number, but only its last four characters are shown.
        mBanckNumber.setText(cardNumber.substring
                (cardNumber.length() - 4));
        CarId = id;
        // The loop has no break, so if two cards shared an id the last one's phone would win; with
        // no match, phone keeps its previous value.
        for (BanckListBean card : mData) {
            if (card.getCardId().equals(id)) {
                phone = card.getUser().getUserPhone();
            }
        }
        // CarId and phone now follow the picked card, and getsumbit sends them on.
        popupWindowBanck.dismiss();
    }
}
