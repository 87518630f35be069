/*
 * Paged list of locations, with navigation opened to the location an item supplies.
 * Pull-to-refresh and onCreate reset to page one through initData. Load-more raises mPage and
 * calls getList, which appends the page and sets the no-more flag from the server's total count.
 * An item callback turns that item's lat/lon strings into a driving route page, with this activity
 * passed as the navigation callback. The top-right "申请" button opens ApplyExperienceHallActivity.
 */
package com.lanraria.dimi.modules.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.offLineBean;
import com.lanraria.dimi.bean.offListBean;
import com.lanraria.dimi.modules.personal.adapter.OffLineAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.ApplyExperienceHallActivity;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class offLineFindActivity extends ActivitySupport implements View.OnClickListener, INaviInfoCallback {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.top_right_tv)
    private TextView mTopRight;
    @ViewInject(R.id.recycler_off_line)
    private NRecyclerView mRecyclerView;
    /**
     * Built in initView with itemListener, which is already set because field initializers run
     * before onCreate.
     */
    private OffLineAdapter mAdapter;

    private int mPage=1;
    /**
     * Page size sent with every request and also used to work out when the last page is reached.
     */
    private int pagsize=10;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<offListBean> dataList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line);
        ViewUtils.inject(this);

        initView();
        initData();
    }
    private void initView(){
        mTopBack.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setText("申请");
        mTopTitle.setText("体验馆列表");
        //初始化recyclerView
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        //初始化adapter
        mAdapter=new OffLineAdapter(dataList,itemListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getList();
            }
        });
    }
    private void initData(){
        mPage=1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getList();
    }

    public void getList(){
        Map<String,String> map=new HashMap<>();
        map.put("pageNo",String.valueOf(mPage));
        map.put("pageSize",String.valueOf(pagsize));
        // Uses the callback constructor without a progress dialog, unlike the record and password
        // screens.
        OkHttpUtils.postAsyn("https://www.app.example/offLine/offLineFind.do", map, new HttpCallback<offLineBean>(this) {
            @Override
            public void onSuccess(offLineBean bean) {
                super.onSuccess(bean);
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if(bean.getCode()==0){
                    // A null list ends paging at once, while a non-null list is appended before
                    // the total is checked.
                    if (bean.getData().getList()!=null){
                        int total=bean.getData().getTotal();
                        dataList.addAll(bean.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        // No more pages once loaded rows reach the total; for example, with total
                        // 25, page 3 gives 3*10 = 30 ≥ 25, so no-more is set.
                        if(total<=mPage*pagsize){
                            mRecyclerView.setNoMore(true);
                        }
                    }else{
                        mRecyclerView.setNoMore(true);
                    }
                }else{
                    ToastUtil.showToast(offLineFindActivity.this,bean.getMsg());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Lowers the page raised by onLoadMore so a retry asks for the same page. The
                // spinners are then stopped.
                if (mPage>1) mPage--;
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });
    }
    private OffLineAdapter.ItemClickListener itemListener=new OffLineAdapter.ItemClickListener() {
        @Override
        public void Navigation(int position,String name) {
            // Reads from dataList by adapter position, so the position must index the same list
            // the adapter shows.
            String latText=dataList.get(position).getLat();
            String lonText=dataList.get(position).getLon();
            double lat,lon;
            // A null or empty coordinate sends both to 0. Otherwise both strings are parsed, and a
            // non-numeric value makes parseDouble throw.
            if(latText==null||"".equals(latText)||lonText==null||"".equals(lonText)){
                lat=0;lon=0;
            }else {
                lat=Double.parseDouble(latText);
                lon=Double.parseDouble(lonText);
            }
            LatLng end=new LatLng(lat,lon);
            // Only the end point is given, named by the item name, with the start and waypoint
            // arguments passed as null. The route uses driving mode, and this activity receives
            // the navigation events.
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(null, null,
                    new Poi(name, end, ""),
                    AmapNaviType.DRIVER), offLineFindActivity.this);

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_tv:
                startActivity(new Intent(this, ApplyExperienceHallActivity.class));
                break;
                default:break;
        }
    }



    /**
     * The navigation callbacks from here to the end do nothing, and the two view getters return
     * null, so no custom view is supplied.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }
}
