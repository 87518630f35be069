/*
 * Lets the signed-in user apply to become an agent for a region by picking a hall type, then a
 * province, a city and, for type "2", a district. Each region level is fetched from the same
 * region endpoint with the parent's id and offered in a list dialog. Each pick stores that level's
 * id and name and clears the levels below it. Submitting checks the shown text and then posts the
 * most specific chosen region id.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressBean;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.dialog.ListStatusDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请代理
 */

public class ApplyAgentActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_right_tv)
    private TextView mTopRightTv;
    @ViewInject(R.id.bt_submit)
    private Button mBtSumit;
    @ViewInject(R.id.ae_type)
    private TextView mType;
    @ViewInject(R.id.ae_province)
    private TextView mProvince;
    @ViewInject(R.id.ae_city)
    private TextView mCity;
    @ViewInject(R.id.ae_area)
    private TextView mArea;
    @ViewInject(R.id.ae_area_ll)
    private LinearLayout mAreaLL;
    @ViewInject(R.id.ae_city_ll)
    private LinearLayout mCityLL;
    @ViewInject(R.id.ae_text_phone)
    private TextView mTextPhone;
    /**
     * Type code of the chosen hall; "1" shows only the city row and "2" shows city and district
     * rows. The default "1" applies until the type dialog is used.
     */
    private String type = "1";// 选择的类型
    /**
     * Filled by initData with "value@label" entries, the same joined form the region lists are
     * built in.
     */
    private List<String> typelist = new ArrayList<String>();

    /**
     * The ids below are what getSumbit sends; each one is cleared whenever a higher level or the
     * type changes, so an id from an earlier choice is never sent.
     */
    private String mProvinceName; // 省名字
    private String mProvinceId; // 省id
    private String mCityName; // 市名字
    private String mCityId; // 市id
    private String mAreaName; //区县name
    private String mAreaId; //区县id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject so the @ViewInject fields find their
        // views, and injection must finish before initView touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agent);
        // Created here rather than where the field is declared because it needs this Activity as
        // context; getSumbit depends on it.
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("申请代理");
        mTopRightTv.setText("申请记录");
        mTopRightTv.setVisibility(View.VISIBLE);
        mBackImage.setOnClickListener(this);
        mTopRightTv.setOnClickListener(this);
        mType.setOnClickListener(this);
        mProvince.setOnClickListener(this);
        mCityLL.setOnClickListener(this);
        mAreaLL.setOnClickListener(this);
        mBtSumit.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these two calls must follow it to keep the
        // city and district rows inert until a province is picked.
        mCityLL.setClickable(false);
        mAreaLL.setClickable(false);
        // The contact phone comes from the logged-in customer and is only displayed, not sent with
        // the application.
        mTextPhone.setText(ApplicationData.mCustomer.getUserPhone());
    }

    /**
     * The value before "@" is what the type dialog reports as id; showTypeDialog stores it in
     * type, which later code compares with "1" and "2".
     */
    private void initData() {
        typelist.add("1@市体验馆");
        typelist.add("2@区体验馆");
    }

    /**
     * 获取省
     */
    private void getAddressProvince(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        // An empty parentId asks for the top level, so onClick passes "" here to get provinces.
        params.put("parentId", pid);
        OkHttpUtils.postAsyn("https://api.example/app/region.do", params, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean entry) {
                super.onSuccess(entry);
                // When the code is non-zero or the list is empty, no dialog opens and the click
                // does nothing visible beyond the base callback.
                if (entry.getCode() == 0 && entry.data.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < entry.data.size(); i++) {
                        arrayList.add(entry.data.get(i).id + "@" + entry.data.get(i).name);
                    }
                    showProvinceDialog(arrayList);
                }
            }
        });
    }

    /**
     * 获取市级
     */
    private void getAddressCity(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        // pid is mProvinceId; the city row is only clickable after a province pick has set it.
        params.put("parentId",pid);
        OkHttpUtils.postAsyn("https://api.example/app/region.do", params, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean entry) {
                super.onSuccess(entry);
                if (entry.getCode() == 0 && entry.data.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < entry.data.size(); i++) {
                        // A third "@" part carries the region's status so ListStatusDialog can
                        // report it and the click handler can refuse taken regions.
                        arrayList.add(entry.data.get(i).id + "@" + entry.data.get(i).name+"@"+ entry.data.get(i).getStatus());
                    }
                    showCityDialog(arrayList);
                }
            }
        });
    }

    /**
     * 获取区县
     */
    private void getAddressAread(String pid) {
        Map<String, String> params = new HashMap<String, String>();
        // pid is mCityId, which the area row relies on being set by a city pick.
        params.put("parentId", pid);
        OkHttpUtils.postAsyn("https://api.example/app/region.do", params, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean entry) {
                super.onSuccess(entry);
                if (entry.getCode() == 0 && entry.data.size() != 0) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < entry.data.size(); i++) {
                        arrayList.add(entry.data.get(i).id + "@" + entry.data.get(i).name+"@"+ entry.data.get(i).getStatus());
                    }
                    showAreaDialog(arrayList);
                }
            }
        });
    }

    private void showProvinceDialog(ArrayList<String> arrayList) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int flag) {
                mProvinceName = name;
                mProvince.setText(mProvinceName);
                mProvinceId = id;
                // A new province invalidates any city or district chosen under the old one. Both
                // ids and texts are cleared because submit checks the texts while it sends the
                // ids.
                mCityId = mAreaId = null;
                mCity.setText(null); mArea.setText(null);
                // Type "1" applies at city level, so the district row stays hidden and inert; type
                // "2" opens both lower rows.
                if (type.equals("1")) {
                    mCityLL.setVisibility(View.VISIBLE);
                    mAreaLL.setVisibility(View.GONE);
                    mArea.setText(null);
                    mCityLL.setClickable(true);
                    mAreaLL.setClickable(false);
                } else if (type.equals("2")) {
                    mCityLL.setVisibility(View.VISIBLE);
                    mAreaLL.setVisibility(View.VISIBLE);
                    mCityLL.setClickable(true);
                    mAreaLL.setClickable(true);
                }
            }
        }, arrayList, 0).show();
    }

    private void showCityDialog(ArrayList<String> arrayList) {
        new ListStatusDialog(this, new ListStatusDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int flag,String status) {
                // Status "1" means an agent already holds the region and "2" means an application
                // is pending. Either way the pick is refused with a toast and nothing stored
                // changes.
                if (status.equals("1")){
                    ToastUtil.showToast(ApplyAgentActivity.this,"代理商已存在，不能选择");
                }else if (status.equals("2")){
                    ToastUtil.showToast(ApplyAgentActivity.this,"代理商已申请，不能选择");
                }else {
                    mCityName = name;
                    mCity.setText(mCityName);
                    mCityId = id;
                    // Only the district is cleared here, because the province is still valid for
                    // the new city.
                    mAreaId = null;
                    mArea.setText(null);
                    if (type.equals("1")) {
                        mCityLL.setVisibility(View.VISIBLE);
                        mAreaLL.setVisibility(View.GONE);
                        mArea.setText(null);
                        mCityLL.setClickable(true);
                        mAreaLL.setClickable(false);
                    } else if (type.equals("2")) {
                        mCityLL.setVisibility(View.VISIBLE);
                        mAreaLL.setVisibility(View.VISIBLE);
                        mCityLL.setClickable(true);
                        mAreaLL.setClickable(true);
                    }
                }

            }
        }, arrayList, 0).show();
    }

    private void showAreaDialog(ArrayList<String> arrayList) {
        new ListStatusDialog(this, new ListStatusDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int flag,String status) {
                // The same status rules apply as for cities. A district can only be picked while
                // type is "2", since only then is its row visible and clickable.
                if (status.equals("1")){
                    ToastUtil.showToast(ApplyAgentActivity.this,"代理商已存在，不能选择");
                }else if (status.equals("2")){
                    ToastUtil.showToast(ApplyAgentActivity.this,"代理商已申请，不能选择");
                }else {
                    mAreaName = name;
                    mArea.setText(mAreaName);
                    mAreaId = id;
                    if (type.equals("1")) {
                        mCityLL.setVisibility(View.VISIBLE);
                        mAreaLL.setVisibility(View.GONE);
                        mArea.setText(null);
                        mCityLL.setClickable(true);
                        mAreaLL.setClickable(false);
                    } else if (type.equals("2")) {
                        mCityLL.setVisibility(View.VISIBLE);
                        mAreaLL.setVisibility(View.VISIBLE);
                        mCityLL.setClickable(true);
                        mAreaLL.setClickable(true);
                    }
                }

            }
        }, arrayList, 0).show();
    }

    private void showTypeDialog() {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int flag) {
                // Changing type resets every region choice and hides both lower rows. The user
                // must pick a province again, which then reopens the rows that suit the new type.
                mType.setText(name);
                mCityLL.setVisibility(View.GONE);
                mAreaLL.setVisibility(View.GONE);
                mProvince.setText(null);
                mCity.setText(null);
                mArea.setText(null);
                // 切换类型后清空已选的地区
                mProvinceId = null;
                mCityId = null;
                mAreaId = null;
                type = id;

            }
        }, typelist, 0).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each click either opens a dialog or starts a region request. City and district
            // requests reuse the id saved by the previous level's pick.
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right_tv:
                // The top-right "申请记录" label leads to the log of past applications.
                startActivity(new Intent(this, ApplyExperienceHallLogActivity.class));
                break;
            case R.id.ae_type:
                showTypeDialog();
                break;
            case R.id.ae_province:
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

    private CheckInputFormat checkInputFormat;

    private void getSumbit() {
        // A false result from isEmpty ends the submit; the second argument is the message for a
        // missing province, city or (type "2") area. Only the displayed text is checked, not the
        // ids.
        if (!checkInputFormat.isEmpty(mProvince.getText().toString(), "请先选择省")) {
            return;
        } else if (!checkInputFormat.isEmpty(mCity.getText().toString(), "请先选择市")) {
            return;
        } else if (type.equals("2") && !checkInputFormat.isEmpty(mArea.getText().toString(), "请先选择区")) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 提交最细一级的地区id
        String regionId = null;
        // The checks run from widest to narrowest, so the last non-null id wins. For example,
        // province 10, city 1001 and no district give regionId 1001. With district 100105 also
        // set, regionId becomes 100105.
        if (mProvinceId!=null){
            regionId = mProvinceId;
        }
        if (mCityId!=null){
            regionId = mCityId;
        }
        if (mAreaId!=null){
            regionId = mAreaId;
        }
        // With type "1" the district id is always null here, because every province, city or type
        // pick clears it, so the city id is sent.
        params.put("regionId", regionId);
        OkHttpUtils.postAsyn("https://api.example/wholesaling/apply.do", params, new HttpCallback<ImageBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ImageBean entry) {
                super.onSuccess(entry);
                // Code 0 means the server accepted the application. The screen closes after the
                // toast; any other code keeps the form open and shows the server's message.
                if (entry.getCode() == 0) {
                    ToastUtil.showToast(ApplyAgentActivity.this, "申请成功，请等待审核");
                    finish();
                } else {
                    ToastUtil.showToast(ApplyAgentActivity.this, entry.getMsg());
                }
            }
        });
    }
}
