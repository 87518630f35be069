/*
 * Shows the list of payment channels returned by findPassWay.do, requested once with status "0".
 * onCreate sets up the list and adapter before calling getList, so the adapter already exists when
 * the response arrives. dataList is shared with AisleAdapter: the callback appends to it and
 * notifies the adapter, and mTip is shown only when a successful response carries no data.
 */
package com.lanraria.dimi.modules.cashier;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.SelectBean;
import com.lanraria.dimi.bean.SelectListBean;
import com.lanraria.dimi.modules.cashier.adapter.AisleAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectAisleActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.recycler_view_select)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.mtip)
    private TextView mTip;

    /**
     * The same list object is given to AisleAdapter, so adding here and notifying is enough to
     * update the rows.
     */
    private ArrayList<SelectListBean> dataList = new ArrayList<>();
    private AisleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaisle);
        ViewUtils.inject(this);
        initView();
        // Called after initView so the adapter exists when the async callback adds data.
        getList();
    }

    private void initView() {
        mTittle.setText(R.string.h_select);
        mBackImage.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Paging and pull-to-refresh are off because the whole list is loaded by this single
        // request.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        adapter = new AisleAdapter(this, dataList);
        mRecyclerView.setAdapter(adapter);
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        OkHttpUtils.postAsyn("https://www.cashier-service.example/app/card/findPassWay.do", map, new HttpCallback<SelectBean>(SelectAisleActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(SelectBean selectBean) {
                super.onSuccess(selectBean);
                if (selectBean.getCode() == 0) {
                    if (selectBean.getData() != null) {
                        // Rows are appended to whatever dataList already holds, not replaced.
                        dataList.addAll(selectBean.getData().getList());
                        adapter.notifyDataSetChanged();
                        mTip.setVisibility(View.GONE);
                    } else {
                        // A successful response with no data shows the tip instead of an empty
                        // list.
                        mTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an error code the list is marked as having no more items and the server
                    // message is shown; the tip stays hidden.
                    mRecyclerView.setNoMore(true);
                    ToastUtil.showToast(SelectAisleActivity.this, selectBean.getMsg());
                    mTip.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }


}
