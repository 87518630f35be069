/*
 * Builds, but does not show, a popup for setting or changing a bank card, with a list whose rows
 * come from the caller's CashierAdapter. One click listener from the caller is wired to the close
 * icon, the forget link and the close text. That listener must tell them apart by view id, and the
 * caller must show and dismiss the returned window itself.
 */
package com.lanraria.dimi.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.github.nrecyclerview.NRecyclerView;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.cashier.adapter.CashierAdapter;
import com.lanraria.dimi.util.CommentUtility;
import com.lanraria.dimi.util.SpaceItemDecoration;

public class MinePopup {

    //设置或修改银行卡
    public static PopupWindow UpdateBanck(final Activity context, CashierAdapter adapter,
                                          View.OnClickListener onClickListener) {
        // Inflating with a null parent ignores the layout root's own size attributes, so the width
        // and height passed to the window below decide the size.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_update_banck, null, false);
        popupView.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.tv_forget).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.tv_close).setOnClickListener(onClickListener);
        NRecyclerView recyclerView = (NRecyclerView) popupView.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommentUtility.dip2px(context,4)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The window spans the full width and wraps its height to the content; the final true
        // makes it focusable so it receives key input such as the back key.
        PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setContentView(popupView);// 设置View
        window.setAnimationStyle(R.style.PopupAnimation);// 设置动画
        window.setFocusable(true);// 获取焦点
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));// 设置背景色防止出现黑影

        window.update();
        window.setOutsideTouchable(true);// 点击外部关闭
        window.setTouchable(true);
        return window;
    }
}
