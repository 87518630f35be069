/*
 * Shows a product's reviews as a paged list with four filter tabs: all, good, middle and bad. When
 * the page first becomes visible, it loads the per-filter counts and the first page of reviews.
 * Later pages are appended as the user scrolls, using mStart as the page number and mTotalCount to
 * stop paging. A tab click changes mTotalAmountType and restarts paging from page 1. mData is
 * handed to the adapter, so each change to the list is followed by notifyDataSetChanged.
 */
package com.lanraria.dimi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.DetailEvaluateListAdapter;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.EvaluateListBean;
import com.lanraria.dimi.bean.EvaluateListParam;
import com.lanraria.dimi.bean.EvaluateNumBean;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailEvaluateFragment extends FragmentSupport implements View.OnClickListener, DetailEvaluateListAdapter.ImageClick {

    @ViewInject(R.id.d_e_all)
    private TextView mAll;
    @ViewInject(R.id.d_e_good)
    private TextView mGood;
    @ViewInject(R.id.d_e_middle)
    private TextView mMiddle;
    @ViewInject(R.id.d_e_bad)
    private TextView mBad;
    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    private DetailEvaluateListAdapter mAdapter;
    /**
     * Owned here and given to the adapter as its backing list, so rows are only added or cleared
     * through this field.
     */
    private ArrayList<EvaluateListParam> mData = new ArrayList<>();
    private ProductDetailInfo mDetailData;
    /**
     * A 1-based page number sent as "start"; onLoadMore raises it before each request and a
     * failure rolls it back.
     */
    private int mStart = 1;
    private int mTotalCount = 0;
    /**
     * Set in onCreateView, cleared after any successful page response and set again on failure, so
     * the next time the tab becomes visible it loads again only if no response succeeded.
     */
    private Boolean firstShow = false;
    private String mTotalAmountType = "";       //好评1 中评2 差评3

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductDetailActivity, or this cast throws; the product id for both
        // requests comes from the info it returns.
        mDetailData = ((ProductDetailActivity) activity).getDetailInfo();
    }

    private View layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_product_detail_evaluate, container, false);
        ViewUtils.inject(this, layout);
        firstShow = true;
        return layout;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is tied to visibility instead of onCreateView, so nothing is requested until the
        // page is shown with a fresh view or a load has failed.
        if (isVisibleToUser && firstShow) {
            initView();
            initNumData();
            initData();
        }
    }

    private void initView() {
        mAll.setSelected(true);
        mAll.setOnClickListener(this);
        mGood.setOnClickListener(this);
        mMiddle.setOnClickListener(this);
        mBad.setOnClickListener(this);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter=new DetailEvaluateListAdapter(mData,getActivity(),this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off, so scrolling to the end to load more is the only way to fetch
        // further pages.
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                mStart++;
                getDataList();
            }
        });
    }

    private void initNumData () {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("productId", mDetailData.data.productId);
        OkHttpUtils.getAsyn("https://www.mall.example/app/product/ajaxgetevaluatecount.do", paramMap, new HttpCallback<EvaluateNumBean>(getActivity()) {
            @Override
            public void onSuccess(EvaluateNumBean data) {
                super.onSuccess(data);
                if (data.getCode() == 0) {
                    // Each count arrives as a string and is parsed before the cap is applied:
                    // "150" shows as "全部(99+)", while "42" shows as "全部(42)".
                    if (Integer.valueOf(data.data.allCount) > 99) {
                        mAll.setText("全部(99+)");
                    } else {
                        mAll.setText("全部(" + data.data.allCount + ")");
                    }

                    if (Integer.valueOf(data.data.goodCount) > 99) {
                        mGood.setText("好评(99+)");
                    } else {
                        mGood.setText("好评(" + data.data.goodCount + ")");
                    }

                    if (Integer.valueOf(data.data.evalCount) > 99) {
                        mMiddle.setText("中评(99+)");
                    } else {
                        mMiddle.setText("中评(" + data.data.evalCount + ")");
                    }

                    if (Integer.valueOf(data.data.badCount) > 99) {
                        mBad.setText("差评(99+)");
                    } else {
                        mBad.setText("差评(" + data.data.badCount + ")");
                    }

                } else {
                    ToastUtil.showToast(getActivity(), data.getMsg());
                }
            }
        });

    }

    private void initData () {
        mData.clear();
        // The clear is pushed to the adapter at once, so the old filter's rows disappear while the
        // new request is in flight.
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        // This turns load-more back on after a previous filter reached its end.
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList () {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("start", String.valueOf(mStart));
        // Pages are 10 reviews long; with totalCount 25, pages 1, 2 and 3 bring the list to 10, 20
        // and 25 rows, and at 25 paging stops.
        paramMap.put("pageSize", "10");
        paramMap.put("productId", mDetailData.data.productId);
        paramMap.put("totalAmountType", mTotalAmountType);
        OkHttpUtils.getAsyn("https://www.mall.example/app/product/ajaxgetevaluatedetail.do", paramMap, new HttpCallback<EvaluateListBean>(getActivity(), getProgressDialog()) {
            @Override
            public void onSuccess(EvaluateListBean data) {
                super.onSuccess(data);
                // A nonzero code or an empty page both end paging, so a filter with no reviews
                // shows an empty list without further requests.
                if (data.getCode() == 0 && data.data.pageList.size() != 0) {
                    mRecyclerView.loadMoreComplete();
                    mTotalCount = data.data.totalCount;
                    mData.addAll(data.data.pageList);
                    // This is an exact match against the server total, so paging stops only when
                    // the count of rows held equals totalCount.
                    if (mData.size() == mTotalCount) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    mRecyclerView.setNoMore(true);
                }
                firstShow = false;
            }

            @Override
            public void onFailure(int state, String errorMsg) {
                super.onFailure(state, errorMsg);
                // Page 1 is never rolled back. On a later page, going from 3 back to 2 means the
                // next onLoadMore asks for page 3 again.
                if (mStart > 1) {
                    mStart--;
                }
                mRecyclerView.loadMoreComplete();
                firstShow = true;
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
    @Override
    public void clickPosition(int position) {

    }

    @Override
    public void onClick(View view) {
        // All four tabs are cleared first, and then only the clicked one is selected again.
        // Clicking the filter already in use restores its selection and returns before initData,
        // so the list is not reloaded.
        mAll.setSelected(false);
        mGood.setSelected(false);
        mMiddle.setSelected(false);
        mBad.setSelected(false);
        switch (view.getId()) {
            case R.id.d_e_all:
                mAll.setSelected(true);
                if(mTotalAmountType.equals("")){
                    return;
                }
                mTotalAmountType = "";
                initData();
                break;
            case R.id.d_e_good:
                mGood.setSelected(true);
                if(mTotalAmountType.equals("1")){
                    return;
                }
                mTotalAmountType = "1";
                initData();
                break;
            case R.id.d_e_middle:
                mMiddle.setSelected(true);
                if(mTotalAmountType.equals("2")){
                    return;
                }
                mTotalAmountType = "2";
                initData();
                break;
            case R.id.d_e_bad:
                mBad.setSelected(true);
                if(mTotalAmountType.equals("3")){
                    return;
                }
                mTotalAmountType = "3";
                initData();
                break;
            default:
                break;
        }
    }
}
