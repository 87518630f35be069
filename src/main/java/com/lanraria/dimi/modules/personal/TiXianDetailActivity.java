/*
 * Shows one withdrawal record passed in as a JSON string in the TIXIANDATA extra. onCreate parses
 * the extra, injects the views and only then runs initView and initData, because both write to
 * injected fields. A record that fails to parse leaves data null when initData reads it.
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
import com.lanraria.dimi.util.ParseJsonToObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：提现详情
 */

public class TiXianDetailActivity extends ActivitySupport {

    @ViewInject(R.id.s_tip)
    private TextView mTip; //状态
    @ViewInject(R.id.s_monery)   //支付金额
    private TextView mMonery;
    @ViewInject(R.id.sd_number)  //到账金额
    private TextView mSNumber;
    @ViewInject(R.id.s_banck)  //支付到银行卡名称
    private TextView mBanck;
    @ViewInject(R.id.t_number)  //订单编号
    private TextView mNumber;
    @ViewInject(R.id.t_time)
    private TextView mTime; //详情时间
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    private CapitalDataListBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        try {
            data =  ParseJsonToObject.getObject(CapitalDataListBean.class, new JSONObject(getIntent().getStringExtra("TIXIANDATA")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData(){
        // Status codes 0, 1, 2, 3 and 11 each get their own label and color; any other value
        // leaves the status view as the layout set it.
        if(0==data.getStatus()){//0：待审核 1：通过审核，待打款 2、提现成功 3、提现失败
            mTip.setText("提现待审核");
            mTip.setTextColor(getResources().getColor(R.color.color_tip));
        }else if(1==data.getStatus()){
            mTip.setText("提现待支付");
            mTip.setTextColor(getResources().getColor(R.color.color_tip));
        }else if(2==data.getStatus()){
            mTip.setText("提现成功");
            mTip.setTextColor(getResources().getColor(R.color.color666));
        }else if(3==data.getStatus()){
            mTip.setText("提现失败");
            mTip.setTextColor(getResources().getColor(R.color.colorAccent));
        }else if(11==data.getStatus()){
            mTip.setText("提现审核不通过");
            mTip.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        mMonery.setText("￥"+String.valueOf(data.getAmount()));
        // The second amount is the record amount minus 3, e.g. 100 shows ￥97.
        mSNumber.setText("￥"+String.valueOf(data.getAmount()-3));
        String cardNo = data.getUser().getBindingCard().getCardNo();
        // The bank line joins the bank name with the last four characters of the card number in
        // parentheses, e.g. a card ending 4321 gives the name followed by (4321).
        mBanck.setText(data.getUser().getBindingCard().getBank().getBankName()+"("+cardNo.substring(cardNo.length() -4) + ")");
        mTime.setText(data.getCreateTime());
        mNumber.setText(data.getOrderNo());
    }

    private void initView(){
        mTittle.setText(R.string.t_detail);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
