/*
 * Lets the user apply for an experience hall at province, city or area level and sends the
 * application to the server. The chosen level in type decides how deep the region picker goes.
 * Tapping the province label fetches the top-level regions. A province pick shows the city row
 * unless the level is 1, and a city pick shows the area row unless the level is 2. Each pick
 * stores its id and clears the ids and labels below it, and changing the level clears all three.
 * getSumbit checks the labels and inputs, then posts the deepest chosen region id with the
 * address, name and phone.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressBean;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyExperienceHallActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_right_tv)
    private TextView mTopRightTv;

    @ViewInject(R.id.ae_type)
    private TextView mType;
    @ViewInject(R.id.ae_province)
    private TextView mProvince;
    @ViewInject(R.id.ae_city_ll)
    private LinearLayout mCityLL;
    @ViewInject(R.id.ae_city)
    private TextView mCity;
    @ViewInject(R.id.ae_area_ll)
    private LinearLayout mAreaLL;
    @ViewInject(R.id.ae_area)
    private TextView mArea;
    @ViewInject(R.id.ae_input_address)
    private EditText mInputAddress;
    @ViewInject(R.id.ae_input_name)
    private EditText mInputName;
    @ViewInject(R.id.ae_input_phone)
    private EditText mInputPhone;
    @ViewInject(R.id.bt_submit)
    private Button mBtSumit;

    /**
     * Level id picked from typelist: 1 for province, 2 for city, 3 for area. It starts at 1, so
     * until the user changes it only a province is required.
     */
    private String type = "1";

    /**
     * The ids below are what gets posted, while getSumbit validates the label texts. The dialog
     * callbacks keep the two in step by resetting the lower levels on each higher pick.
     */
    private String mProvinceName;//省
    private String mProvinceId;//省
    private String mCityName;//市
    private String mCityId;//市
    private String mAreaName;//区
    private String mAreaId;//区
    private CheckInputFormat checkInputFormat;

    /**
     * Entries use the same id@name form as the region lists, and the id part is what
     * showTypeDialog compares with type.
     */
    private List<String> typelist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_experience_hall);
        checkInputFormat = CheckInputFormat.getInstance(this);
        // ViewUtils.inject fills the @ViewInject fields from the layout, so it must run after
        // setContentView and before initView, which uses those fields.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("申请体验馆");
        mTopRightTv.setText("申请记录");
        mTopRightTv.setVisibility(View.VISIBLE);

        mBackImage.setOnClickListener(this);
        mTopRightTv.setOnClickListener(this);
        mType.setOnClickListener(this);
        mProvince.setOnClickListener(this);
        mCityLL.setOnClickListener(this);
        mAreaLL.setOnClickListener(this);
        mBtSumit.setOnClickListener(this);
    }

    private void initData() {
        typelist.add("1@省体验馆");
        typelist.add("2@市体验馆");
        typelist.add("3@区体验馆");
    }

    /**
     * Fetches the children of parent from the region endpoint and turns each region into an
     * id@name entry for the dialog. A non-zero code or an empty list shows no dialog and leaves
     * the current picks as they were.
     */
    private void getAddressProvince(String parent) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parent);
        OkHttpUtils.postAsyn("https://www.shop.example/app/region.do", map, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean addressBean) {
                super.onSuccess(addressBean);
                if (addressBean.getCode() == 0 && addressBean.data.size() != 0) {
                    ArrayList<String> data = new ArrayList<String>();
                    for (int i = 0; i < addressBean.data.size(); i++) {
                        data.add(addressBean.data.get(i).id + "@" + addressBean.data.get(i).name);
                    }
                    showProvinceDialog(data);
                }
            }
        });
    }

    /**
     * Reachable only after a province is picked, because only showProvinceDialog makes the city
     * row visible.
     */
    private void getAddressCity(String parent) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parent);
        OkHttpUtils.postAsyn("https://www.shop.example/app/region.do", map, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean addressBean) {
                super.onSuccess(addressBean);
                if (addressBean.getCode() == 0 && addressBean.data.size() != 0) {
                    ArrayList<String> data = new ArrayList<String>();
                    for (int i = 0; i < addressBean.data.size(); i++) {
                        data.add(addressBean.data.get(i).id + "@" + addressBean.data.get(i).name);
                    }
                    showCityDialog(data);
                }
            }
        });
    }

    /**
     * Reachable only after a city is picked, because only showCityDialog makes the area row
     * visible.
     */
    private void getAddressAread(String parent) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parent);
        OkHttpUtils.postAsyn("https://www.shop.example/app/region.do", map, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean addressBean) {
                super.onSuccess(addressBean);
                if (addressBean.getCode() == 0 && addressBean.data.size() != 0) {
                    ArrayList<String> data = new ArrayList<String>();
                    for (int i = 0; i < addressBean.data.size(); i++) {
                        data.add(addressBean.data.get(i).id + "@" + addressBean.data.get(i).name);
                    }
                    showAreaDialog(data);
                }
            }
        });
    }

    /**
     * A province pick replaces the province and drops the city and area ids and labels, since they
     * belonged to the old province. The city row then shows for levels 2 and 3, and the area row
     * stays hidden until a city is chosen.
     */
    private void showProvinceDialog(ArrayList<String> list) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int type) {
                mProvinceName=name;
                mProvince.setText(mProvinceName);
                mProvinceId=id;
                mCityId=null;
                mAreaId=null;
                mCity.setText(null);
                mArea.setText(null);
                if (ApplyExperienceHallActivity.this.type.equals("1")){
                    mCityLL.setVisibility(View.GONE);
                    mAreaLL.setVisibility(View.GONE);
                }else {
                    mCityLL.setVisibility(View.VISIBLE);
                    mAreaLL.setVisibility(View.GONE);
                }
             }
        }, list,0).show();
    }

    /**
     * A city pick drops the area choice. The area row opens only for level 3, because level 2 ends
     * at the city. For example, picking a city at level 3 shows the area row, while at level 2 the
     * row stays hidden.
     */
    private void showCityDialog(ArrayList<String> list) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int type) {
                mCityName=name;
                mCity.setText(mCityName);
                mCityId=id;
                mAreaId=null;
                mArea.setText(null);
                if (ApplyExperienceHallActivity.this.type.equals("2")){
                    mAreaLL.setVisibility(View.GONE);
                }else {
                    mAreaLL.setVisibility(View.VISIBLE);
                }
            }
        }, list,0).show();
    }

    /**
     * The area is the deepest level, so an area pick resets nothing.
     */
    private void showAreaDialog(ArrayList<String> list) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int type) {
                mAreaName=name;
                mArea.setText(mAreaName);
                mAreaId=id;
            }
        }, list,0).show();
    }

    /**
     * Picking the current level again changes nothing, so the existing region picks survive. A
     * different level clears every region id and label and hides the city and area rows, because
     * the required depth has changed and the user must start again from the province.
     */
    private void showTypeDialog() {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int type) {
             if (!ApplyExperienceHallActivity.this.type.equals(id)){
                 ApplyExperienceHallActivity.this.type=id;
                 mType.setText(name);
                 mCityLL.setVisibility(View.GONE);
                 mAreaLL.setVisibility(View.GONE);
                 mProvinceId=null;
                 mCityId=null;
                 mAreaId=null;
                 mProvince.setText(null);
                 mCity.setText(null);
                 mArea.setText(null);
             }
            }
        }, typelist,0).show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right_tv:
                // The right-hand title button opens the list of past applications.
                startActivity(new Intent(this,ApplyExperienceHallLogActivity.class));
                break;
            case R.id.ae_type:
                showTypeDialog();
                break;
            case R.id.ae_province:
                // An empty parentId asks for the top level of regions.
                getAddressProvince("");
                break;
            case R.id.ae_city_ll:
                getAddressCity(mProvinceId);
                break;
            case R.id.ae_area_ll:
                getAddressAread(mCityId);
                break;
            case R.id.bt_submit:
                getSumbit();
                break;

        }
    }
    /**
     * Checks run in order, and the first one that returns false stops the submit. The region
     * checks read the label texts, so they pass only after each level the type needs is chosen.
     */
    private void getSumbit() {
        if (!checkInputFormat.isEmpty(mProvince.getText().toString(),"请先选择省"))return;
        // The city is required only for levels 2 and 3, and the area only for level 3.
        if (!type.equals("1")&&!checkInputFormat.isEmpty(mCity.getText().toString(),"请先选择市"))return;
        if (!type.equals("1")&&!type.equals("2")&&!checkInputFormat.isEmpty(mArea.getText().toString(),"请先选择区"))return;
        if (!checkInputFormat.isEmpty(mInputAddress.getText().toString(),"请输入详细地址"))return;
        if (!checkInputFormat.isEmpty(mInputName.getText().toString(),"请输入体验馆名称"))return;
        if (!checkInputFormat.isEmpty(mInputPhone.getText().toString(),"请输入联系人手机号"))return;
        // A non-empty phone must also pass isMobileNO, or the submit stops here.
        if (!checkInputFormat.isMobileNO(mInputPhone.getText().toString()))return;
        Map<String, String> map = new HashMap<>();
        map.put("address",mInputAddress.getText().toString());
        map.put("name",mInputName.getText().toString());
        map.put("phone",mInputPhone.getText().toString());
        // Picks the deepest id that is set: area, else city, else province. For example, level 2
        // with province P and city C leaves mAreaId null, so areaid falls back to cityid C. Level
        // 1 has both lower ids null, so P is sent.
        String proid=null;
        String cityid=null;
        String areaid=null;
        if (mProvinceId!=null){
            proid=mProvinceId;
        }
        if (mCityId!=null){
            cityid=mCityId;
        }else {
            cityid=proid;
        }
        if (mAreaId!=null){
            areaid=mAreaId;
        }else {
            areaid=cityid;
        }
        // Only this single region id is posted. The level itself and the parent ids of a deeper
        // pick are not sent as separate fields.
        map.put("region.id",areaid);
        OkHttpUtils.postAsyn("https://www.shop.example/applyOffline/insert.do", map, new HttpCallback<ImageBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ImageBean result) {
                super.onSuccess(result);
                // Code 0 means the application was accepted: a toast says it awaits review and the
                // screen closes. Any other code shows the server's msg and keeps the form open for
                // another try.
                if (result.getCode()==0){
                    ToastUtil.showToast(ApplyExperienceHallActivity.this,"申请成功，请等待审核");
                    finish();
                }else {
                    ToastUtil.showToast(ApplyExperienceHallActivity.this,result.getMsg());
                }
            }
        });
    }
}
