/*
 * Loads wallet figures from the BTC info endpoint, with no parameters, and shows three of them as
 * text. It also links to the bill record and withdrawal screens. Each successful response is
 * cached in the field data, which the withdraw button needs before it does anything. When a
 * launched screen returns, the figures are fetched again.
 */
package com.lanraria.dimi.modules.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BTCBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：我的钱包
 */
public class MyWalletActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.pr_assets)
    private TextView mPrAssets;
    @ViewInject(R.id.pr_yd_profit)
    private TextView mPrYdProfit;
    @ViewInject(R.id.pr_accumulative_profit)
    private TextView mAccumulativeProfit;
    private BTCBean.DataBean data;
    /**
     * IDs of the three clickable views. initView registers this activity as the click listener on
     * each one, and onClick switches on the same IDs.
     */
    private int[] cheakId = new int[]{R.id.top_back, R.id.pr_currency_record, R.id.pr_withdraw_money};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ViewUtils.inject(this);
        initView();
        getBTCInfo();
    }

    private void initView() {
        for (int i : cheakId) {
            findViewById(i).setOnClickListener(this);
        }
    }

    //获取我的钱包信息
    private void getBTCInfo() {
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.postAsyn("https://api.example/chr/getBTCInfo.do", map, new HttpCallback<BTCBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BTCBean result) {
                super.onSuccess(result);
                // data is replaced only on code 0 with a non-null body, so a failed refresh keeps
                // the figures and cache from the last successful load.
                if (result.getCode()==0 && result.getData()!=null){
                    data = result.getData();
                    initData(result.getData());
                }
            }
        });

    }

    private void initData(BTCBean.DataBean data) {
        mPrAssets.setText(data.getTotalAsset());
        mPrYdProfit.setText(data.getYesterdayIncome());
        mAccumulativeProfit.setText(data.getTotalIncome());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pr_currency_record:  //账单记录
                Intent intent = new Intent(this, BillRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pr_withdraw_money:
                // Until the first successful load, tapping withdraw silently does nothing, because
                // the extras below come from data.
                if (data == null) {
                    break;
                }
                Intent withdrawIntent = new Intent(this, WithdrawMoneyActivity.class);
                // Total asset travels as the "btc" extra and the fee rate as "feeRate". Both
                // values come from the cached response, not from the text views.
                withdrawIntent.putExtra("btc", data.getTotalAsset());
                withdrawIntent.putExtra("feeRate", data.getFeeRate());
                startActivityForResult(withdrawIntent, 200);
                break;
            case R.id.top_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The test uses OR, so any return from request 200 triggers a refetch, whatever its result
        // code, including when the user simply backs out of the withdrawal screen. So does any
        // result code of 200.
        if (requestCode == 200 || resultCode == 200 ){
            getBTCInfo();
        }
    }
}
