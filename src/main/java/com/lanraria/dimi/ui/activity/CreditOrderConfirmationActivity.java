/*
 * Shows an order confirmation screen for one meal package handed over by the previous screen. It
 * lets the user pick a delivery address and then moves on to payment. onCreate reads the package
 * from the "proObj" extra, initView wires the clicks, and initData fills in the name, price, image
 * and tag rows before asking the server for the default address. The address can come from that
 * request or from the address list screen through onActivityResult; both paths store it in
 * addressObj and swap the add-address prompt for the address block. Submitting is refused until
 * addressObj is set.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressDefaultParam;
import com.lanraria.dimi.bean.AddressParam;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class CreditOrderConfirmationActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage; //返回图片
    @ViewInject(R.id.top_title)
    private TextView mTittle; //标题

    @ViewInject(R.id.coc_address)
    private RelativeLayout mSelectAddress;  //地址选择
    @ViewInject(R.id.coc_address_content)
    private LinearLayout mAddressContent;   //地址内容
    @ViewInject(R.id.coc_address_name)
    private TextView mAddress_Name; //姓名
    @ViewInject(R.id.coc_address_phone)
    private TextView mAddress_Phone;    //电话
    @ViewInject(R.id.coc_address_adress)
    private TextView mAddress_Adress;   //地址
    @ViewInject(R.id.coc_add_address)
    private TextView mAddAddress;   //添加新地址

    @ViewInject(R.id.coc_pro_image)
    private ImageView mProImg;  //商品图片
    @ViewInject(R.id.coc_tag_context_one)
    private LinearLayout mProTagContentOne;   //商品描述标签容器
    @ViewInject(R.id.coc_tag_context_two)
    private LinearLayout mProTagContentTwo;   //商品描述标签容器
    @ViewInject(R.id.coc_pro_name)
    private TextView mProName;  //商品名称
    @ViewInject(R.id.coc_all_momey)
    private TextView mAllMomey;  //总金额
    @ViewInject(R.id.coc_product_money)
    private TextView mProductMoney; //商品价钱

    @ViewInject(R.id.coc_submit_orders)
    private TextView mSubmitOrders;  //提交订单

    /**
     * Set once in onCreate; every name, price and id shown or sent later is read from it.
     */
    private MealListParam.MealInfo mealInfo;
    /**
     * Stays null until the default-address request returns code 0 or the user picks an address,
     * and the submit click checks for that.
     */
    private AddressParam addressObj = null;     //地址对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_order_confirmation);
        // Fills the @ViewInject fields from the layout just set, so it must come after
        // setContentView and before initView touches any field.
        ViewUtils.inject(this);

        // The key must match the one MealBuyActivity puts in its bundle.
        mealInfo = (MealListParam.MealInfo) getIntent().getSerializableExtra("proObj");

        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("确认下单");
        mBackImage.setOnClickListener(this);

        mSelectAddress.setOnClickListener(this);
        mSubmitOrders.setOnClickListener(this);

    }

    private void initData() {
        mProName.setText(mealInfo.getName());
        // The same rounded price is shown twice, with a currency sign on the product line only;
        // the total is the single package price, with no quantity.
        mProductMoney.setText("¥" + MathExtend.round(mealInfo.getPrice(), 2));
        mAllMomey.setText(MathExtend.round(mealInfo.getPrice(), 2));

        // The relative image path is joined to the server base path; if loading fails,
        // default_image is shown instead.
        Glide.with(this)
                .load("https://www.mealshop.example/" + mealInfo.getImagePath())
                .error(R.mipmap.default_image)
                .into(mProImg);

        // Content is a comma-separated tag list, e.g. "a,b,c,d,e" gives five tags.
        String[] tags = mealInfo.getContent().split(",");

        // Both rows are cleared first so that calling initData again does not stack duplicate
        // tags.
        mProTagContentOne.removeAllViews();
        mProTagContentTwo.removeAllViews();

        // Only indexes 0 to 3 are drawn: 0 and 1 go to row one, 2 and 3 to row two. With
        // "a,b,c,d,e", row one gets a and b, row two gets c and d, and e is dropped. Each tag is a
        // 6dp orange dot with a 3dp gap, then 12sp text with an 8dp gap.
        for (int i = 0; i < tags.length; i++) {
            if (i < 4) {
                View view = new View(this);
                LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(ViewUtil.dip2px(this, 6), ViewUtil.dip2px(this, 6));
                view_params.setMargins(0, 0, ViewUtil.dip2px(this, 3), 0);
                view.setLayoutParams(view_params);
                view.setBackground(getResources().getDrawable(R.drawable.xml_shape_point_orange));

                TextView textView = new TextView(this);
                LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                text_params.setMargins(0, 0, ViewUtil.dip2px(this, 8), 0);
                textView.setLayoutParams(text_params);
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(R.color.color333));
                textView.setText(tags[i]);
                if (i < 2) {
                    mProTagContentOne.addView(view);
                    mProTagContentOne.addView(textView);
                } else {
                    mProTagContentTwo.addView(view);
                    mProTagContentTwo.addView(textView);
                }
            }
        }

        // Runs last, so the product part is already drawn while the address request is in flight.
        getDefaultAddress();
    }

    /**
     * 获取默认地址
     */
    public void getDefaultAddress() {
        Map<String, String> params = new HashMap<>();
        String getUrl = "https://www.mealshop.example/user/app/address/getdeafultaddress.do";
        OkHttpUtils.getAsyn(getUrl, params, new HttpCallback<AddressDefaultParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressDefaultParam addressDefaultParam) {
                super.onSuccess(addressDefaultParam);
                // Code 0 means a default address exists; for any other code nothing changes,
                // addressObj stays null and the add-address prompt stays visible.
                if (addressDefaultParam.getCode() == 0) {
                    addressObj = addressDefaultParam.getData();
                    mAddress_Name.setText(addressObj.getConsignee());
                    mAddress_Phone.setText(addressObj.getPhone());
                    // Area name and street are joined with no separator.
                    mAddress_Adress.setText(addressObj.getAreaName() + addressObj.getStreetAddress());

                    mAddressContent.setVisibility(View.VISIBLE);
                    mAddAddress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.coc_address:
                // intoType 1 and request code 200 open the list for picking; the chosen address
                // comes back in onActivityResult.
                intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("intoType", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.coc_submit_orders:
                // Blocks submission until an address is known, from either the default request or
                // a pick.
                if (addressObj == null) {
                    ToastUtil.showToast(this, "请选择收货地址");
                    return;
                }
                // Passes the price as money, the package id as mealtype and the chosen address id
                // to the payment screen, with intoType 1.
                intent = new Intent(CreditOrderConfirmationActivity.this.context, PaymentActivity.class);
                intent.putExtra("intoType", 1);
                intent.putExtra("money", mealInfo.getPrice());
                intent.putExtra("mealtype", mealInfo.getId());
                intent.putExtra("addressId", addressObj.getAddressId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request and result code must be 200; a picked address replaces any default address
        // shown before.
        if (requestCode == 200 && resultCode == 200) {
            addressObj = (AddressParam) data.getSerializableExtra("addressObj");
            mAddress_Name.setText(addressObj.getConsignee());
            mAddress_Phone.setText(addressObj.getPhone());
            mAddress_Adress.setText(addressObj.getAreaName() + addressObj.getStreetAddress());

            mAddressContent.setVisibility(View.VISIBLE);
            mAddAddress.setVisibility(View.GONE);
        }
    }
}
