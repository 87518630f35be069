/*
 * Screen for changing a password by phone, where the phone number is shown from the stored
 * customer record and the user supplies an image code, an SMS code and a new password. onCreate
 * injects the views, wires the click handlers and loads a fresh image code. Requesting an SMS
 * sends the phone number and image code to the server and, on success, starts a 60-second
 * countdown on the SMS button. Submitting checks all four inputs in order, then posts them with
 * type "2". On success it closes the screen and reloads the customer record into ApplicationData.
 */
package com.lanraria.dimi.modules.personal;

import android.os.Bundle;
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
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.TimeCountUtil;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePayWordActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)//顶部返回
    private ImageView mBackImage;
    @ViewInject(R.id.uw_new_pass_eidt)//新密码
    private EditText mNewPass;
    @ViewInject(R.id.uw_get_image_code)//获取图形验证码
    private ImageView mGetImgCode;
    @ViewInject(R.id.uw_get_message_code)//获得手机验证码
    private TextView mGetPhoneCode;
    @ViewInject(R.id.top_title)//头部标题
    private TextView mTittle;
    @ViewInject(R.id.uw_phone_eidt)//手机
    private TextView mPhone;
    @ViewInject(R.id.uw_message_code_eidt)//手机短信验证码
    private EditText mPhoneCode;
    @ViewInject(R.id.uw_image_code_eidt)//图形验证码
    private EditText mImgCode;
    @ViewInject(R.id.uw_submit)//修改提交
    private TextView mSubmit;

    private CheckInputFormat checkInputFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_word);
        // Obtained before the views are injected, so it is ready before any click can reach
        // getPhoneVerity or submit.
        checkInputFormat=CheckInputFormat.getInstance(this);
        // Must run before initView, because the @ViewInject fields stay null until injection fills
        // them.
        ViewUtils.inject(this);
        initView();
        //初始化验证码
        getVerity();
    }

    private void initView(){
        mTittle.setText(R.string.s_modify_play);
        //顶部返回键
        mBackImage.setOnClickListener(this);
        mGetImgCode.setOnClickListener(this);
        mGetPhoneCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mPhone.setText(ApplicationData.mCustomer.getUserPhone());
    }

    /**
     * 图片验证码
     */
    private void getVerity() {
        // Skipping both the memory cache and the disk cache makes every call fetch a new image
        // from the same URL; with caching, a refresh would show the old code again.
        Glide.with(this)
                .load("https://www.app.example/getValidCode.do")
                .skipMemoryCache(true)
                .transform(new MathExtend.GlideRoundTransform(context, 50))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mGetImgCode);
    }

    //获取验证码：获取短信
    private void getPhoneVerity(){
        String strPhone=mPhone.getText().toString(),strImg=mImgCode.getText().toString(),mToast="请输入图形验证码！";
        // isMobileNO gates the request; a false result returns early and no request is made.
        if(!checkInputFormat.isMobileNO(strPhone)){
            return;
        }
        // isEmpty is given the message for this field and must return true for the code to go on;
        // a false result returns early.
        if(!checkInputFormat.isEmpty(strImg,mToast)){
            return;
        }
        Map<String,String>map=new HashMap<>();
        map.put("phone",strPhone);
        map.put("numCode",strImg);
        OkHttpUtils.postAsyn("https://www.app.example/app/sms.do", map, new HttpCallback<BaseBean>(this,  getProgressDialog()){
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if(bean.getCode()==0){
                    ToastUtil.showToast(context,"获取短信验证码成功！");
                    // Counts down 60000 ms in 1000 ms ticks on the SMS button, which is 60
                    // one-second steps.
                    new TimeCountUtil(60000, 1000, mGetPhoneCode).start();
                }else {
                    ToastUtil.showToast(context,bean.getMsg());
                }
            }
        });
    }

    //验证提交
    private void submit(){
        // Each check below returns on its first failure, so only the first bad field stops the
        // submit. The order is phone, image code, SMS code, new password, then the nInputNumer
        // rule on the new password.
        String strPhone=mPhone.getText().toString(),strImg=mImgCode.getText().toString(),strMsg=mPhoneCode.getText().toString(),strNewPas=mNewPass.getText().toString(), toast = "请输入手机验证码！";
        if(!checkInputFormat.isMobileNO(strPhone)){
            return;
        }
        if(!checkInputFormat.isEmpty(strImg,"请输入图形验证码！")){
            return;
        }
        if(!checkInputFormat.isEmpty(strMsg,toast)){
            return;
        }
        if(!checkInputFormat.isEmpty(strNewPas,"请输入新密码！")){
            return;
        }
        if(!checkInputFormat.nInputNumer(strNewPas)){
            return;
        }
        Map<String,String>map=new HashMap<>();
        map.put("phone",strPhone);
        map.put("numCode",strImg);
        map.put("sms",strMsg);
        map.put("newPassword",strNewPas);
        map.put("type","2");
        OkHttpUtils.postAsyn("https://www.app.example/app/update_pwd.do", map, new HttpCallback<BaseBean>(UpdatePayWordActivity.this,  getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if(bean.getCode()==0){
                    ToastUtil.showToast(context,"修改成功！");
                    // The screen closes first, and getCenter then runs its request from the
                    // finishing activity. Its result only replaces ApplicationData.mCustomer, so
                    // it does not need this screen's views.
                    UpdatePayWordActivity.this.finish();
                    getCenter();
                }else{
                    // A failed submit loads a new image and empties its field, so the user has to
                    // type the code from the new image before trying again.
                    getVerity();
                    mImgCode.setText(null);
                    ToastUtil.showToast(context,bean.getMsg());
                }
            }
        });
    }

    //获取个人信息
    private void getCenter(){
        // Posts with no parameters; the customer record is swapped in only when the response code
        // is 0 and is left as it was otherwise.
        OkHttpUtils.postAsyn("https://www.app.example/app/getuser.do", null, new HttpCallback<CenterBean>(getContext(), getProgressDialog()){
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                if(bean.getCode()==0){
                    ApplicationData.mCustomer=bean.getData();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back://顶部返回
                this.finish();
                break;
            case R.id.uw_get_image_code://图形验证码
                getVerity();
                break;
            case R.id.uw_get_message_code://手机短信验证码
                getPhoneVerity();
                break;
            case R.id.uw_submit://修改密码
                submit();
                break;
            default:
                break;
        }
    }
}
