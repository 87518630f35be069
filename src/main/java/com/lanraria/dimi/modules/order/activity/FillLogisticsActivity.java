/*
 * Collects return-shipment details for a trade (courier company, tracking number and a remark of
 * at most 200 characters) and posts them with the trade id. onCreate reads "tradeId" and "orderId"
 * from the intent, wires the views, installs the remark length watcher and loads the courier list.
 * That list fills LogisListData with no@name entries for ListDialog, and a pick stores the id in
 * LogisId and shows the label in mSelect. Submit validates, sends, and on success finishes with
 * result 200.
 */
package com.lanraria.dimi.modules.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.LogistcsBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FillLogisticsActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.fl_select)
    private TextView mSelect;

    @ViewInject(R.id.fl_order_nb)
    private EditText mOrderNumber;

    @ViewInject(R.id.fl_number)
    private TextView mFlNumber;

    @ViewInject(R.id.fl_order_berizhu)
    private EditText mOrderBeriZhu;

    @ViewInject(R.id.top_right_tv)
    private TextView mTopRightTv;
    @ViewInject(R.id.tv_num)
    private TextView mTvNum;

    private CheckInputFormat checkInputFormat;
    /**
     * Courier entries in expressNo@expressName form, empty until getList's response arrives.
     */
    private ArrayList<String> LogisListData = new ArrayList<>();

    private String tradeId;
    private String orderId;

    /**
     * Courier id from the chosen dialog entry; it stays "" until the user picks one.
     */
    private String LogisId = "";   //公司的ID

    /**
     * Maximum remark length and the counter's starting point: 150 typed characters show 50.
     */
    private int num = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_logistics);
        checkInputFormat = CheckInputFormat.getInstance(this);
        tradeId = getIntent().getStringExtra("tradeId");
        orderId = getIntent().getStringExtra("orderId");
        // Views are null until this inject, so it must come before initView; the extras read above
        // do not touch views.
        ViewUtils.inject(this);
        initView();
        inputCommentsSuggestions();
        getList();
    }

    private void initView() {
        mTittle.setText("填写物流");

        mTopRightTv.setVisibility(View.VISIBLE);
        mTopRightTv.setText(R.string.s_submit);
        mTopRightTv.setOnClickListener(this);
        mTopRightTv.setTextColor(context.getResources().getColor(R.color.colorAccent));

        mBackImage.setOnClickListener(this);
        mSelect.setOnClickListener(this);

        // Only displays orderId; the submit request sends tradeId, not this value.
        mFlNumber.setText(orderId);

    }


    /**
     * 点击事件处理
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:

                finish();
                break;
            case R.id.fl_select:  //点击选择公司

                showDialog(LogisListData);
                break;
            case R.id.top_right_tv:
                getSumbit();
                break;
        }
    }


    /**
     * 提交
     */
    private void getSumbit() {

        // Each isEmpty check that returns false ends the submit; the second argument is the
        // message passed with that field.
        if (!checkInputFormat.isEmpty(mSelect.getText().toString(), "请选择物流公司！")) {
            return;
        }
        if (!checkInputFormat.isEmpty(mOrderNumber.getText().toString(), "请输入你的运单编号！")) {
            return;
        }
        // The remark may be empty; it only has to pass the emoji check.
        if (!checkInputFormat.isNoEmoji(mOrderBeriZhu.getText().toString())) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tradeId", tradeId);
        // Tracking number goes under returnSendDeliveryNum and the courier id under
        // returnSendDeliveryNo.
        map.put("returnSendDeliveryNum", mOrderNumber.getText().toString());
        map.put("returnSendDeliveryNo", LogisId);
        map.put("returnSendRemark", mOrderBeriZhu.getText().toString());

        OkHttpUtils.postAsyn(Constant.RETURNSENDGOODS, map, new HttpCallback<LogistcsBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(LogistcsBean logistcsBean) {
                super.onSuccess(logistcsBean);

                if (logistcsBean.getCode() == 0) {
                    setResult(200);
                    ToastUtil.showToast(FillLogisticsActivity.this, "发货成功！");
                    finish();
                } else {
                    ToastUtil.showToast(FillLogisticsActivity.this, logistcsBean.getMsg());
                }
            }
        });

    }

    /**
     * 获得物流公司列表
     */
    private void getList() {
        // Sends an empty parameter map, so the request carries no fields.
        OkHttpUtils.postAsyn(Constant.GETAPPALLEXPRESSCOMPANYLIST, new HashMap<String, String>(), new HttpCallback<LogistcsBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(LogistcsBean logistcsBean) {
                super.onSuccess(logistcsBean);

                if (logistcsBean.getCode() == 0) {
                    for (int i = 0; i < logistcsBean.getData().size(); i++) {
                        // For expressNo 12 and name X the entry becomes "12@X".
                        String entry = logistcsBean.getData().get(i).getExpressNo() + "@" + logistcsBean.getData().get(i).getExpressName();
                        LogisListData.add(entry);
                    }
                } else {
                    ToastUtil.showToast(FillLogisticsActivity.this, logistcsBean.getMsg());
                }

            }
        });

    }

    /**
     * 展示dialog
     *
     * @param text
     */

    private void showDialog(ArrayList<String> text) {
        ListDialog listDialog = new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String text, int sign) {
                // The label is shown in the field and the id kept in LogisId for the submit
                // request.
                mSelect.setText(text);
                LogisId = id;
            }
        }, text, 0);

        listDialog.show();

    }


    /**
     * 限制输入字数
     */

    private void inputCommentsSuggestions() {
        mOrderBeriZhu.addTextChangedListener(new TextWatcher() {
            // Holds the text after the latest change, which afterTextChanged compares with the
            // limit.
            private CharSequence temp; //变化后的文本
            private int selectionStart; //光标开始位置
            private int selectionEnd; //光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters are 200 minus the current length, so 30 typed show 170.
                int number = num - s.length();
                mTvNum.setText("" + number);
                selectionStart = mOrderBeriZhu.getSelectionStart();
                selectionEnd = mOrderBeriZhu.getSelectionEnd();
                // Past the limit, deletes from one before the cursor start to the cursor end,
                // which for a plain one-character insert with the cursor at 201 is delete(200,
                // 201), then resets the text and cursor.
                if (temp.length() > num) {   //限制输入字数
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again with the shortened text, which refreshes the
                    // counter.
                    mOrderBeriZhu.setText(s);
                    mOrderBeriZhu.setSelection(tempSelection);
                    ToastUtil.showToast(FillLogisticsActivity.this, "已经没有可输入的字数了，不超过200字");
                }

            }
        });
    }
}
