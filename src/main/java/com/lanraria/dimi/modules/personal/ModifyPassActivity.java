/*
 * Lets a user change their password through two input fields with show/hide toggles, checks both
 * values locally, then posts them to the server. onCreate inflates the layout, gets the shared
 * input checker and only then injects the annotated views, so that initView can attach listeners
 * to them. onClick dispatches by view id, and the submit id runs getSubmit. On a zero response
 * code, the user is sent to the login screen in a fresh task.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPassActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.input_password)
    private EditText mInputPass;
    @ViewInject(R.id.input_password_pass)
    private ImageView mInputPasswordPass;
    @ViewInject(R.id.input_new_password)
    private EditText mInputNewPass;
    @ViewInject(R.id.input_new_password_pass)
    private ImageView mInputNewPasswordPass;
    @ViewInject(R.id.submit)
    private TextView mSubmit;
    /**
     * Both visibility toggles share this flag, so a tap on either eye icon flips it and the next
     * tap on the other icon starts from the flipped state. It starts false, so the first tap masks
     * the field and sets the flag to true.
     */
    private Boolean hasShow = false;
    private CheckInputFormat checkInputFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        checkInputFormat = CheckInputFormat.getInstance(this);
        // Must run after setContentView, because the annotated fields are looked up in the
        // inflated layout; if initView ran first, its views would still be null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        mTopTitle.setText(R.string.s_modify_pass);
        mInputPasswordPass.setOnClickListener(this);
        mInputNewPasswordPass.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.input_password_pass:
                // True means the field is currently masked, so this branch reveals the text and
                // shows the display icon; false masks it with the standard password transformation
                // and shows the hide icon.
                if (hasShow) {
                    mInputPasswordPass.setImageResource(R.mipmap.pass_display);
                    mInputPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mInputPasswordPass.setImageResource(R.mipmap.pass_hide);
                    mInputPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                hasShow = !hasShow;
                break;
            case R.id.input_new_password_pass:
                if (hasShow) {
                    mInputNewPasswordPass.setImageResource(R.mipmap.pass_display);
                    mInputNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mInputNewPasswordPass.setImageResource(R.mipmap.pass_hide);
                    mInputNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                hasShow = !hasShow;
                break;
            case R.id.submit:
                getSubmit();
                break;
            default:
                break;
        }
    }

    private void getSubmit() {
        String passOld = mInputPass.getText().toString();
        String passNew = mInputNewPass.getText().toString();
        // The checks run in order and stop at the first one that returns false: old password
        // present, old password format, new password present, new password format, then old and
        // new must differ. No request is sent unless all five pass.
        if (!checkInputFormat.isEmpty(passOld, "请输入原始密码")) return;
        if (!checkInputFormat.numAndLetter(passOld)) return;
        if (!checkInputFormat.isEmpty(passNew, "请输入新密码")) return;
        if (!checkInputFormat.numAndLetter(passNew)) return;
        if (!checkInputFormat.checkDifferent(passOld, passNew)) return;
        Map<String, String> map = new HashMap<>();
        map.put("userPassword", passOld);
        map.put("newPassword", passNew);
        map.put("type", "1");
        OkHttpUtils.postAsyn("https://www.app-host.example/app/update_pwd.do", map, new HttpCallback<CenterBean>(
                this, getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                // Only a code of 0 counts as success; any other code shows the server's message
                // and leaves the user on this screen with the inputs intact.
                if (bean.getCode() == 0) {
                    ToastUtil.showToast(ModifyPassActivity.this, "修改密码成功，请重新登录");
                    Intent intent = new Intent(ModifyPassActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task. Login becomes the only screen, so Back cannot return to the pages
                    // reached while signed in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(ModifyPassActivity.this, bean.getMsg());
                }
            }
        });
    }
}
