/*
 * Login screen that checks the phone number and password and posts them to the server. On success
 * it saves the account, keeps the returned customer in ApplicationData.mCustomer, sets push tags
 * and opens the main screen. The last account is read from preferences to prefill the field, and a
 * text watcher shows the clear button only while that field has text. A registration that returns
 * result code 200 goes through the same tag and main-screen step, using ApplicationData.mCustomer.
 * Pressing back twice within two seconds ends the process.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.PreferUtil;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.lg_login_accounts)
    private EditText EtAccounts;
    @ViewInject(R.id.lg_password_hint)
    private EditText EtPassword;
    @ViewInject(R.id.lg_login_btn)
    private TextView BtnLogin;
    @ViewInject(R.id.lg_register)
    private RelativeLayout mRegister;
    @ViewInject(R.id.lg_forget_password)
    private TextView mForgetPassword;
    @ViewInject(R.id.l_show_pass)
    private ImageView mShowPass;
    @ViewInject(R.id.l_delete_accounts)
    private ImageView mDeleteAccounts;

    /**
     * Obtained in onCreate and used by submit for all input checks.
     */
    private CheckInputFormat checkInputFormat;
    /**
     * Flips on every tap of the eye icon: when true the tap shows the password in plain text, when
     * false it masks it. It starts false, so the first tap applies masking.
     */
    private Boolean hasShow = false;
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkInputFormat = CheckInputFormat.getInstance(this);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    private void initData() {
        // An empty default means nothing was stored, so the length check below hides the clear
        // button.
        String accounts = PreferUtil.getPrefString(this, Constant.ACCOUNT, "");
        EtAccounts.setText(accounts);
        if (accounts.length() > 0) {
            mDeleteAccounts.setVisibility(View.VISIBLE);
        } else {
            mDeleteAccounts.setVisibility(View.GONE);
        }
    }

    private void initView() {
        BtnLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mShowPass.setOnClickListener(this);
        mDeleteAccounts.setOnClickListener(this);

        /*文本监听器*/
        EtAccounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")) {
                    mDeleteAccounts.setVisibility(View.GONE);
                } else {
                    mDeleteAccounts.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lg_login_btn:
                submit();
                break;
            case R.id.lg_register:
                // Request code 200 is matched in onActivityResult, which logs in directly after a
                // successful registration.
                startActivityForResult(new Intent(context, RegisterActivity.class), 200);
                break;
            case R.id.lg_forget_password:
                intent = new Intent(context, ResetPassActivity.class);
                intent.putExtra("content", "忘记密码");
                startActivity(intent);
                break;
            case R.id.l_show_pass:
                if (hasShow) {
                    mShowPass.setImageResource(R.mipmap.pass_display);
                    EtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mShowPass.setImageResource(R.mipmap.pass_hide);
                    EtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                hasShow = !hasShow;
                break;
            case R.id.l_delete_accounts:
                // The watcher sees the empty text and hides the clear button.
                EtAccounts.setText("");
                break;
        }
    }

    /**
     * 提交用户信息
     */
    private void submit() {
        // validate
        final String mName = EtAccounts.getEditableText().toString();
        String password = EtPassword.getEditableText().toString();

        // The checks run in order: phone format, non-empty password, then password characters. The
        // first one that fails stops submit before any request is made.
        if (!checkInputFormat.isMobileNO(mName))
            return;
        if (!checkInputFormat.isEmpty(password, "请输入密码！"))
            return;
        if (!checkInputFormat.numAndLetter(password))
            return;

        Map<String, String> param = new HashMap<>();
        param.put("phone", mName);
        param.put("password", password);

        String postsUrl = "https://www.mealshop.example/app/login.do";
        OkHttpUtils.postAsyn(postsUrl, param, new HttpCallback<CenterBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean centerBean) {
                super.onSuccess(centerBean);
                // Code 0 is success; any other code shows the server message and leaves the user
                // on this screen.
                if (centerBean.getCode() == 0) {
                    ToastUtil.showToast(LoginActivity.this.context, "登录成功！");
                    // Saved only after a successful login, so the next launch prefills the last
                    // working account.
                    PreferUtil.setPrefString(LoginActivity.this, Constant.ACCOUNT, mName);
                    ApplicationData.mCustomer = centerBean.getData();
                    setJPushTag(centerBean.getData().getId());

                    startActivity(new Intent(LoginActivity.this.context, MainActivity.class));
                    LoginActivity.this.finish();
                } else {
                    ToastUtil.showToast(LoginActivity.this.context, centerBean.getMsg());
                }
            }
        });
    }

    /**
     * 设置极光Tag
     */
    private void setJPushTag(int id) {
        // 极光推送tag，按用户id设置
        Set<String> tags = new LinkedHashSet<>();
        // Five tags per user id with suffixes 0 to 4; id 42 gives pro_42_0 through pro_42_4, in
        // insertion order.
        tags.add("pro_" + id + "_" + 0);
        tags.add("pro_" + id + "_" + 1);
        tags.add("pro_" + id + "_" + 2);
        tags.add("pro_" + id + "_" + 3);
        tags.add("pro_" + id + "_" + 4);
        // The 1 is the sequence number passed to the push library with this tag request.
        JPushInterface.setTags(context, 1, tags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads ApplicationData.mCustomer to set the tags, so it relies on registration having
        // filled that field before it returned 200.
        if (requestCode == 200 && resultCode == 200) {
            setJPushTag(ApplicationData.mCustomer.getId());

            startActivity(new Intent(context, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows the toast again and restarts
            // the window. A second press within it exits the process; e.g. presses 1.5 s apart
            // exit, presses 3 s apart only toast.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(this, "再按一次返回桌面");
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Consuming the back key keeps the default handler from closing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
