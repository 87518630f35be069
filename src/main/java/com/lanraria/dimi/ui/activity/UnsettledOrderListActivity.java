/*
 * Lists unsettled demand by level in a two-column grid with no pull refresh or paging. initView
 * builds the adapter over three field lists, then initData resets the list's no-more state and
 * posts an empty form to the demand endpoint. A successful reply with demand data and at least one
 * user role fills the role list and splits the detail string into the level and quantity lists;
 * otherwise a tip view is shown.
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
import com.lanraria.dimi.adapter.UnsettledOrderAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.Unsetbean;
import com.lanraria.dimi.bean.comboDemandBean;
import com.lanraria.dimi.bean.userRoleBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 未结算订单
 */
public class UnsettledOrderListActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.uol_listview)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.mtip)
    private TextView mTip;
    private UnsettledOrderAdapter mAdapter;

    /**
     * The three lists are passed to the adapter in initView and are only appended to afterwards.
     * The adapter shows them after notifyDataSetChanged.
     */
    private ArrayList<String> levelList=new ArrayList<>();
    private ArrayList<String> quantityList=new ArrayList<>();
    private ArrayList<userRoleBean> roleBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsettled_order_list);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("未结算订单");
        mBackImage.setOnClickListener(this);
        GridLayoutManager manager=new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter=new UnsettledOrderAdapter(this,levelList,quantityList,roleBeanList);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData(){
        // Runs before any data has arrived, so this first notify draws an empty grid.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList(){
        OkHttpUtils.postAsyn("https://www.shop.example/wholesaling/getDemand.do", new HashMap<String, String>(),
                new HttpCallback<Unsetbean>(this,getProgressDialog()) {
                    @Override
                    public void onSuccess(Unsetbean unsetbean) {
                        super.onSuccess(unsetbean);
                        // The two completion calls are made on both success and failure, so the
                        // list leaves its refreshing and loading states whichever way the request
                        // ends.
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        if (unsetbean.getCode()==0){
                            // Content needs both a non-null demand block and a non-empty role
                            // list; if either is missing, mTip is shown instead. A non-zero code
                            // shows the server's message and leaves the tip as it was.
                            if (unsetbean.getData().getComboDemand()!=null&&unsetbean.getData().getUserRoles().size()>0){
                                roleBeanList.addAll(unsetbean.getData().getUserRoles());
                                initData(unsetbean.getData().getComboDemand());
                                mAdapter.notifyDataSetChanged();
                                mTip.setVisibility(View.GONE);
                            }else {
                                mTip.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ToastUtil.showToast(UnsettledOrderListActivity.this,unsetbean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }

    private void initData(comboDemandBean bean){
        // Keys go to levelList and values go to quantityList. This relies on both map views
        // iterating in matching order, so that each position pairs one level with its quantity.
        Map<String,String> map=MathExtend.parseDataStr(bean.getDetail());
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
