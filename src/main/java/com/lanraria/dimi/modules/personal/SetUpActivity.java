/*
 * Builds the settings screen: it shows the app version and the current cache size, and sends taps
 * on the settings rows to other screens, to a cache-clearing confirmation or to a logout
 * confirmation. Logout posts a request and, when the result code is zero, broadcasts status 1 and
 * starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP. onBroadcastReceive finishes
 * this screen when status 1 arrives. The cache label that initView writes is read back later by
 * clearCache to decide whether there is anything to clear.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.app.CommonBroadcast;
import com.lanraria.dimi.bean.BanckBean;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.AboutUsActivity;
import com.lanraria.dimi.ui.activity.AddressListActivity;
import com.lanraria.dimi.util.DataCleanManager;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

public class SetUpActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView  mTittle;
    @ViewInject(R.id.tv_crean)
    private TextView  mTvClear;
    @ViewInject(R.id.s_update_number)
    private TextView  mUpdateNumber;
    /**
     * Cache size text from DataCleanManager. It stays null if the lookup throws.
     */
    private String cachSize;


    /**
     * Row ids that initView wires to onClick in one loop. Each id must exist in activity_setup, or
     * findViewById returns null.
     */
    private int[] cheakId = {R.id.s_modify_pass, R.id.s_modify_play, R.id.s_adress, R.id.s_clear_cache, R.id.s_update, R.id.s_about, R.id.sign_out};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Injection must run after setContentView so the @ViewInject fields find their views, and
        // before initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.c_set);
        mBackImage.setOnClickListener(this);
        mUpdateNumber.setText("V" + MathExtend.getAppVersionName(this));
        try {
            cachSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This text also serves as the state that clearCache inspects later.
        mTvClear.setText(cachSize);
        for (int id : cheakId) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: finish(); break;
            case R.id.s_modify_pass:startActivity(new Intent(this, ModifyPassActivity.class)); break;
            case R.id.s_modify_play:startActivity(new Intent(this, UpdatePayWordActivity.class)); break;
            case R.id.s_adress: startActivity(new Intent(context, AddressListActivity.class)); break;
            case R.id.s_clear_cache: clearCache(); break;
            case R.id.s_about:startActivity(new Intent(context, AboutUsActivity.class)); break;
            case R.id.sign_out: outLogin(); break;
        }

    }

    private void outLogin() {
        new ConfirmDialog(context, "确定要退出登录吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean result) {
                if (result) {
                    // The logout request is sent with null params, so it carries no form fields.
                    // The progress dialog from getProgressDialog is handed to the callback.
                    OkHttpUtils.postAsyn("https://www.app-host.example/app/logOut.do", null, new HttpCallback<BanckBean>(SetUpActivity.this, getProgressDialog()) {
                        @Override
                        public void onSuccess(BanckBean bean) {
                            super.onSuccess(bean);
                            // Code 0 means success. Any other code only shows the server's
                            // message.
                            if (bean.getCode() == 0) {
                                restartApplication();
                                ToastUtil.showToast(SetUpActivity.this, "退出登录成功，请重新登录！");
                            } else {
                                ToastUtil.showToast(SetUpActivity.this, bean.getMsg());
                            }
                        }
                    });
                }
            }
        }).show();

    }

    private void restartApplication() {
        // The broadcast goes out before the relaunch. Status 1 is the value that
        // onBroadcastReceive below reacts to.
        sendUpdatePassBroadcast(1);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP brings the launch activity forward and removes the activities above it if it
        // is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void sendUpdatePassBroadcast(int status) {
        Intent intent = new Intent();
        intent.putExtra("Broadcast_SGongdooCar_Type", status);
        intent.setAction("Broadcast_SGongdooCar");
        // 发广播
        CommonBroadcast.sendBroadcast(this.getApplicationContext(), intent);
    }

    @Override
    protected void onBroadcastReceive(int status, Intent intent) {
        super.onBroadcastReceive(status, intent);
        // Only status 1, the value sent by restartApplication, closes this screen. Other values
        // are left to the superclass handling.
        if (status == 1) {
            finish();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        new ConfirmDialog(context, "确定要清空缓存吗？", new ConfirmDialog.DialogConfirmClick() {
            @Override
            public void ConfirmClick(Boolean result) {
                if (result) {
                    String cacheSize = mTvClear.getText().toString();
                    // This check depends on the exact text that DataCleanManager produced for an
                    // empty cache. Any other text goes on to clearing.
                    if (cacheSize.equals("0.00KB")) {
                        ToastUtil.showToast(SetUpActivity.this, "没有缓存了，不需要清理了");
                    } else {
                        DataCleanManager.clearAllCache(SetUpActivity.this);
                        // The label switches to a fixed string resource rather than a recomputed
                        // size.
                        mTvClear.setText(getString(R.string.clear_cache_text));
                        ToastUtil.showToast(SetUpActivity.this, "清除缓存成功！");
                    }
                }
            }
        }).show();
    }

}
