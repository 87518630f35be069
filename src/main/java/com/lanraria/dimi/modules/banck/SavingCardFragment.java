/*
 * Shows the signed-in user's saving cards, lets the user pick a default card, and offers an add
 * entry that is hidden once three or more cards are listed. Each time the fragment becomes
 * visible, getList posts a request for type "0" cards and refills dataList, the list the adapter
 * was given. The adapter reports taps on a card through itemClickListener, which asks for
 * confirmation, sends that card's id to the default-card endpoint, and reloads the list when the
 * call succeeds. Returning from AddCardActivity with result code 200 also triggers a full reload.
 */
package com.lanraria.dimi.modules.banck;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BanckBean;
import com.lanraria.dimi.bean.BanckListBean;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.modules.banck.adapter.SavingCarAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 储蓄卡fragment
 */

public class SavingCardFragment extends FragmentSupport implements View.OnClickListener {

    /**
     * ViewUtils.inject in onCreateView fills these injected views, so initView, called from
     * onViewCreated, can rely on them being set.
     */
    @ViewInject(R.id.s_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.update_binding)
    private TextView mUpdateBinding;
    @ViewInject(R.id.tip)
    private TextView mTip;
    private SavingCarAdapter adapter;
    /**
     * This list is handed to the adapter and is only changed in place, each change followed by
     * notifyDataSetChanged; the three-card limit for the add entry is also checked against it.
     */
    private ArrayList<BanckListBean> dataList = new ArrayList<>();
    /**
     * onClick switches this between 1 and 0 and passes it to the adapter; in the starting value 1
     * the button shows its binding label and the add entry may be visible.
     */
    private int EditType = 1;// 1添加 0编辑

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saving_card, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Every time the fragment becomes visible the list is fetched again from scratch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getList(true);
        }
    }

    private void initView() {
        mUpdateBinding.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The cast requires the hosting activity to be a BanckCenterActivity; any other host would
        // throw a ClassCastException here.
        adapter = new SavingCarAdapter((BanckCenterActivity) getActivity(), dataList, itemClickListener);
        mRecyclerView.setAdapter(adapter);
        mTip.setOnClickListener(this);
    }


    /**
     * 获取储蓄卡列表
     */
    public void getList(final boolean isClear) {
        Map<String, String> map = new HashMap<>();
        // The type value "0" selects saving cards; CreditCardFragment calls the same endpoint with
        // "1".
        map.put("type", "0");
        OkHttpUtils.postAsyn("https://www.cardservice.example/app/card/findByUserIdAndType.do", map, new HttpCallback<BanckBean>(getContext()) {
            @Override
            public void onSuccess(BanckBean bean) {
                super.onSuccess(bean);
                // The clear happens before the response code is checked, so with isClear true even
                // a failed response leaves the list empty.
                if (isClear) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (bean.getCode() == 0) {
                    if (bean.getData() != null) {
                        dataList.addAll(bean.getData());
                    }
                    mRecyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    // Visibility follows the cards in this response rather than the accumulated
                    // list; a null or empty data set hides the button.
                    if (bean.getData() == null || bean.getData().size() == 0) {
                        mUpdateBinding.setVisibility(View.GONE);
                    } else {
                        mUpdateBinding.setVisibility(View.VISIBLE);
                    }
                    // The check runs after the append, so it counts every entry in dataList; for
                    // example, a reload returning 3 cards gives a size of 3 and hides the add
                    // entry. Nothing in this method shows it again.
                    if (dataList.size() >= 3) {
                        mTip.setVisibility(View.GONE);
                    }

                } else if (bean.getCode() == 2) {
                    // Code 2 hides the change-binding button as well as showing the message; any
                    // other non-zero code only shows the message.
                    mUpdateBinding.setVisibility(View.GONE);
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_binding:
                // Entering edit mode relabels the button and hides the add entry. Leaving it
                // restores both (the add entry only below three cards). The adapter is given the
                // new mode after each switch.
                if (EditType == 1) {
                    EditType = 0;
                    mUpdateBinding.setText("完成");
                    mTip.setVisibility(View.GONE);
                } else {
                    EditType = 1;
                    mUpdateBinding.setText("变更绑定的储蓄卡");
                    mTip.setVisibility(dataList.size() >= 3 ? View.GONE : View.VISIBLE);
                }
                adapter.setEditType(EditType);
                break;
            case R.id.tip:// 绑定提示、添加
                // Request code 200 is the one onActivityResult checks for, and type "0" matches
                // the card type used by getList.
                Intent intent = new Intent(getActivity(), AddCardActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("name", ApplicationData.mCustomer.getName());
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * The adapter receives this in initView and calls bindBank with the row position of the card
     * the user chose.
     */
    private SavingCarAdapter.ItemClickListener itemClickListener = new SavingCarAdapter.ItemClickListener() {
        @Override
        public void bindBank(final int position) {
            new ConfirmDialog(getContext(), "确定绑定当前储蓄卡为默认的吗？",
                    new ConfirmDialog.DialogConfirmClick() {
                        @Override
                        public void ConfirmClick(Boolean confirmed) {
                            if (confirmed) {
                                Map<String, String> map = new HashMap<>();
                                // The position is looked up only after confirmation, so it indexes
                                // dataList as it stands at that moment.
                                map.put("cardId", dataList.get(position).getCardId());
                                OkHttpUtils.postAsyn("https://www.cardservice.example/app/card/defaultCode.do", map, new HttpCallback<ImageBean>(getContext(), getProgressDialog()) {
                                    @Override
                                    public void onSuccess(ImageBean bean) {
                                        super.onSuccess(bean);
                                        if (bean.getCode() == 0) {
                                            // After a successful change the list is fetched again
                                            // rather than updated locally, so the displayed
                                            // default always matches the server's answer.
                                            getList(true);
                                        } else {
                                            ToastUtil.showToast(getContext(), bean.getMsg());
                                        }
                                    }
                                });
                            }
                        }
                    }).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the add screen triggers a reload; any other result leaves the
        // list unchanged.
        if (requestCode == 200 && resultCode == 200) {
            getList(true);
        }
    }
}
