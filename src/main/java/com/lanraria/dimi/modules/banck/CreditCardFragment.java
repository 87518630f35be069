/*
 * Shows the signed-in user's credit cards in a vertical list, with an edit-mode toggle and an
 * entry point for adding a card. Each time the fragment becomes visible, getList posts a request
 * for type "1" cards and refills dataList, the list the adapter was given. The adapter reports
 * delete taps through mlistener, which confirms with a dialog, asks the server to remove that
 * card, and then reloads the whole list. Returning from AddCardActivity with result code 200 also
 * reloads the list, so every change on the server is followed by a full refetch.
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
import com.lanraria.dimi.modules.banck.adapter.CreditCarAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreditCardFragment extends FragmentSupport implements View.OnClickListener {
    /**
     * ViewUtils.inject in onCreateView fills these injected views, so they stay null until then;
     * initView therefore runs from onViewCreated, which comes after that call.
     */
    @ViewInject(R.id.e_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.edit_card)
    private TextView mUpdateBinding;
    @ViewInject(R.id.tip)
    private TextView mTip;
    private CreditCarAdapter adapter;
    /**
     * This list is handed to the adapter in initView and is only changed in place, each change
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<BanckListBean> dataList = new ArrayList<>();
    /**
     * Only onClick changes this value, switching it between 1 and 0 and passing it to the adapter
     * through setEditType; in the starting value 1 the add entry is visible.
     */
    private int EditType = 1;// 1添加 0编辑

    protected boolean isInit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    /**
     * Every time the fragment becomes visible the list is fetched again from scratch, replacing
     * whatever is shown.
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
        mTip.setVisibility(View.VISIBLE);
        mTip.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter = new CreditCarAdapter(getContext(), dataList,mlistener);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取信用卡列表
     */
    public void getList(final boolean isClear) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        // The type value "1" selects credit cards; SavingCardFragment calls the same endpoint with
        // "0".
        OkHttpUtils.postAsyn("https://www.cardservice.example/app/card/findByUserIdAndType.do", map, new HttpCallback<BanckBean>(getContext()) {
            @Override
            public void onSuccess(BanckBean bean) {
                super.onSuccess(bean);
                // The clear happens before the response code is checked, so with isClear true a
                // failed response still leaves the list empty.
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
                    // Visibility follows the cards in this response, not the accumulated list; a
                    // null or empty data set hides the edit button.
                    if (bean.getData() == null || bean.getData().size() == 0) {
                        mUpdateBinding.setVisibility(View.GONE);
                    } else {
                        mUpdateBinding.setVisibility(View.VISIBLE);
                    }
                } else if (bean.getCode() == 2) {
                    // Code 2 hides the edit button as well as showing the server message; any
                    // other non-zero code only shows the message and leaves the button as it was.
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
            case R.id.edit_card:
                if (EditType == 1) {
                    EditType = 0;
                    mUpdateBinding.setText("完成");
                    mTip.setVisibility(View.GONE);
                } else {
                    EditType = 1;
                    mUpdateBinding.setText("编辑");
                    mTip.setVisibility(View.VISIBLE);
                }
                adapter.setEditType(EditType);
                break;
            case R.id.tip:
                // Request code 200 is the one onActivityResult checks for, and type "1" matches
                // the card type used by getList.
                Intent intent = new Intent(getActivity(), AddCardActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("name", ApplicationData.mCustomer.getName());
                startActivityForResult(intent, 200);
                break;
        }
    }
    /**
     * The adapter receives this in initView and calls delete with the row position of the tapped
     * card.
     */
    private CreditCarAdapter.ItemClickListener mlistener = new CreditCarAdapter.ItemClickListener() {
        @Override
        public void delete(final int position) {
            new ConfirmDialog(getContext(), "确定要删除当前信用卡吗？",
                    new ConfirmDialog.DialogConfirmClick() {
                        @Override
                        public void ConfirmClick(Boolean confirmed) {
                            if (confirmed) {
                                Map<String, String> map = new HashMap<>();
                                // The position is looked up when the user confirms, so it indexes
                                // dataList as it stands at that moment.
                                map.put("cardId",dataList.get(position).getCardId());
                                OkHttpUtils.postAsyn("https://www.cardservice.example/app/card/removecreditcard.do", map, new HttpCallback<ImageBean>(getContext(),getProgressDialog()) {
                                    @Override
                                    public void onSuccess(ImageBean bean) {
                                        super.onSuccess(bean);
                                        if (bean.getCode() == 0) {
                                            // The row is not removed locally; after a successful
                                            // removal the whole list is fetched again with isClear
                                            // true.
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
        // Only result code 200 from the add screen triggers a reload; cancelling or any other
        // result leaves the list unchanged.
        if (requestCode == 200 && resultCode == 200) {
            getList(true);
        }
    }
}
