/*
 * Shows the details of one collection record, which arrives as JSON in the SHOUKUANDATA intent
 * extra. onCreate parses the extra into a CapitalDataListBean and injects the views. initData then
 * copies the bean's status, amounts, order number, time, fee rate and card details into the
 * labels.
 */
package com.lanraria.dimi.modules.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.CapitalDataListBean;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouKuanDetailActivity extends ActivitySupport {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView  mTittle;
    @ViewInject(R.id.sd_number)
    private TextView  mSNumber;
    @ViewInject(R.id.s_tip)
    private TextView  mTip;
    @ViewInject(R.id.s_monery)
    private TextView  mMonery;
    @ViewInject(R.id.sj_time)
    private TextView  mTime;
    @ViewInject(R.id.s_rates)
    private TextView  mRates;
    @ViewInject(R.id.s_banck)
    private TextView  mBanck;
    @ViewInject(R.id.s_number)
    private TextView  mNumber;

    private CapitalDataListBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoukuan_detail);
        try {
            // Parsing happens before initData, which reads the bean. If the JSON is rejected, the
            // field stays null.
            data = ParseJsonToObject.getObject(CapitalDataListBean.class, new JSONObject(getIntent().getStringExtra("SHOUKUANDATA")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // Statuses 0, 1 and 2 set a processing, success or failure label, each with its own
        // colour. Any other value leaves the tip as the layout defines it.
        if (data.getStatus() == 0) {
            mTip.setText("收款处理中");
            mTip.setTextColor(getResources().getColor(R.color.color_tip));
        } else if (data.getStatus() == 1) {
            mTip.setText("收款成功");
            mTip.setTextColor(getResources().getColor(R.color.color666));
        } else if (data.getStatus() == 2) {
            mTip.setText("收款失败");
            mTip.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        mMonery.setText("￥" + data.getPrice());
        mNumber.setText(data.getOrderNo());
        mTime.setText(data.getCreateTime());
        // The fee rate is scaled to a percentage before it is rounded to two places. For example,
        // 0.006 becomes 0.6, and then "%" is appended.
        mRates.setText(MathExtend.round(data.getFeerate() * 100, 2) + "%");
        String cardNo = data.getCard().getCardNo();
        // Only the last four characters of the card number follow the bank name, so cardNo needs
        // at least four characters. A number ending 5678 shows as (5678).
        mBanck.setText(data.getCard().getBank().getBankName() + "(" + cardNo.substring(cardNo.length() - 4) + ")");
        mSNumber.setText("￥" + data.getAccAmount());
    }

    private void initView() {
        mTittle.setText(R.string.s_detail);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
