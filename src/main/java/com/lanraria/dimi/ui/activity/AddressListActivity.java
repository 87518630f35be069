/*
 * Lists the user's delivery addresses in pages of 10, with load-more paging and pull refresh
 * turned off, and lets each row be deleted, edited, made default or picked. initData clears the
 * list and fetches page 1. It runs on start, after a delete or default change succeeds, and
 * whenever a BaseBean arrives on EventBus, which AddAddressActivity posts after saving. When
 * intoType is 1, tapping a row returns that address to the caller.
 */
package com.lanraria.dimi.ui.activity;

import android.content.Intent;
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
import com.lanraria.dimi.adapter.AddressListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AddressListBean;
import com.lanraria.dimi.bean.AddressParam;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 收货地址列表
 * @fileName AddressListActivity.java
 */
public class AddressListActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.l_add_address)
    private TextView mAddAddress;
    /**
     * mData backs the adapter, and each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<AddressParam> mData = new ArrayList<>();
    private AddressListAdapter mAdapter;
    /**
     * mStart is the 1-based page number sent as "start"; mTotalCount is the server's total count,
     * used to stop paging.
     */
    private int mStart = 1;
    private int mTotalCount = 0;
    /**
     * Read from the intent and -1 when absent; only the value 1 changes what a row tap does.
     */
    private int intoType = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ViewUtils.inject(this);
        // Stays registered until onDestroy, so reload events reach this screen while a screen
        // above it, such as the add or edit form, is open.
        EventBus.getDefault().register(this);
        intoType = getIntent().getIntExtra("intoType", -1);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setText("收货地址管理");
        mBackImage.setOnClickListener(this);
        mAddAddress.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new AddressListAdapter(mData, this, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request; onFailure steps it back so the next
                // load-more asks for the same page again.
                mStart++;
                getDataList();
            }
        });
    }

    private void initData(){
        // Clearing and notifying before the request removes stale rows while page 1 loads, and
        // setNoMore(false) turns load-more back on after an earlier end.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mStart = 1;
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        Map<String , String> map = new HashMap<>();
        map.put("start", String.valueOf(mStart));
        map.put("pageSize", "10");
        OkHttpUtils.postAsyn("https://www.shop.example/user/app/address/goodsadresslist.do", map, new HttpCallback<AddressListBean>(this) {
            @Override
            public void onSuccess(AddressListBean addressListBean) {
                super.onSuccess(addressListBean);
                if (addressListBean.getCode() == 0) {
                    // An empty page ends paging. Otherwise the page is appended, and paging ends
                    // once the loaded count equals totalCount: with 23 addresses, pages of 10, 10
                    // and 3 give 10, 20 and then 23, which stops.
                    if(addressListBean.data.pageList.size()==0){
                        mRecyclerView.setNoMore(true);
                    }else {
                        mRecyclerView.loadMoreComplete();
                        mTotalCount = addressListBean.data.totalCount;
                        mData.addAll(addressListBean.data.pageList);
                        if(mData.size()==mTotalCount){
                            mRecyclerView.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A nonzero code also ends paging, so load-more stays off until initData runs
                    // again.
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Only a later page is stepped back; a failed first load keeps mStart at 1.
                if (mStart > 1) {
                    mStart--;
                }
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.l_add_address:
                // Type 1 opens the form in add mode; the form reports back through EventBus rather
                // than through an activity result.
                startActivity(new Intent(context, AddAddressActivity.class).putExtra("type", 1));
        }
    }

    private AddressListAdapter.AddressClick mListener = new AddressListAdapter.AddressClick() {
        @Override
        public void delete(final int i) {
            new ConfirmDialog(context, "确定删除该地址吗？", new ConfirmDialog.DialogConfirmClick() {
                @Override
                public void ConfirmClick(Boolean confirm) {
                    if(confirm){
                        Map<String , String> map = new HashMap<>();
                        // The index is read when the user confirms, so it refers to the row as
                        // mData stands at that moment.
                        map.put("addressId", mData.get(i).addressId);
                        OkHttpUtils.postAsyn("https://www.shop.example/user/app/address/deletegoodsadress.do", map, new HttpCallback<BaseBean>(AddressListActivity.this,getProgressDialog()) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                super.onSuccess(baseBean);
                                if (baseBean.getCode() == 0) {
                                    ToastUtil.showToast(context, "删除成功");
                                    // The list reloads from page 1 instead of removing the row, so
                                    // positions and the total come from the server again.
                                    initData();
                                }else {
                                    ToastUtil.showToast(context,baseBean.getMsg());
                                }
                            }
                        });
                    }
                }
            }).show();
        }

        @Override
        public void modify(int i) {
            AddressParam param = mData.get(i);
            startActivity(new Intent(context, AddAddressActivity.class).putExtra("type", 2)
                    .putExtra("param", param));
        }

        @Override
        public void setDefultAddress(int i) {
            Map<String , String> map = new HashMap<>();
            map.put("consignee", mData.get(i).consignee);
            map.put("phone", mData.get(i).phone);
            map.put("areaId", mData.get(i).areaId);
            map.put("streetAddress", mData.get(i).streetAddress);
            // Uses the edit endpoint, sending the row's own fields back unchanged with isDefault
            // set to 0.
            map.put("isDefault", "0");
            map.put("addressId", mData.get(i).addressId);
            OkHttpUtils.postAsyn("https://www.shop.example/user/app/address/editgoodsadress.do", map, new HttpCallback<BaseBean>(AddressListActivity.this,getProgressDialog()) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    super.onSuccess(baseBean);
                    if (baseBean.getCode() == 0) {
                        ToastUtil.showToast(context, "设置成功！");
                        initData();
                    }else {
                        ToastUtil.showToast(context,baseBean.getMsg());
                    }
                }
            });
        }

        @Override
        public void onItemClick(int i) {
            // Only in pick mode is the tapped row returned, under "addressObj" with result code
            // 200; in other modes a tap does nothing.
            if(intoType==1){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressObj",mData.get(i));
                intent.putExtras(bundle);
                setResult(200,intent);
                AddressListActivity.this.finish();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEventBus(BaseBean bus){
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the destroyed activity would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }
}
