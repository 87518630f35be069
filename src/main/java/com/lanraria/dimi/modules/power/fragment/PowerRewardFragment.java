/*
 * Shows a single, unpaged list of records fetched with request type "3", and opens a detail screen
 * when a row is tapped. onCreateView inflates the layout and injects the list view, then
 * onViewCreated builds the adapter over the shared dataList. Each time the fragment becomes
 * visible, initData clears the list and posts a fresh request, and the results are appended.
 * Pull-to-refresh and load-more are switched off, so becoming visible is what reloads the list.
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

public class PowerRewardFragment extends FragmentSupport {

    @ViewInject(R.id.mb_listview)
    private NRecyclerView mRecyclerView;

    private PowerItemAdapter mAdapter;
    /**
     * Set once onViewCreated has built the adapter; setUserVisibleHint can fire before the view
     * exists, so initData checks this before touching mAdapter or mRecyclerView.
     */
    private boolean isInitPage = false;

    /**
     * The adapter holds this same list, so clearing or appending here changes what the rows show
     * once notifyDataSetChanged runs.
     */
    private ArrayList<PowerBean.DataBean> dataList = new ArrayList<>();
    private View view;

    public static Fragment getInstance() {
        return new PowerRewardFragment();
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
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, not just the first, so returning to this page discards
        // the rows and fetches them again.
        if (isVisibleToUser) {
            initData();
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new PowerItemAdapter(getContext(), dataList, mItemClick);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initData() {
        dataList.clear();
        // Before the view exists mAdapter is still null, but the list is cleared and fetched
        // anyway; the adapter created later in initView wraps the same list and picks up the rows.
        if (isInitPage) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setNoMore(false);
        }
        getDataList();
    }


    private PowerItemAdapter.OnItemClick mItemClick = new PowerItemAdapter.OnItemClick() {
        @Override
        public void onClick(int position) {
            // The tapped row's status goes along as a string, together with the same type "3" that
            // the list request used.
            startActivity(new Intent(getActivity(), PowerRecordDetailActivity.class)
                    .putExtra("type", "3")
                    .putExtra("status", String.valueOf(dataList.get(position).getStatus())));
        }
    };

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        OkHttpUtils.postAsyn("https://www.app-host.example/chr/getCHRInfo.do", map, new HttpCallback<PowerBean>(getActivity()) {
            @Override
            public void onSuccess(PowerBean response) {
                super.onSuccess(response);
                // A nonzero code or an empty or missing data list leaves the cleared list empty
                // and shows no message.
                if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                    dataList.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


}
