/*
 * Shows a paged, pull-to-refresh list of advisory entries for one category, fetched from the
 * server ten at a time into an NRecyclerView. The view is built in onViewCreated, and isInitPage
 * then lets setUserVisibleHint start a fresh load whenever the page becomes visible.
 * Pull-to-refresh and a tap on the empty-state image also restart from page one, while load-more
 * raises mPage and fetches the next page. Each response is appended to dataList, the same list
 * object the adapter holds, so notifyDataSetChanged is enough to show new rows.
 */
package com.lanraria.dimi.modules.advisory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.AcvisoryCenterBean;
import com.lanraria.dimi.bean.PageListBean;
import com.lanraria.dimi.modules.advisory.adapter.AdvisoryItemAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManualFragment extends FragmentSupport implements View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.empty_layout)
    private LinearLayout mEmptyView;
    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImg;

    /**
     * Shared by reference with the adapter built in initView, so it is cleared and appended in
     * place and never replaced.
     */
    private ArrayList<PageListBean> dataList = new ArrayList<>();
    private AdvisoryItemAdapter adapter;

    /**
     * 1-based page number sent as start; it is raised before each load-more and lowered again if
     * that request fails.
     */
    private int mPage = 1;
    private int pagsize = 10;

    /**
     * Guards setUserVisibleHint, which can be called while the views and adapter are still null.
     */
    private boolean isInitPage = false;//视图是否已初始化完成

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        isInitPage = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInitPage){
            initData();
        }
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AdvisoryItemAdapter(getActivity(), dataList);
        mRecyclerView.setAdapter(adapter);

        mEmptyImg.setImageResource(R.mipmap.empty_news);
        mEmptyImg.setOnClickListener(this);
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Advance first so getList asks for the next page; onFailure steps it back.
                mPage++;
                getList();
            }
        });
    }

    private void initData() {
        // Resetting the page, emptying the shared list and re-enabling load-more before the fetch
        // makes a refresh replace the rows instead of appending to them.
        mPage = 1;
        dataList.clear();
        adapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getList();
    }

    /**
     * 资讯分类
     */
    protected String getClassId() {
        // Fixed category id sent as classId; protected, so a subclass can supply a different
        // category.
        return "3";
    }

    /**
     * 获取资讯列表
     */
    private void getList(){
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(pagsize));
        map.put("classId", getClassId());

        // Both completion calls run on success and on failure, so the refresh and load-more
        // indicators stop either way.
        OkHttpUtils.postAsyn("https://www.cardnews.example/app/news/newslist.do", map, new HttpCallback<AcvisoryCenterBean>(getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(AcvisoryCenterBean response) {
                super.onSuccess(response);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (response.getCode() == 0){
                    if (response.getData().getPageList() != null){
                        int total = response.getData().getTotalCount();
                        dataList.addAll(response.getData().getPageList());
                        adapter.notifyDataSetChanged();
                        // Ends load-more once the pages requested cover the total: with total 25
                        // and page size 10, page 3 gives 30, which is at least 25, so nothing more
                        // is offered.
                        if (total <= mPage * pagsize){
                            mRecyclerView.setNoMore(true);
                        }
                    }else{
                        // A null page list is treated as the end of the data.
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // A non-zero code only shows the server message; the rows already loaded stay.
                    ToastUtil.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Undoes the load-more increment so the same page is requested again next time;
                // page 1 never drops below 1.
                if (mPage > 1) {
                    mPage--;
                }
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_img){
            initData();
        }
    }
}
