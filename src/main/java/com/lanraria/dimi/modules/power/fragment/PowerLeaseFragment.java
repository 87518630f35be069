/*
 * Lists the user's type 2 records from the record info service, reloading them in full whenever
 * the fragment becomes visible, because pull-refresh and load-more are disabled. initData empties
 * the shared dataList, and getDataList appends the reply to it. Tapping a row opens
 * PowerRecordDetailActivity with type 2 and the row's status as text.
 */
package com.lanraria.dimi.modules.power.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.PowerBean;
import com.lanraria.dimi.modules.power.PowerRecordDetailActivity;
import com.lanraria.dimi.modules.power.adapter.PowerItemAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PowerLeaseFragment extends FragmentSupport {

    @ViewInject(R.id.mb_listview)
    private NRecyclerView mRecyclerView;
    private PowerItemAdapter mAdapter;
    private boolean isInitPage = false;
    /**
     * Shared with the adapter; edits here followed by notifyDataSetChanged are what update the
     * rows.
     */
    private ArrayList<PowerBean.DataBean> dataList = new ArrayList<>();
    private View view;

    private PowerItemAdapter.OnItemClick mItemClick = new PowerItemAdapter.OnItemClick() {
        @Override
        public void onClick(int position) {
            // position indexes dataList directly, the same list the adapter displays.
            startActivity(new Intent(getActivity(), PowerRecordDetailActivity.class).putExtra("type", "2").putExtra("status",String.valueOf(dataList.get(position).getStatus())));
        }
    };

    /**
     * Returns a new fragment; it relies on the implicit public no-argument constructor, which lets
     * the system recreate it.
     */
    public static Fragment getInstance() {
        return new PowerLeaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_power, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Set after initView so initData touches mAdapter only once it exists.
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The list is fetched again every time the fragment is shown.
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With both gestures off, visibility changes are the only trigger for reloading.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new PowerItemAdapter(getContext(), dataList, mItemClick);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        // Emptied before the request so appended reply rows do not pile on top of an earlier
        // visit's rows.
        dataList.clear();
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setNoMore(false);
        }
        getDataList();
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        OkHttpUtils.postAsyn("https://www.power-shop.example/chr/getCHRInfo.do", params,
                new HttpCallback<PowerBean>(getActivity()) {
                    @Override
                    public void onSuccess(PowerBean response) {
                        super.onSuccess(response);
                        // Rows are added only on code 0 with a non-null, non-empty list; otherwise
                        // the list stays empty after the clear.
                        if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                            dataList.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }
}
