/*
 * Base activity that registers a receiver for CommonBroadcast.BROADCAST_ACTION for the activity's
 * whole life and passes each broadcast's type extra to onBroadcastReceive, which subclasses
 * override. It also keeps at most one loading dialog per activity. Subclasses that override
 * onCreate or onDestroy must call super, or the receiver is never registered or is left
 * registered.
 */
package com.lanraria.dimi.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanraria.dimi.dialog.LoadingDialog;

/**
 * Activity 基类
 */
public class ActivitySupport extends AppCompatActivity implements ISupport {
    protected Context context;
    private Dialog dialog = null;

    /**
     * If the broadcast has no type extra, the status passed on is 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(intent.getIntExtra(CommonBroadcast.BROADCAST_ACTION_TYPE, 0), intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(CommonBroadcast.BROADCAST_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 收到 CommonBroadcast 广播
     */
    protected void onBroadcastReceive(int status, Intent intent) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * 加载框
     */
    public Dialog getProgressDialog() {
        return getProgressDialog("载入中...");
    }

    /**
     * Creates the dialog only on the first call; later calls return that same dialog and ignore
     * msg.
     */
    public Dialog getProgressDialog(String msg) {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, msg);
        }
        return dialog;
    }

    /**
     * Creates and shows a dialog only when none exists yet; if getProgressDialog already made one,
     * this call shows nothing.
     */
    public void showProgressDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "载入中...");
            dialog.show();
        }
    }
}
