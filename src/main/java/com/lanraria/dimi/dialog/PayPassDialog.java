/*
 * A password dialog anchored to the bottom of the screen, where a KeyboardView writes input into a
 * list that a six-column grid renders. A callback reports either the finished password or a close.
 * The same pwdDatas list is handed to both RecyclerKeyboardAdapter and KeyboardUtil, so keyboard
 * input changes what the grid shows, and clearInput() resets both at once. The adapter exists only
 * after onCreate, so clearInput() must not be called before the dialog is first shown.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.nrecyclerview.NRecyclerView;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.personal.adapter.RecyclerKeyboardAdapter;
import com.lanraria.dimi.util.CommentUtility;
import com.lanraria.dimi.util.KeyboardUtil;
import com.lanraria.dimi.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @类的用途: 密码弹窗，底部弹出
 */

public class PayPassDialog extends Dialog implements View.OnClickListener {

    private RecyclerKeyboardAdapter mAdapter;
    /**
     * Shared and mutated by KeyboardUtil, and read by the adapter. It is never reassigned, so both
     * keep the same instance.
     */
    private List<String> pwdDatas = new ArrayList<>();
    private DialogBtnListener mListener;

    public PayPassDialog(Context context, DialogBtnListener listener) {
        super(context, R.style.DialogStyleBottom);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_pay_pass);
        initView();
    }

    private void initView() {
        ImageView close = (ImageView) findViewById(R.id.ppp_close);
        NRecyclerView nRecyclerView = (NRecyclerView)findViewById(R.id.ppp_recycler);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.pop_keyboard_view);

        // Six columns match the six-entry refresh limit in onChange, which keeps all entries on
        // one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);

        nRecyclerView.addItemDecoration(new SpaceItemDecoration(CommentUtility.dip2px(getContext(), 4)));
        nRecyclerView.setLayoutManager(layoutManager);
        nRecyclerView.setPullRefreshEnabled(false);
        nRecyclerView.setLoadingMoreEnabled(false);

        mAdapter = new RecyclerKeyboardAdapter(getContext(), pwdDatas);
        nRecyclerView.setAdapter(mAdapter);

        close.setOnClickListener(this);

        KeyboardUtil keyboardUtil = new KeyboardUtil(keyboardView, getContext(), pwdDatas);
        keyboardUtil.setListener(new KeyboardUtil.KeyBoardListener() {
            @Override
            public void onChange() {
                // The grid redraws only while the adapter reports at most six entries, so
                // keystrokes beyond six leave it unchanged.
                if(mAdapter.getDatas().size() <= 6){
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                // The dialog stays open after completion; the listener decides whether to dismiss
                // it or to call clearInput() for another attempt.
                mListener.complete(mAdapter.getData());
            }
        });

        setViewLocation();
    }

    /**
     * 设置位置
     */
    private void setViewLocation() {
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applying the edited attributes makes the window span the full width at the bottom, while
        // its height follows the content.
        onWindowAttributesChanged(lp);
    }

    /**
     * 清空输入的信息
     */
    public void clearInput() {
        pwdDatas.clear();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ppp_close:
                // The listener is notified before the dialog is dismissed.
                mListener.cancel();
                dismiss();
                break;
        }
    }

    public interface DialogBtnListener {
        void complete(String password);

        void cancel();
    }
}
