/*
 * Lists the meal packages for sale and opens the order confirmation screen for the one tapped.
 * initView sets up a vertical list with pull refresh and load more both turned off, then calls
 * initData, which clears dataList and fetches the whole list in one request. The adapter shares
 * dataList and reports buy taps through mListener, which sends the chosen package as the
 * serializable "proObj" extra.
 */
package com.lanraria.dimi.ui.activity;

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
import com.lanraria.dimi.adapter.MealBuyAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MealBuyActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    private TextView mTittle; //标题
    @ViewInject(R.id.top_back)
    private ImageView mBackImage; //返回图片
    @ViewInject(R.id.mb_listview)
    private NRecyclerView mRecyclerView;

    /**
     * Shared with the adapter, so changes must be followed by notifyDataSetChanged.
     */
    private ArrayList<MealListParam.MealInfo> dataList = new ArrayList<>();
    private MealBuyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_buy);
        ViewUtils.inject(this);

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTittle.setText("购买套餐");
        mBackImage.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(MealBuyActivity.this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        // mListener is a field initializer, so it is already set when onCreate reaches this line.
        mAdapter = new MealBuyAdapter(this, dataList, mListener);
        mRecyclerView.setAdapter(mAdapter);

        // Called here, after the adapter exists, because initData notifies it.
        initData();
    }


    /*初始化数据*/
    private void initData() {
        dataList.clear();
        mAdapter.notifyDataSetChanged();

        getDataList();
    }

    /**
     * 获取套餐列表
     */
    private void getDataList() {
        // The request carries no parameters; the server returns all packages at once.
        Map<String, String> param = new HashMap<>();
        String postsUrl = "https://www.mealshop.example/combo/query.do";
        OkHttpUtils.postAsyn(postsUrl, param, new HttpCallback<MealListParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(MealListParam mealListParam) {
                super.onSuccess(mealListParam);
                // Only code 0 with a non-empty list adds rows; otherwise the list stays empty and
                // no message is shown.
                if (mealListParam.getCode() == 0) {
                    if (mealListParam.getData().size() > 0) {
                        dataList.addAll(mealListParam.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /*mAdapter 监听器*/
    private MealBuyAdapter.OnItemClick mListener = new MealBuyAdapter.OnItemClick() {
        @Override
        public void toBuy(int position) {
            Intent intent = new Intent(MealBuyActivity.this, CreditOrderConfirmationActivity.class);
            Bundle bundle = new Bundle();
            // Position indexes dataList; the key must match the one
            // CreditOrderConfirmationActivity reads.
            bundle.putSerializable("proObj", dataList.get(position));
            intent.putExtras(bundle);

            startActivityForResult(intent, 200);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
