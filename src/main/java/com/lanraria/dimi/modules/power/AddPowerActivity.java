/*
 * Shows one unpaged list of purchasable packages, fetched with type "2", and opens a product
 * detail screen for the row whose buy action is tapped. onCreate binds the views, initView hands
 * dataList to a new PowerBuyAdapter, then initData empties that list and starts getDataList. The
 * network callback appends to dataList and tells the adapter to redraw. A tap reads the tapped
 * item's id back out of the same list.
 */
package com.lanraria.dimi.modules.power;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.PowerBuyAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：增加算力
 */
public class AddPowerActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.mb_listview)
    private NRecyclerView mRecyclerView;
    private PowerBuyAdapter mAdapter;
    private ArrayList<MealListParam.MealInfo> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_record);
        ViewUtils.inject(this);
        // initView must run before initData, because initData calls mAdapter.notifyDataSetChanged
        // and mAdapter stays null until initView creates it.
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("增加算力");
        mBackImage.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh and load-more are both turned off because getDataList makes a single
        // request for the whole list with no page parameters.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new PowerBuyAdapter(getContext(), dataList, mListener);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * The adapter reports a position that is used directly as an index into dataList. The id of
     * the item at that index becomes the "productId" extra.
     */
    private PowerBuyAdapter.OnItemClick mListener = new PowerBuyAdapter.OnItemClick() {
        @Override
        public void toBuy(int position) {
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("productId", dataList.get(position).getId());
            intent.putExtra("productType", "1");
            startActivityForResult(intent, 200);
        }
    };

    private void initData() {
        // Clearing the list and notifying before the request leaves the list empty while loading.
        // setNoMore(false) resets the list's end-of-data state.
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        OkHttpUtils.postAsyn( "https://api.example/combo/query.do",map, new HttpCallback<MealListParam>(this,getProgressDialog()) {
            @Override
            public void onSuccess(MealListParam result) {
                super.onSuccess(result);
                // Items are appended only when the code is 0 and at least one item came back. Any
                // other reply leaves the list empty, as initData left it, and shows no message.
                if(result.getCode()==0 && result.getData().size()>0){
                    dataList.addAll(result.getData());
                    mAdapter.notifyDataSetChanged();
                }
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
