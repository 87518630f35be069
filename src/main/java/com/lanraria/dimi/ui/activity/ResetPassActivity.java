/*
 * Lets a user reset a forgotten password with a phone number, an image code and an SMS code. An
 * image code loads when the screen opens and on each tap. Typing an 11-character phone number
 * triggers a lookup that sets isExist, and the SMS button is refused while that flag is false.
 * getPhoneVerity and submit each validate their inputs in sequence and stop at the first failure
 * before posting; a failed submit reloads the image code.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.TimeCountUtil;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码和忘记密码界面
 */
public class ResetPassActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.p_phone_eidt)
    private EditText mPhoneEdit;
    @ViewInject(R.id.p_image_code_eidt)
    private EditText mImageCodeEidt;
    @ViewInject(R.id.p_message_code_eidt)
    private EditText mMessageCodeEdit;
    @ViewInject(R.id.p_new_pass_eidt)
    private EditText mNewPassEdit;
    @ViewInject(R.id.p_sure_pass_eidt)
    private EditText mSurePassEdit;

    @ViewInject(R.id.p_get_message_code)
    private TextView mGetMessageCode;
    @ViewInject(R.id.p_submit)
    private TextView mSubmit;

    @ViewInject(R.id.p_get_image_code)
    private ImageView mGetImageCode;

    private String mTitle;

    private CheckInputFormat checkInputFormat;
    /**
     * Starts true, so the SMS button works before any lookup has answered. Only the lookup reply
     * changes it, and a reply with a code other than 0 or 1 leaves it as it was.
     */
    private boolean isExist=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        // The title comes from the launching intent's content extra and is applied in initView,
        // which also needs ViewUtils.inject to have run first.
        checkInputFormat=CheckInputFormat.getInstance(this);
        mTitle=getIntent().getStringExtra("content");
        ViewUtils.inject(this);
        initView();
        getVerity();
    }

    private void initView() {
        mTittle.setText(mTitle);
        mBackImage.setOnClickListener(this);
        mGetMessageCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mGetImageCode.setOnClickListener(this);
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 11 characters, so retyping the last
                // digit sends another lookup; shorter or longer text sends none.
                if (s.toString().length()==11){
                    checkPhoneIsExist(s.toString());
                }
            }
        });
    }


    //检查用户名是否存在
    private void checkPhoneIsExist(String phone){
        Map<String, String> maps = new HashMap<>();
        maps.put("phone",phone);
        OkHttpUtils.postAsyn("https://www.shop.example/app/findUserByPhone.do", maps,
                new HttpCallback<BaseBean>(this,getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        super.onSuccess(baseBean);
                        // Code 0 means no user has this phone, and code 1 means one does.
                        if (baseBean.getCode()==0){
                            isExist=false;
                            ToastUtil.showToast(context,"该用户不存在！");

                        }else if (baseBean.getCode()==1){
                            isExist=true;
                        }
                    }
                });
    }


    private void getPhoneVerity(String phone) {
        // Both checks return early with nothing posted. The image code must be filled because the
        // SMS request sends it as numCode.
        if (!checkInputFormat.isMobileNO(phone)) return;
        if (!checkInputFormat.isEmpty(mImageCodeEidt.getText().toString(),"请输入图形验证码！")) return;

        Map<String,String> map=new HashMap<>();
        map.put("phone",phone);
        map.put("numCode",mImageCodeEidt.getText().toString());

        OkHttpUtils.postAsyn("https://www.shop.example/app/sms.do", map,
                new HttpCallback<BaseBean>(this,getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        super.onSuccess(baseBean);
                        if (baseBean.getCode()==0){
                            ToastUtil.showToast(context,"获取短信验证码成功！");
                            // The countdown is built with a 60000 ms total, a 1000 ms step and the
                            // SMS button's text view, and starts only after a code-0 reply.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(60000, 1000, mGetMessageCode);
                            timeCountUtil.start();
                        }else {
                            ToastUtil.showToast(context,baseBean.getMsg());
                        }
                    }
                });
    }

    private void getVerity(){
        String validCode= "https://www.shop.example/getValidCode.do";
        // Memory and disk caching are both off, so every call fetches a new image from the fixed
        // URL instead of showing the previous code from cache.
        Glide.with(this)
                .load(validCode)
                .skipMemoryCache(true)
                .transform( new MathExtend.GlideRoundTransform(context,50))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mGetImageCode);
    }

    private void submit(String phone,String numCode,String sms,String newPassword){
        // Checks run in this order and stop at the first that fails: phone format, image code, SMS
        // code, new password present, the numAndLetter check on it, confirmation present, and
        // finally equality of the two passwords.
        if (!checkInputFormat.isMobileNO(phone)) return;
        if (!checkInputFormat.isEmpty(numCode,"请输入图形验证码！")) return;
        if (!checkInputFormat.isEmpty(sms,"请输入手机验证码！")) return;
        if (!checkInputFormat.isEmpty(newPassword,"请输入新密码！")) return;
        if (!checkInputFormat.numAndLetter(newPassword)) return;
        if (!checkInputFormat.isEmpty(mSurePassEdit.getText().toString(),"请再次输入新密码！")) return;
        if (!newPassword.equals(mSurePassEdit.getText().toString())){
            ToastUtil.showToast(context,"两次密码输入不一致，请重新输入！");
            return;
        }

        Map<String,String> maps=new HashMap<>();
        maps.put("phone",phone);
        maps.put("numCode",numCode);
        maps.put("sms",sms);
        maps.put("newPassword",newPassword);
        maps.put("type","1");

        OkHttpUtils.postAsyn("https://www.shop.example/app/forget_pwd.do", maps,
                new HttpCallback<BaseBean>(this,getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        super.onSuccess(baseBean);
                        if (baseBean.getCode()==0){
                            ToastUtil.showToast(context,"修改成功！");
                            // The screen closes only on code 0; any other reply keeps the entered
                            // values except the image code.
                            finish();
                        }else {
                            // A failed submit loads a new image code and clears the typed one, so
                            // the next attempt is made against the fresh image.
                            getVerity();
                            mImageCodeEidt.setText(null);
                            ToastUtil.showToast(context,baseBean.getMsg());
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.p_get_image_code:
                getVerity();
                break;
            case R.id.p_get_message_code:
                // Blocks the SMS request only after a lookup has reported the phone unknown.
                if (!isExist){
                    ToastUtil.showToast(this,"该用户不存在！");
                    return;
                }
                getPhoneVerity(mPhoneEdit.getEditableText().toString());
                break;
            case R.id.p_submit:
                submit(mPhoneEdit.getEditableText().toString(),mImageCodeEidt.getEditableText().toString(),
                        mMessageCodeEdit.getEditableText().toString(),mNewPassEdit.getEditableText().toString());
                break;
        }
    }

}
