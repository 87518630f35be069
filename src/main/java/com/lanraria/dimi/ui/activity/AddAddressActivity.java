/*
 * Form for adding a delivery address or editing one, chosen by the "type" extra: 1 means add, and
 * anything else means edit, with an AddressParam in the "param" extra. The region is picked level
 * by level, and each pick fetches the child areas of the chosen area until none come back. Each
 * pick adds to the display name and keeps the last picked id. Submit validates the fields, posts
 * them to the add or edit endpoint, and on success posts a BaseBean on EventBus for a listening
 * list to reload, then closes.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressBean;
import com.lanraria.dimi.bean.AddressParam;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity  extends ActivitySupport implements View.OnClickListener
        , SwitchButton.OnCheckedChangeListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.a_name)
    private EditText mName;
    @ViewInject(R.id.a_phone)
    private EditText mPhone;
    @ViewInject(R.id.a_area)
    private TextView mArea;
    @ViewInject(R.id.a_area_re)
    private RelativeLayout mAreaRe;
    @ViewInject(R.id.a_detail_area)
    private EditText mDetailArea;
    @ViewInject(R.id.a_submit)
    private TextView mSubmit;
    @ViewInject(R.id.switch_button)
    private SwitchButton mSwitchButton;
    /**
     * A check that returns false ends submit at that field.
     */
    private  CheckInputFormat checkInputFormat;
    /**
     * mAreaName is the display text built from the picked regions, and mAreaId is the id of the
     * deepest pick, which is sent as areaId.
     */
    private String mAreaName = "";
    private String mAreaId = "";
    /**
     * Holds 0 while the switch is checked and 1 while it is unchecked, as set in onCheckedChanged;
     * it is sent as isDefault.
     */
    private int mIsdefault = 0;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // getExtras() is dereferenced directly, so starting this screen without extras throws
        // here.
        if(getIntent().getExtras().getInt("type")==1){
            mTittle.setText("添加地址");
        }else {
            mTittle.setText("修改地址");
            AddressParam param = (AddressParam) getIntent().getSerializableExtra("param");
            mName.setText(param.consignee);
            mPhone.setText(param.phone);
            mArea.setText(param.areaName);
            mDetailArea.setText(param.streetAddress);
            mAreaName = param.areaName;
            mAreaId = param.areaId;
            mIsdefault = param.isDefault;
        }
        mBackImage.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mAreaRe.setOnClickListener(this);
        mSwitchButton.setOnCheckedChangeListener(this);
        // The switch follows mIsdefault, where 0 pairs with checked, so a nonzero stored value
        // unchecks it; when the value is 0 the switch keeps its layout state.
        if(mIsdefault!=0){
            mSwitchButton.setChecked(false);
        }
    }

    private void submit() {
        String consignee = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String detailAddress = mDetailArea.getText().toString().trim();
        // Checks run in form order and the first false result returns, so later fields are not
        // examined.
        if (!checkInputFormat.isEmpty(consignee, "请输入收货人姓名！")) {
            return;
        }
        if (!checkInputFormat.isNoEmoji(consignee)) {
            return;
        }
        if (!checkInputFormat.isAddressMobileNO(phone)) {
            return;
        }
        // The id is checked rather than the area text because the id is what the server receives;
        // only a region pick or the edit param sets it.
        if (!checkInputFormat.isEmpty(mAreaId, "请选择所在地区！")) {
            return;
        }if (!checkInputFormat.isEmpty(detailAddress, "请输入收货人的详细地址！")) {
            return;
        }
        if (!checkInputFormat.isNoEmoji(detailAddress)) {
            return;
        }
        Map<String , String> map = new HashMap<>();
        map.put("consignee", consignee);
        map.put("phone", phone);
        map.put("areaId", mAreaId);
        map.put("streetAddress", detailAddress);
        map.put("isDefault", String.valueOf(mIsdefault));
        String url ;
        // Edit mode reads the param again to add its addressId, which names the record the server
        // overwrites.
        if(getIntent().getExtras().getInt("type")==1){
            url = "https://www.shop.example/user/app/address/addgoodsadress.do";
        }else {
            url = "https://www.shop.example/user/app/address/editgoodsadress.do";
            AddressParam param = (AddressParam) getIntent().getSerializableExtra("param");
            map.put("addressId",param.addressId);
        }
        OkHttpUtils.postAsyn(url, map, new HttpCallback<BaseBean>(this,getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                if (baseBean.getCode() == 0) {
                    if(getIntent().getExtras().getInt("type")==1){
                        ToastUtil.showToast(context, "添加成功！");
                    }else {
                        ToastUtil.showToast(context, "修改成功！");
                    }
                    // AddressListActivity's subscriber reloads on any BaseBean without reading its
                    // code.
                    EventBus.getDefault().post(new BaseBean(-1));
                    finish();
                }else {
                    ToastUtil.showToast(context,baseBean.getMsg());
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.a_submit:
                submit();
                break;
            case R.id.a_area_re:
                // Restarting the pick clears the built-up name and asks for the top level with an
                // empty areaId; mAreaId keeps its old value until the first new pick.
                mAreaName = "";
                getAddress("");
                break;
        }
    }

    private void getAddress(final String areaId) {
        Map<String , String> map = new HashMap<>();
        map.put("areaId", areaId);
        OkHttpUtils.postAsyn("https://www.shop.example/app/areainfomgr/getareainfo.do", map, new HttpCallback<AddressBean>(this,getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean addressBean) {
                super.onSuccess(addressBean);
                // A non-empty result offers the children for the next pick. An empty list or a
                // nonzero code means the last pick had no children, so the accumulated name stands
                // as final. For example, picking a province and then a city with no children
                // leaves both names in mAreaName and the city's id in mAreaId.
                if (addressBean.getCode() == 0 && addressBean.data.size() != 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i <addressBean.data.size() ; i++) {
                        // Each entry joins the area id and name with "@"; the dialog callback
                        // receives id and name as separate arguments.
                        list.add(addressBean.data.get(i).areaId+"@"+addressBean.data.get(i).areaName);
                    }
                    showDialog(list);
                }else {
                    mArea.setText(mAreaName);
                }
            }
        });
    }
    private void showDialog(ArrayList<String> list) {
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name,int which) {
                // Names add up with a trailing space, for example "A " then "A B ".
                mAreaName += name+" ";
               mAreaId = id;
               mArea.setText(mAreaName);
               getAddress(mAreaId);
            }
        }, list, 0).show();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean b) {
        // Checked maps to 0 and unchecked to 1; AddressListActivity also sends 0 when it makes an
        // address the default.
        if(switchButton.isChecked()){
            mIsdefault = 0;
        }else {
            mIsdefault = 1;
        }
    }
}
