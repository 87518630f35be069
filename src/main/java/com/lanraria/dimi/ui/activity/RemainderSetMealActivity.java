/*
 * Shows the user's remaining set-meal count and a two-column grid of level and quantity pairs
 * fetched from the server. onCreate binds the views, then initView builds the adapter over the two
 * field lists, and getList posts an empty form to the remaining endpoint. On a successful reply,
 * initData writes the total and splits the detail string into those same lists, and then the
 * adapter is told to redraw.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.RemainderSetMealAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.CapitalBean;
import com.lanraria.dimi.bean.CapitalDataBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 剩余套餐查看界面
 */
public class RemainderSetMealActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.rsm_num)
    private TextView mRsmNum;
    @ViewInject(R.id.rsm_listview)
    private NRecyclerView mRecyclerView;

    /**
     * Filled in place by initData and read by the adapter that initView builds over these list
     * objects.
     */
    private ArrayList<String> levelList = new ArrayList<>();
    private ArrayList<String> quantityList = new ArrayList<>();
    private RemainderSetMealAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder_set_meal);
        // Injection has to run before initView, because initView dereferences the injected views.
        ViewUtils.inject(this);
        initView();
        getList();
    }

    private void initView(){
        mTittle.setText("剩余套餐");
        mBackImage.setOnClickListener(this);
        GridLayoutManager manager=new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter=new RemainderSetMealAdapter(this,levelList,quantityList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getList(){
        OkHttpUtils.postAsyn("https://www.shop.example/wholesaling/getRemaining.do", new HashMap<String, String>(),
                new HttpCallback<CapitalBean>(this,getProgressDialog()) {

                    @Override
                    public void onSuccess(CapitalBean capitalBean) {
                        super.onSuccess(capitalBean);
                        // Code 0 counts as success. A null data block then leaves the screen empty
                        // with no message, while any other code shows the server's message.
                        if (capitalBean.getCode()==0){
                            if (capitalBean.getData() != null) {
                                initData(capitalBean.getData());
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.showToast(RemainderSetMealActivity.this,capitalBean.getMsg());
                        }
                    }


                });
    }

    private void initData(CapitalDataBean bean){
        mRsmNum.setText(bean.getTotal()+"");
        // Keys become levels and values become quantities. The two loops rely on keySet and values
        // walking the same map in the same order, so that position i of both lists comes from one
        // entry.
        Map<String,String> map= MathExtend.parseDataStr(bean.getDetail());
        for (String level:map.keySet()){
            levelList.add(level);
        }
        for (String quantity : map.values()){
            quantityList.add(quantity);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.top_back){
            onBackPressed();
        }
    }
}
