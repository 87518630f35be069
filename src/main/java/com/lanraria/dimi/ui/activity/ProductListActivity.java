/*
 * Shows a two-column grid of products with pull-to-refresh and paged load-more. Refresh resets to
 * page 1 and clears the list, and load-more asks for the next page. getDataList appends each page
 * and marks the end once the server's total count is covered. A tap opens ProductDetailActivity
 * with that product's id. A code-2 BaseBean on EventBus closes this screen.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.ProductListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.bean.ProductListParam;
import com.lanraria.dimi.bean.ProductParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListActivity extends ActivitySupport implements View.OnClickListener {
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    @ViewInject(R.id.pl_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    private ProductListAdapter mAdapter;
    private ProductDetailInfo mDetailData;
    private String message;
    private ArrayList<ProductParam> mDataList = new ArrayList<>();
    /**
     * One-based page number sent as start; it is moved back by one when a load-more fails, so the
     * same page is asked for again.
     */
    private int Start = 1;
    private int PageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        message = getIntent().getStringExtra("TUIGUANG");
        initView();
    }

    private void initView() {
        mTittle.setText("商品库");
        mBackImage.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ProductListAdapter(this, mDataList, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh always goes through initData, so it restarts from page 1.
                initData();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The page number goes up before the request, and getDataList moves it back on
                // failure.
                Start++;
                getDataList();
            }
        });
        // Starts the first load through onRefresh.
        mRecyclerView.refresh();
    }

    private void initData() {
        // The page and list are reset and the end flag cleared before fetching, so rows from an
        // older refresh never mix in.
        Start = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(Start));
        params.put("pageSize", String.valueOf(PageSize));
        OkHttpUtils.postAsyn("https://www.shop.example/app/product/productlist.do", params,
                new HttpCallback<ProductListParam>(getContext(), getProgressDialog()) {
                    @Override
                    public void onSuccess(ProductListParam result) {
                        super.onSuccess(result);
                        // Both spinners are stopped on every reply, whether a refresh or a
                        // load-more started it.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        if (result.getCode() == 0) {
                            if (result.getData().getPageList() != null) {
                                int totalCount = result.getData().getTotalCount();
                                mDataList.addAll(result.getData().getPageList());
                                mAdapter.notifyDataSetChanged();
                                // The end is reached once the pages fetched so far cover the
                                // total. With a total of 25 and a page size of 10, page 3 gives
                                // 30, which is at least 25, so loading stops.
                                if (totalCount <= Start * PageSize) {
                                    mRecyclerView.setNoMore(true);
                                }
                            } else {
                                // A null page list is taken as the end of the data.
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            ToastUtil.showToast(ProductListActivity.this, result.getMsg());
                            // On a server error the page number is moved back unless it is already
                            // page 1.
                            if (Start > 1) {
                                Start--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // On a failure the page number goes back as well, and the spinners are
                        // then stopped.
                        if (Start > 1) {
                            Start--;
                        }
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }

    private ProductListAdapter.ItemClickListener mListener = new ProductListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes mDataList, the same list the adapter shows.
            String id = mDataList.get(position).getProductId();
            Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
            intent.putExtra("productId", id);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpPager(BaseBean bean) {
        // Code 2 is what ProductDetailActivity posts when the user goes to the cart.
        if (bean.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops calling jumpPager on this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
