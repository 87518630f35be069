/*
 * Builds the home screen. When the view is created it wires the click handlers and
 * pull-to-refresh, then fires three asynchronous POST requests. Their callbacks fill the banner
 * carousel, the featured product block (name, video, abstract grid and countdown) and the
 * scrolling notice view. The fields productId and endDate are shared: productId is used by both
 * the grid click and the intro click, and endDate is read by a background countdown thread that
 * posts to a main-thread Handler. That thread is replaced on every product response and
 * interrupted in onDestroyView.
 */
package com.lanraria.dimi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.nrecyclerview.NPullScrollView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.HomeProductAdapter;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.HomeBean;
import com.lanraria.dimi.bean.HomeBeanList;
import com.lanraria.dimi.bean.HomeProductBean;
import com.lanraria.dimi.bean.NewsBean;
import com.lanraria.dimi.bean.pushBean;
import com.lanraria.dimi.bean.pushDataBeanList;
import com.lanraria.dimi.modules.advisory.AdvisoryCenterActivity;
import com.lanraria.dimi.modules.cashier.SelectAisleActivity;
import com.lanraria.dimi.modules.jipush.MessageCenterActivity;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.modules.personal.HomeShareActivity;
import com.lanraria.dimi.modules.personal.PersonalInformationActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.activity.ProductListActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.view.GridViewForScrollView;
import com.lanraria.dimi.view.ImagesScroll;
import com.lanraria.dimi.view.UpView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainHomeFragment extends FragmentSupport implements View.OnClickListener {
    @ViewInject(R.id.top_title)
    private TextView                 mTittle;
    @ViewInject(R.id.top_back)
    private ImageView                mBackImage;
    @ViewInject(R.id.h_product)
    private TextView                 mHProduct;
    @ViewInject(R.id.h_collecting)
    private TextView                 mHCollecting;
    @ViewInject(R.id.h_information)
    private TextView                 mHInformation;
    @ViewInject(R.id.h_introduce)
    private TextView                 hIntroduce;
    @ViewInject(R.id.h_time)
    private TextView                 hTime;
    @ViewInject(R.id.gridview_intorduce_content)
    private GridViewForScrollView    mIntorduceContent;
    @ViewInject(R.id.image_scroll)
    private ImagesScroll             mImagesScroll;
    @ViewInject(R.id.home_bg_pager_point)
    private LinearLayout             mSharePoint;
    @ViewInject(R.id.top_right)
    private ImageView                mTopRight;
    @ViewInject(R.id.h_share)
    private TextView                 mShare;
    @ViewInject(R.id.nice_video_player)
    private NiceVideoPlayer          mNiceVideoPlayer;
    @ViewInject(R.id.home_scroll)
    private NPullScrollView          mScrollView;
    @ViewInject(R.id.upview1)
    private UpView                   mUpView;
    private HomeProductAdapter       homeProductAdapter;
    private String                   productId;
    /**
     * Backing list handed to homeProductAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same instance.
     */
    private List<String>             stringList                       = new ArrayList<>();
    private List<NewsBean>           data                             = new ArrayList<>();
    /**
     * Rebuilt from dataList on every notice response, one inflated row per notice.
     */
    private List<View>               views                            = new ArrayList<>();
    private ArrayList<HomeBeanList>  mList                            = new ArrayList<>();
    /**
     * Latest notice list; cleared and refilled in place, and only when a response carries a
     * non-empty list.
     */
    private ArrayList<pushDataBeanList> dataList = new ArrayList<>();
    /**
     * End-date string of the featured product; read once a second by MyThread off the main thread
     * and by handler on the main thread.
     */
    private String endDate;
    /**
     * The single running countdown; stays null until the first product response arrives.
     */
    private Thread countDownThread;

    public static Fragment getInstance() {
        return new MainHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initView, because every @ViewInject field is null until this
        // call.
        ViewUtils.inject(this,view);
        initView();
        initData();
    }

    private void initView() {
        mTittle.setBackgroundResource(R.mipmap.title_logo);
        mBackImage.setVisibility(View.GONE);
        mTopRight.setVisibility(View.VISIBLE);
        mTopRight.setOnClickListener(this);
        mTopRight.setImageResource(R.mipmap.message);
        mShare.setOnClickListener(this);
        mHCollecting.setOnClickListener(this);
        mHInformation.setOnClickListener(this);
        mHProduct.setOnClickListener(this);
        hIntroduce.setOnClickListener(this);
        mImagesScroll.setPageMargin(20);
        // The adapter is given the stringList field itself, so later clear and add calls on that
        // field change what it shows.
        homeProductAdapter = new HomeProductAdapter(getActivity(), stringList);
        mIntorduceContent.setAdapter(homeProductAdapter);
        mIntorduceContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转详情
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // Every grid item opens the same product whatever position i is; productId stays
                // null until getHomeProduct succeeds.
                intent.putExtra("productId", productId);
                startActivity(intent);
            }
        });
        //刷新
        mScrollView.setLoadingMoreEnabled(false);
        mScrollView.setPullRefreshEnabled(true);
        mScrollView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mScrollView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // This is the no-argument overload, so a refresh refetches all three sections.
                initData();
                // The refresh header closes on a fixed 1000 ms timer, not when the three requests
                // finish.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //刷新完成
                        mScrollView.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        // Each call posts asynchronously, so the three callbacks can arrive in any order.
        getHome();//轮播图
        getHomeProduct();//产品介绍
        getList();//滚动新闻通知
    }

    /**
     * 首页轮播
     */
    private void getHome() {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "1000");
        OkHttpUtils.postAsyn("https://app-server.example/app/adver/queryadvbyadcode.do", params, new HttpCallback<HomeBean>(getContext(), getProgressDialog()) {

            @Override
            public void onSuccess(HomeBean homeBean) {
                super.onSuccess(homeBean);
                // Code 0 means success; a non-zero code is ignored here, while code 0 with null
                // data shows the server message.
                if (0 == homeBean.getCode()) {
                    if (homeBean.getData() != null) {
                        ininViewPagerData(homeBean.getData());
                    } else {
                        ToastUtil.showToast(getActivity(), homeBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * viewpager设置数据
     */
    private void ininViewPagerData(List<HomeBeanList> homeBeenList) {
        // Keeps only the image paths, in server order, as the carousel pages.
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < homeBeenList.size(); i++) {
            strings.add(homeBeenList.get(i).getFilePath());
        }
        // The carousel advances every 3000 ms and builds its dot indicators into mSharePoint from
        // dot_on and dot_off; the dot strip is then hidden.
        mImagesScroll.start(getActivity(), strings, 3000, mSharePoint, R.layout.ad_bottom_item, R.id.ad_item_v, R.mipmap.dot_on, R.mipmap.dot_off);
        mSharePoint.setVisibility(View.INVISIBLE);
    }


    private void getHomeProduct() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.postAsyn("https://app-server.example/app/product/indexproduct.do", params, new HttpCallback<HomeProductBean>(getContext(), getProgressDialog()) {

            @Override
            public void onSuccess(HomeProductBean homeProductBean) {
                super.onSuccess(homeProductBean);
                if (0 == homeProductBean.getCode()) {
                    if (homeProductBean.getData() != null) {
                        // Cleared before initData(DataBean) appends, so repeated refreshes do not
                        // pile up abstract items.
                        stringList.clear();
                        // Concatenating with "" turns the id into a String, e.g. 42 becomes "42".
                        productId = homeProductBean.getData().getProductId() + "";
                        endDate = homeProductBean.getData().getDisplayEndDate();
                        initData(homeProductBean.getData());
                        // Interrupting the old thread makes its sleep throw InterruptedException,
                        // which ends its loop before a new thread starts reading the updated
                        // endDate.
                        if (countDownThread != null) {
                            countDownThread.interrupt();
                        }
                        countDownThread = new Thread(new MyThread());
                        countDownThread.start();
                    } else {
                        ToastUtil.showToast(getActivity(), homeProductBean.getMsg());
                    }

                }

            }

        });
    }

    /**
     * Overload that takes the product payload and fills the name, the video player and the
     * abstract grid.
     */
    private void initData(HomeProductBean.DataBean data) {
        hIntroduce.setText(data.getProductName());
        //视频播放器
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // Video source and poster are set only when the response has a non-empty file path.
        if (data.getFilePath() != null && !"".equals(data.getFilePath())) {
            String videoUrl = "https://app-server.example/" + data.getVideoFilePath();
            mNiceVideoPlayer.setUp(videoUrl, null);
        }
        TxVideoPlayerController controller = new TxVideoPlayerController(getActivity());
        controller.setTitle(null);
        if (data.getFilePath() != null && !"".equals(data.getFilePath())) {
            Glide.with(this)
                    .load("https://app-server.example/" + data.getFilePath().replace(".mp4", ".jpg"))
                    .error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(controller.imageView());
            // The controller is attached only inside the file-path branch.
            mNiceVideoPlayer.setController(controller);
        }

        // Splits on the full-width comma "，", so "A，B，C" gives three grid items; an abstract
        // without that character becomes a single item.
        String[] split = data.getProductAbstract().split("，");
        for (String str : split) {
            stringList.add(str);
        }
        // The adapter holds stringList, so this picks up the appended items.
        homeProductAdapter.notifyDataSetChanged();
    }

    /**
     * 获取滚动循环通知
     */

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("flog", "0");
        OkHttpUtils.postAsyn("https://app-server.example/app/card/pushApp.do", params, new HttpCallback<pushBean>(getContext(), getProgressDialog()) {

            @Override
            public void onSuccess(pushBean pushBean) {
                super.onSuccess(pushBean);
                if (0 == pushBean.getCode()) {
                    // A null or empty list leaves the current notices on screen unchanged.
                    if (pushBean.getData().getList() != null && pushBean.getData().getList().size() > 0) {
                        // Clear then addAll keeps the same list instance that setView reads.
                        dataList.clear();
                        dataList.addAll(pushBean.getData().getList());
                        setView();
                    }
                } else {
                    ToastUtil.showToast(getContext(), pushBean.getMsg());
                }

            }
        });
    }

    private void setView(){
        views.clear();
        for (int i=0;i<dataList.size();i++){
            // Inflated without a parent, so each row is a standalone view handed to UpView.
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view, null);
            ((TextView)view.findViewById(R.id.tv1)).setText(dataList.get(i).getContent());
            views.add(view);
        }
        // Replaces UpView's rows with the rebuilt list.
        mUpView.setViews(views);
    }





    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Releases the shared player whenever the fragment stops being visible to the user.
        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it does not keep posting label updates after the view is gone.
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_product://商品列表
                startActivity(new Intent(getActivity(), ProductListActivity.class));
                break;
            case R.id.h_collecting://趸货
                // Concatenating with "" turns the status into a string, and substring(0,1) takes
                // its first character. A first character of "0" sends the user to authentication;
                // any other goes to SelectAisleActivity. For example, status 0 gives "0" and 12
                // gives "1".
                String status = ApplicationData.mCustomer.getStatus() + "";
                String authStatus = status.substring(0,1);
                // The address check comes first, so a user with no address is sent to profile
                // editing whatever their auth status.
                if(ApplicationData.mCustomer.getUserAddress() != null && ApplicationData.mCustomer.getUserAddress().size()>0){
                    if(status != null){
                        if(authStatus.equals("0")){
                            ToastUtil.showToast(getActivity(), "您的身份状态还未认证，请前往认证！");
                            startActivity(new Intent(getActivity(),AuthenticationActivity.class));
                        }else{
                            startActivity(new Intent(getActivity(), SelectAisleActivity.class));
                        }
                    }
                }else{
                    ToastUtil.showToast(getActivity(), "您还没有地址，请在个人资料填写地址");
                    Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                    // The cached customer is passed to the profile screen as JSON under
                    // "DATABEAN"; request code 200 is the one onActivityResult checks.
                    String jsonFromObj = ParseJsonToObject.getJsonFromObj(ApplicationData.mCustomer).toString();
                    intent.putExtra("DATABEAN",jsonFromObj);
                    startActivityForResult(intent,200);
                }
                break;
            case R.id.h_information://资讯
                startActivity(new Intent(getActivity(), AdvisoryCenterActivity.class));
                break;
            case R.id.h_share://分享
                startActivity(new Intent(getActivity(), HomeShareActivity.class));
                break;
            case R.id.top_right://消息
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.h_introduce://简介
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 200. The cached customer is then
        // reloaded, so the next tap sees the new address.
        if(requestCode == 200 && resultCode == 200){
            getCenter();
        }
    }
    /**
     *我的中心 修改资料后数据的刷新
     */
    private void getCenter() {
        OkHttpUtils.postAsyn("https://app-server.example/app/getuser.do", null, new HttpCallback<CenterBean>(getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean data) {
                super.onSuccess(data);
                if (0 == data.getCode()) {
                    // Replaces the global customer object that onClick reads.
                    ApplicationData.mCustomer = data.getData();
                } else {
                    ToastUtil.showToast(getActivity(), data.getMsg());
                }
            }
        });
    }

    /**
     * 子线程循环倒计时
     */
    public class MyThread implements Runnable {
        /**
         * Ticks every second. It posts only while getTimeDiff(endDate) is positive, so once the
         * end time passes the label stops updating but the loop keeps running until it is
         * interrupted.
         */
        public void run() {
            while (true) {
                try {
                    //每隔1000毫秒循环一次
                    Thread.sleep(1000);
                    //发送消息到handler更新视图
                    Message msg = new Message();
                    msg.what = 1;
                    if (MathExtend.getTimeDiff(endDate) > 0) {
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is the only way out of the loop.
                    return;
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Created when the fragment is constructed, so handleMessage runs on that thread's looper,
     * normally the main thread, and can update hTime.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the remaining time worked out from endDate, followed by "结束".
                    hTime.setText(MathExtend.getCountDownTime(endDate) + "结束");
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
