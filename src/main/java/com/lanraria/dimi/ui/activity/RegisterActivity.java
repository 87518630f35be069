/*
 * Runs the account registration form. Typing an 11-character phone number asks the server whether
 * that user exists. An SMS code can be requested only after a valid phone number, a non-empty
 * image captcha and a "not registered" answer from the server. Regions are chosen through a chain
 * of list dialogs: each pick appends its id to mAreaIdString and loads that region's children, and
 * the chain ends when no children come back. submit() validates every field, posts the form, and
 * on success stores the customer in ApplicationData.mCustomer, returns result 200 and finishes. On
 * failure it reloads the captcha.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressBean;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.TimeCountUtil;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.l_delete_accounts)
    private ImageView mDeleteAccounts;
    @ViewInject(R.id.r_show_pass)
    private ImageView mShowPass;
    @ViewInject(R.id.r_next_step)
    private TextView mSubmit;
    @ViewInject(R.id.r_area_re)
    private RelativeLayout mAreaRe;
    @ViewInject(R.id.regiter_iagreetothe)
    private CheckBox mCheckBox;
    @ViewInject(R.id.regiter_termsofuse)
    private TextView mRegiterTermsofuse;
    @ViewInject(R.id.r_area_edit)
    private EditText mAreaEdit;

    @ViewInject(R.id.r_get_image_code)
    private ImageView mGetImageCode;
    @ViewInject(R.id.r_get_message_code)
    private TextView mGetMessageCode;

    @ViewInject(R.id.r_phone)
    private EditText mPhone;
    @ViewInject(R.id.r_image_code_edit)
    private EditText mImageCodeEdit;
    @ViewInject(R.id.r_message_code_edit)
    private EditText mMessageCodeEdit;
    @ViewInject(R.id.r_recommend)
    private EditText mRecommend;
    @ViewInject(R.id.r_password)
    private EditText mPassword;
    @ViewInject(R.id.r_detail_address_edit)
    private EditText mDetailAddressEdit;

    private CheckInputFormat checkInputFormat;
    /**
     * Password visibility toggle state, flipped on every tap of the eye icon; a tap while it is
     * true switches the field to plain text.
     */
    private Boolean hasShow = false;
    private String mAreaName = "";
    /**
     * Id of the most recently picked region; it becomes the parentId of the next region query.
     */
    private String mAreaId;
    // region ids picked so far (province, city, area), each followed by '@'
    private String mAreaIdString = "";
    /**
     * Starts true, so the SMS request stays blocked until findUserByPhone answers code 0 for a
     * typed number. Response codes other than 0 and 1 leave it unchanged.
     */
    private boolean isExist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);
        initView();
        getVerity();
    }

    private void initView() {
        mTittle.setText("欢迎注册禾谷生活");
        mBackImage.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mDeleteAccounts.setOnClickListener(this);
        mGetImageCode.setOnClickListener(this);
        mGetMessageCode.setOnClickListener(this);
        mShowPass.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mAreaRe.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mRegiterTermsofuse.setOnClickListener(this);
        mAreaEdit.setOnClickListener(this);

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear-text button is shown only while the phone field has text.
                if (editable.toString().equals("")) {
                    mDeleteAccounts.setVisibility(View.GONE);
                } else {
                    mDeleteAccounts.setVisibility(View.VISIBLE);
                }

                // A lookup is sent each time the text reaches exactly 11 characters, so editing
                // back to 11 characters sends another request.
                if (editable.toString().length() == 11) {
                    checkPhoneIsExist(editable.toString());
                }
            }
        });
    }

    private void checkPhoneIsExist(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        OkHttpUtils.postAsyn("https://www.shop.example/app/findUserByPhone.do", params, new HttpCallback<BaseBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean databean) {
                super.onSuccess(databean);
                if (databean.getCode() == 0) {
                    isExist=false;
                } else if (databean.getCode() == 1) {
                    isExist=true;
                    ToastUtil.showToast(RegisterActivity.this.context, "该用户已注册");
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: phone format, captcha non-empty, then the
     * existence flag. Only then is the SMS request sent together with the captcha text.
     */
    private void getPhoneVerity(String phoneNuber) {

        if (!checkInputFormat.isMobileNO(phoneNuber)) {
            return;
        }
        if (!checkInputFormat.isEmpty(mImageCodeEdit.getText().toString(), "请输入图形验证码！")) {
            return;
        }
        if (isExist) {
            ToastUtil.showToast(this, "该用户已注册！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNuber);
        params.put("numCode", mImageCodeEdit.getText().toString());
        OkHttpUtils.postAsyn("https://www.shop.example/app/sms.do", params, new HttpCallback<BaseBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean databean) {
                super.onSuccess(databean);
                if (databean.getCode() == 0) {
                    ToastUtil.showToast(RegisterActivity.this.context, "获取短信验证码成功！");
                    // Runs a 60-second countdown in 1-second ticks on the "get code" button.
                    new TimeCountUtil(60000, 1000, mGetMessageCode).start();
                } else {
                    ToastUtil.showToast(RegisterActivity.this.context, databean.getMsg());
                }
            }
        });
    }

    private void getVerity() {
        // Memory and disk caching are both disabled so that every call fetches a new captcha
        // image. This matters for the tap-to-refresh case and for the reload after a failed
        // registration.
        Glide.with(this)
                .load("https://www.shop.example/getValidCode.do")
                .skipMemoryCache(true)
                .transform(new MathExtend.GlideRoundTransform(context, 50))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mGetImageCode);
    }

    private void getAddress(String parentId) {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", parentId);
        OkHttpUtils.postAsyn("https://www.shop.example/app/region.do", params, new HttpCallback<AddressBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AddressBean databean) {
                super.onSuccess(databean);
                // Each option is packed as "id@name", the string form passed to ListDialog.
                if (databean.getCode() == 0 && databean.data.size() != 0) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < databean.data.size(); i++) {
                        stringArrayList.add(databean.data.get(i).id + "@" + databean.data.get(i).name);
                    }
                    showDialog(stringArrayList);

                } else {
                    // An error or an empty child list ends the chain, and the accumulated name is
                    // shown. For example, picks "A", "B" and "C" display as "ABC" with no
                    // separator.
                    mAreaEdit.setText(mAreaName);
                }
            }
        });

    }

    private void showDialog(ArrayList<String> stringArrayList) {
        ListDialog mAreaDialog = new ListDialog(RegisterActivity.this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String name, int viewFlag) {
                // Names are joined without a separator, while ids are joined with '@'. For
                // example, picks with ids 1, 2 and 3 give "1@2@3@".
                mAreaName = mAreaName + name;
                mAreaId = id;
                mAreaIdString = mAreaIdString + id + "@";
                getAddress(mAreaId);
            }
        }, stringArrayList, 0);
        mAreaDialog.show();
    }

    /**
     * Validation order: phone format, captcha, SMS code, referrer phone format, non-empty
     * password, password character rule, region depth, agreement checkbox. Each failing check
     * handles its own message and stops the submit.
     */
    private void submit() {
        if (!checkInputFormat.isMobileNO(mPhone.getText().toString())) {
            return;
        }
        if (!checkInputFormat.isEmpty(mImageCodeEdit.getText().toString(), "请输入图形验证码！")) {
            return;
        }

        if (!checkInputFormat.isEmpty(mMessageCodeEdit.getText().toString(), "请输入验证码！")) {
            return;
        }
        if (!checkInputFormat.isRecommendMobileNO(mRecommend.getText().toString())) {
            return;
        }
        if (!checkInputFormat.isEmpty(mPassword.getText().toString(), "请设置密码！")) {
            return;
        }
        if (!checkInputFormat.numAndLetter(mPassword.getText().toString())) {
            return;
        }
        // String.split drops trailing empty strings, so "1@2@3@" yields 3 parts and passes, while
        // "1@2@" yields 2 parts and is rejected. If more than three levels are picked, only the
        // first three ids are sent.
        if (mAreaIdString.split("@").length < 3) {
            ToastUtil.showToast(context, "请选择所在地区！");
            return;
        }
        if (!mCheckBox.isChecked()) {
            ToastUtil.showToast(context, "请先同意用户协议！");
            return;
        }
        String[] areaIds = mAreaIdString.split("@");
        Map<String, String> params = new HashMap<>();
        params.put("password", mPassword.getText().toString());
        params.put("phone", mPhone.getText().toString());
        params.put("numCode", mImageCodeEdit.getText().toString());
        params.put("sms", mMessageCodeEdit.getText().toString());
        params.put("refereephone", mRecommend.getText().toString());
        params.put("provinceId", areaIds[0]);
        params.put("cityId", areaIds[1]);
        params.put("areaId", areaIds[2]);
        // The detail address is optional and is sent only when non-empty.
        if (mDetailAddressEdit.getText().toString() != null && !"".equals(mDetailAddressEdit.getText().toString())) {
            params.put("address", mDetailAddressEdit.getText().toString());
        }

        OkHttpUtils.postAsyn("https://www.shop.example/app/register.do", params, new HttpCallback<CenterBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean databean) {
                super.onSuccess(databean);
                if (databean.getCode() == 0) {
                    ToastUtil.showToast(RegisterActivity.this.context, "注册成功！");
                    ApplicationData.mCustomer = databean.getData();
                    // Result code 200 tells the calling screen that registration succeeded and the
                    // customer is already stored.
                    setResult(200);
                    finish();
                } else {
                    // The captcha image is reloaded so the next attempt has a new image.
                    getVerity();
                    ToastUtil.showToast(RegisterActivity.this.context, databean.getMsg());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case  R.id.l_delete_accounts:
                mPhone.setText("");
                break;
            case R.id.r_get_image_code:
                getVerity();
                break;
            case R.id.r_get_message_code:
                getPhoneVerity(mPhone.getEditableText().toString());
                break;
            case R.id.r_show_pass:
                if (hasShow) {
                    mShowPass.setImageResource(R.mipmap.pass_display);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    mShowPass.setImageResource(R.mipmap.pass_hide);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                hasShow = !hasShow;
                break;
            case R.id.r_next_step:
                submit();
                break;
            // Both the row and its text field restart region selection from scratch: the name and
            // id chain are cleared, and the query starts from the fixed initial parent id.
            case R.id.r_area_re:
                mAreaName = "";
                mAreaIdString = "";
                getAddress("100000");

                break;
            case R.id.r_area_edit:
                mAreaName = "";
                mAreaIdString = "";
                getAddress("100000");
                break;
            case R.id.regiter_termsofuse:
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                break;

        }
    }
}
