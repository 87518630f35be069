/*
 * Shows the push message list, loading it once on creation and again on each pull-to-refresh, both
 * through getList. The response list replaces the contents of dataList, which is the same list the
 * adapter was built with, and the adapter is then notified. A progress dialog shows while a
 * request runs, and the refresh indicator is stopped whether the request succeeds or fails.
 */
package com.lanraria.dimi.modules.jipush;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.pushBean;
import com.lanraria.dimi.bean.pushDataBeanList;
import com.lanraria.dimi.modules.jipush.adapter.MessageCenterAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.m_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.m_empty)
    private TextView mEmpty;

    /**
     * Shared with mAdapter by reference, so change it only on the main thread and notify the
     * adapter afterwards.
     */
    private ArrayList<pushDataBeanList> dataList = new ArrayList<>();
    private MessageCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ViewUtils.inject(this);
        initView();
        getList();
    }

    private void initView() {
        mTittle.setText("消息中心");
        mBackImage.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Paging is off, so the list only ever holds what a single getList call returns.
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new MessageCenterAdapter(this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mEmpty);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
    }

    /**
     * 获取消息列表（flog=0 为首页滚动通知）
     */
    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("flog", "1");
        OkHttpUtils.postAsyn("https://www.shop.example/app/card/pushApp.do", params, new HttpCallback<pushBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(pushBean response) {
                super.onSuccess(response);
                // Stopping the refresh indicator first means it also ends when the server reports
                // an error code.
                mRecyclerView.refreshComplete();
                // Code 0 is the server's success flag; any other code shows the server's message
                // and leaves the current list untouched.
                if (response.getCode() == 0) {
                    // Clearing before adding makes each load replace the list rather than append,
                    // so a refresh never duplicates rows; a null list leaves it empty.
                    dataList.clear();
                    if (response.getData().getList() != null) {
                        dataList.addAll(response.getData().getList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, response.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // super shows the failure message as a toast; the list keeps its previous
                // contents.
                super.onFailure(code, msg);
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
