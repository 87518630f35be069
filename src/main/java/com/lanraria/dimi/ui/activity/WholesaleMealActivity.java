/*
 * Screen for buying a package in bulk. It fetches the package info (current count, a list of
 * tiers, unit price, settle time), then starts a once-a-second worker that drives a countdown
 * label through a main-thread Handler. As the quantity is typed, it recomputes the payment and the
 * expected profit from the tiers. Submitting opens PaymentActivity with intoType 2, the total
 * money and the quantity. price, endDate and the tier list are filled only by the info response,
 * so input typed before it arrives is priced at 0 and matched against no tiers.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.WholesalingParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WholesaleMealActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.wm_content)
    private TextView mContent;
    @ViewInject(R.id.wm_small_market)
    private TextView mSmallMarket;
    @ViewInject(R.id.wm_next_small_market)
    private TextView mNextSmallMarket;
    @ViewInject(R.id.wm_profit)
    private TextView mProfit;
    @ViewInject(R.id.wm_price)
    private TextView mPrice;
    @ViewInject(R.id.wm_time)
    private TextView mTime;
    @ViewInject(R.id.wm_num)
    private EditText mNum;
    @ViewInject(R.id.pay_monery)
    private TextView mPayMonery;
    @ViewInject(R.id.wm_submit)
    private Button mSubmit;

    /**
     * Tiers in response order; mathProfit walks them in that order.
     */
    private List <WholesalingParam.NextSmMarket> mSmallMarketList = new ArrayList<>();
    private String endDate;
    /**
     * Whole-number unit price parsed from the response; stays 0 until it arrives.
     */
    private int price = 0;
    /**
     * Written on the main thread in onDestroy and read by the countdown thread, so volatile makes
     * the change visible to that loop.
     */
    private volatile boolean destroyed = false;

    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_meal);
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("套餐进货");
        mBackImage.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets both labels to "0", without the "元" suffix that mathProfit
                // adds.
                if (s.toString().length() > 0) {
                    mathProfit(s.toString());
                } else {
                    mProfit.setText("0");
                    mPayMonery.setText("0");
                }
            }
        });
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.postAsyn("https://www.app-host.example/wholesaling/getWholesalingInfo.do", params, new HttpCallback <WholesalingParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(WholesalingParam response) {
                super.onSuccess(response);
                if (response.getCode() == 0) {
                    WholesalingParam.WholesalingInfo wholesalingInfo = response.getData();
                    // mathProfit reads this text back as a number, so it must stay a plain integer
                    // with no suffix.
                    mSmallMarket.setText(wholesalingInfo.getCurrentSmMarket() + "");
                    if (wholesalingInfo.getNextSmMarket() != null) {
                        mSmallMarketList.addAll(wholesalingInfo.getNextSmMarket());
                        // Shown only when there are at least two tiers, using the second entry's
                        // total divided by 3 and rounded to 0 decimals.
                        if (wholesalingInfo.getNextSmMarket().size() > 1) {
                            mNextSmallMarket.setText(MathExtend.round("" + wholesalingInfo.getNextSmMarket().get(1).getTotalAmount() / 3, 0));
                        }
                    }
                    mContent.setText(wholesalingInfo.getName());
                    // Integer.parseInt throws if the price string is not a whole number.
                    price = Integer.parseInt(wholesalingInfo.getPrice());
                    mPrice.setText(wholesalingInfo.getPrice() + "元");
                    endDate = wholesalingInfo.getSettleTime();
                    // A new countdown thread is started on each successful response; it runs until
                    // destroyed is set.
                    new Thread(new MyThread()).start();
                } else {
                    ToastUtil.showToast(context, response.getMsg());
                }
            }
        });
    }

    private void submit() {
        String num = mNum.getText().toString();
        // Goes on only when isEmpty returns true; the string is the prompt passed in for an empty
        // quantity.
        if (!checkInputFormat.isEmpty(num, "请输入购买数量")) {
            return;
        }
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("intoType", 2);
        // Total is unit price times quantity, e.g. 300 * 2 gives "600", sent as a string along
        // with the raw quantity.
        intent.putExtra("money", "" + (price * Integer.parseInt(num)));
        intent.putExtra("num", "" + num);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.wm_submit:
                submit();
                break;
        }
    }

    /**
     * Built with the no-argument constructor on the main thread, so it handles messages on the
     * main looper where the label may be updated.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mTime.setText("距下次评估时间还有" + MathExtend.getCountDownTime(endDate));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on its own thread and reaches the UI only by posting messages to handler.
     */
    public class MyThread implements Runnable {
        public void run() {
            // Ticks once a second. A message is posted only while the time difference is positive,
            // so the label stops changing once the settle time passes. It ends once the screen is destroyed.
            while (!destroyed) {
                try {
                    Thread.sleep(1000); // sleep 1000ms
                    Message message = new Message();
                    message.what = 1;
                    if (MathExtend.getTimeDiff(endDate) > 0) {
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker sees the flag after its current sleep, so it may run for up to one more
        // second.
        destroyed = true;
    }

    private void mathProfit(String num) {
        long threshold = 0;
        double profit = 0.0;
        long number = Long.parseLong(num);
        // Adds the typed quantity to the current count shown on screen, e.g. 20 shown and 5 typed
        // gives 25.
        long smallMarket = number + Long.parseLong(mSmallMarket.getText().length() > 0 ? mSmallMarket.getText().toString() : "0");
        for (int i = 0; i < mSmallMarketList.size(); i++) {
            // Threshold is the tier total rounded to 0 decimals, then divided by 3 as a long, e.g.
            // 100 gives 33.
            threshold = Long.parseLong(MathExtend.round("" + mSmallMarketList.get(i).getTotalAmount(), 0)) / 3;
            // Each tier that is met overwrites profit, so the last qualifying tier in the list
            // wins. A level of 10 gives 0.10, so with price 300 and 5 items profit is 150.0.
            if (smallMarket >= threshold) {
                profit = MathExtend.divide(mSmallMarketList.get(i).getProfitLevel(), 100.0, 2) * price * number;
            }
        }
        // Computed in int, separately from the long parse used for the profit above.
        int pay = Integer.parseInt(num) * price;
        mPayMonery.setText(String.valueOf(pay) + "元");
        mProfit.setText(MathExtend.round("" + profit, 2) + "元");
    }
}
