package com.lanraria.dimi.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.lanraria.dimi.dialog.LoadingDialog;

/**
 * Fragment 基类
 */
public class FragmentSupport extends Fragment{
    protected Activity mActivity;
    protected Dialog dialog = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires an Activity host, since the cast fails for any other Context.
        mActivity = (Activity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mActivity is already set. The dialog is built here but not
        // shown until showProgressDialog.
        initProgressDialog();
    }





    /**
     * 加载框
     */
    private void initProgressDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(mActivity,"载入中...");
        }
    }

    /**
     * Builds a dialog only when none is held, then shows it. A held one, including the one from
     * onCreate, is shown as it is and not replaced.
     */
    @SuppressWarnings("unused")
    public void showProgressDialog() {
        if (dialog == null) {
            dialog =
                    LoadingDialog.createLoadingDialog(getContext(),"载入中...");
        }
        dialog.show();
    }

    @SuppressWarnings("unused")
    public void showProgressDialog(String msg) {
        if (dialog == null) {
            dialog =
                    LoadingDialog.createLoadingDialog(getContext(),msg);

        }
        dialog.show();
    }

    @SuppressWarnings("unused")
    public void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference lets the next show or get call build a fresh dialog.
            dialog = null;
        }

    }

    /**
     * Returns the held dialog, building one on the Activity if needed. It is never shown here.
     */
    public Dialog getProgressDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(mActivity,"载入中...");
        }
        return dialog;
    }


    @SuppressWarnings("unused")
    public Dialog getProgressDialog(String msg) {
        if (dialog == null) {
            dialog =
                    LoadingDialog.createLoadingDialog(mActivity,msg);
        }
        return dialog;
    }
}
