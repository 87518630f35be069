/*
 * Displays an order confirmation for a package passed in the intent as "proObj", together with a
 * total amount string passed as "money", and forwards to PaymentActivity when the order is
 * submitted. onCreate reads both extras before initView wires the click handlers and hides the
 * address row. initData then fills in the name, unit price, total, image and up to four tag
 * labels. The total shown on screen and the amount handed to payment are the same parsed allMonery
 * value.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ViewUtil;

public class PowerOrderConfirmationActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.ll_num)
    private LinearLayout mLlNum;
    @ViewInject(R.id.s_sku_edit)
    private EditText mEtnum;

    @ViewInject(R.id.s_sku_reduce)
    private Button mBtnReduce;
    @ViewInject(R.id.s_sku_add)
    private Button mBtnAdd;

    @ViewInject(R.id.coc_address)
    private RelativeLayout mSelectAddress;
    @ViewInject(R.id.coc_pro_image)
    private ImageView mProImg;
    @ViewInject(R.id.coc_pro_name)
    private TextView mProName;
    @ViewInject(R.id.coc_product_money)
    private TextView mProductMoney;
    @ViewInject(R.id.coc_tag_context_one)
    private LinearLayout mProTagContentOne;
    @ViewInject(R.id.coc_tag_context_two)
    private LinearLayout mProTagContentTwo;
    @ViewInject(R.id.coc_all_momey)
    private TextView mAllMomey;

    @ViewInject(R.id.coc_submit_orders)
    private TextView mSubmitOrders;
    /**
     * Raw "money" extra; initData parses it with Integer.valueOf, so it must be a whole-number
     * string or the screen fails with NumberFormatException.
     */
    private String monery;
    /**
     * Must be present in the intent; initData and the submit handler both dereference it.
     */
    private MealListParam.MealInfo mealInfo;
    /**
     * Parsed from monery; it is both displayed as the total and forwarded unchanged as "money" to
     * PaymentActivity.
     */
    private int allMonery;
    private int number = 2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_credit_order_confirmation);
        ViewUtils.inject(this);
        // Both extras are read before initView and initData because initData uses them right away.
        monery = getIntent().getStringExtra("money");
        mealInfo = (MealListParam.MealInfo) getIntent().getSerializableExtra("proObj");
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("确认下单");
        mBackImage.setOnClickListener(this);
        mBtnReduce.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        // The address row is hidden, and nothing in this screen reads an address.
        mSelectAddress.setVisibility(View.GONE);
        mSubmitOrders.setOnClickListener(this);
    }

    private void initData() {
        mProName.setText(mealInfo.getName());
        allMonery = Integer.valueOf(monery);
        // The package price is parsed as an int, so a decimal price string would throw before
        // anything is shown.
        mProductMoney.setText( "¥" + MathExtend.round(Integer.parseInt(mealInfo.getPrice()), 2));
        mAllMomey.setText( "" + MathExtend.round(allMonery, 2));
        // The image path is appended to the fixed host; if loading fails, the default image is
        // shown instead.
        Glide.with(this).load("https://www.app-host.example/" + mealInfo.getImagePath()).error(R.mipmap.default_image).into(mProImg);
        // Tags come as one comma-separated string; an empty content string still gives one tag
        // with empty text, so one dot and a blank label appear.
        String[] tag = mealInfo.getContent().split(",");
        // Both rows are emptied first so that they hold only the tags built in the loop below.
        mProTagContentOne.removeAllViews();
        mProTagContentTwo.removeAllViews();
        // At most four tags: the first two go on the first row, the rest on the second
        for (int i = 0; i < tag.length; i++) {
            // For example, content "a,b,c,d,e" shows a to d, and e is dropped.
            if (i == 4){
                break;
            }
            View tagPoint = new View(PowerOrderConfirmationActivity.this);
            // Each tag is a 6dp orange dot with a 3dp gap, followed by its label with an 8dp right
            // margin; dip2px converts these sizes for the screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(this,6), ViewUtil.dip2px(this,6));
            layoutParams.setMargins(0,0, ViewUtil.dip2px(this,3),0);
            tagPoint.setLayoutParams(layoutParams);
            tagPoint.setBackground(getResources().getDrawable(R.drawable.xml_shape_point_orange));
            TextView tv = new TextView(PowerOrderConfirmationActivity.this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0,0, ViewUtil.dip2px(this,8), 0);
            tv.setLayoutParams(textParams);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.color333));
            tv.setText(tag[i]);
            // Indices 0 and 1 go on the first row and indices 2 and 3 on the second, each as a dot
            // followed by its label.
            if (i < 2){
                mProTagContentOne.addView(tagPoint);
                mProTagContentOne.addView(tv);
            } else {
                mProTagContentTwo.addView(tagPoint);
                mProTagContentTwo.addView(tv);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.coc_submit_orders:
                Intent intent = new Intent(context, PaymentActivity.class);
                // Payment gets entry type 4, the total as a string, and the package id under
                // "type"; "rentType" is copied through from this screen's own intent and is null
                // if it was not supplied.
                intent.putExtra("intoType", 4);
                intent.putExtra("money", String.valueOf(allMonery));
                intent.putExtra("type", mealInfo.getId());
                intent.putExtra("rentType",getIntent().getStringExtra("rentType"));
                startActivity(intent);
                break;
        }
    }
}
