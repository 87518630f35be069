/*
 * Drives a two-state credit screen. Each time the fragment becomes visible, a refresh broadcast
 * arrives, or identity verification returns with result 200, it fetches the user profile and picks
 * a view. Users whose type is at least 1 see their name, avatar and a scroll view, which a second
 * request fills with achievement, profit, combo and fan figures. Other users see an animated join
 * button over a four-page image pager with a page counter. The status kept from the profile
 * decides whether the join button opens identity verification or the purchase screen, and the
 * other buttons and list items open other screens.
 */
package com.lanraria.dimi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.CreditImgAdapter;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.CreditCenterParam;
import com.lanraria.dimi.bean.PageListBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.ApplyAgentActivity;
import com.lanraria.dimi.ui.activity.CollegeBusinessActivity;
import com.lanraria.dimi.ui.activity.FansListActivity;
import com.lanraria.dimi.ui.activity.MealBuyActivity;
import com.lanraria.dimi.ui.activity.ProductPromotionListActivity;
import com.lanraria.dimi.ui.activity.RankIntroductionActivity;
import com.lanraria.dimi.ui.activity.RemainderSetMealActivity;
import com.lanraria.dimi.ui.activity.UnionAchievementActivity;
import com.lanraria.dimi.ui.activity.UnsettledOrderListActivity;
import com.lanraria.dimi.ui.activity.VideoListActivity;
import com.lanraria.dimi.ui.activity.WholesaleMealActivity;
import com.lanraria.dimi.ui.activity.WholesaleTotalActivity;
import com.lanraria.dimi.util.GlideCircleTransform;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainCreditFragment extends FragmentSupport implements View.OnClickListener {
    @ViewInject(R.id.mcr_recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.mcr_total_wholesale_num)
    private LinearLayout mTotalWholesaleNum;
    @ViewInject(R.id.mcr_remainder_set_meal)
    private LinearLayout mRemainderSetMeal;
    @ViewInject(R.id.mcr_fans)
    private LinearLayout mFans;
    @ViewInject(R.id.mcr_video_teaching)
    private Button mVideoTeaching;
    @ViewInject(R.id.mcr_wholesale_meal)
    private Button mWholesaleMeal;
    @ViewInject(R.id.mcr_product_extension)
    private Button mProductExtension;
    @ViewInject(R.id.mcr_apply_experience_hall)
    private Button mApplyExperienceHall;
    @ViewInject(R.id.mcr_unsettled_order)
    private Button mUnsettledOrder;
    @ViewInject(R.id.mcr_union_achievement)
    private Button mUnionAchievement;
    @ViewInject(R.id.mc_become)
    private RelativeLayout mBecomeView;
    @ViewInject(R.id.mc_scroll)
    private ScrollView mScrollView;

    @ViewInject(R.id.mc_become_credit)
    private ImageView mBecomeBtn;

    @ViewInject(R.id.image_cred_pager)
    private ViewPager mPager;

    /**
     * Shared by reference with the CreditImgAdapter built in initView, so clearing it in initData
     * empties what the list adapter sees.
     */
    private ArrayList<PageListBean> dataList = new ArrayList<>();
    private CreditImgAdapter mAdapter;
    /**
     * Drawable resource ids for the pager. MyPagerAdapter reads its count and items straight from
     * this list, so the list must be filled before the pager adapter is set.
     */
    private List<Integer> imageList = new ArrayList<>();

    @ViewInject(R.id.c_name)
    private TextView mName;
    @ViewInject(R.id.c_head)
    private ImageView mImgHead;
    @ViewInject(R.id.tv_all_count)
    private TextView mTvAllPage;
    @ViewInject(R.id.tv_count)
    private TextView mTvCount;

    @ViewInject(R.id.mcr_profit_level_tv)
    private TextView mTvProfitLevel;//我的盈利级别
    @ViewInject(R.id.mcr_total_achievement_tv)
    private TextView mTvtotalAchievement;//总业绩
    @ViewInject(R.id.mcr_total_wholesale_num_tv)
    private TextView mTvSelfAchievement;//自己业绩
    @ViewInject(R.id.mcr_total_profit_tv)
    private TextView mTvTotalProfit;//总收益
    @ViewInject(R.id.mcr_remainder_set_meal_tv)
    private TextView mTvRemainderSetMeal;//套餐购买份数
    @ViewInject(R.id.mcr_fans_tv)
    private TextView mTvFans;//粉丝

    /**
     * First digit of the profile status, set in getCenter and read when the join button is
     * clicked. It stays 0 until a successful profile response, and 0 sends the click to identity
     * verification.
     */
    private int Status;

    /**
     * Taken from the join button's image in initView, started there, and stopped once the profile
     * shows a user of type 1 or above.
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * Maps the tapped list position 0 to 4 to a fixed title and classId pair, then opens
     * CollegeBusinessActivity with them under the extras keys classId and tittle.
     */
    private CreditImgAdapter.ItemClickListener mListener = new CreditImgAdapter.ItemClickListener() {

        @Override
        public void onItemClick(int position) {

            String title = "";
            String classId = "";
            switch (position) {
                case 0:
                    title = "产品手册";
                    classId = "6";
                    break;
                case 1:
                    title = "产品问题";
                    classId = "7";
                    break;
                case 2:
                    title = "招商课件";
                    classId = "8";
                    break;
                case 3:
                    title = "市场问题";
                    classId = "9";
                    break;
                case 4:
                    title = "产品优劣";
                    classId = "10";
                    break;
                default:
                    break;
            }
            startActivity(new Intent(getActivity(), CollegeBusinessActivity.class)
                    .putExtra("classId", classId)
                    .putExtra("tittle", title));
        }

    };


    /**
     * Creates the fragment with no arguments; all shown data comes from the network requests made
     * after it becomes visible.
     */
    public static Fragment getInstance() {
        return new MainCreditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_credit, container, false);
        // Fills every @ViewInject field from the inflated view. This has to happen here because
        // initView, called from onViewCreated, dereferences those fields.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The receiver registered here is removed again in onDestroy.
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_TO_MAIN_CREDIT_AND_REFRESH);
        getContext().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches the profile each time the fragment becomes visible, so returning to this page
        // re-decides which view is shown.
        if (isVisibleToUser) {
            getCenter();
        }
    }

    private void initView() {

        // A horizontal layout manager places the list items side by side.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CreditImgAdapter(getActivity(), dataList, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mTotalWholesaleNum.setOnClickListener(this);
        mRemainderSetMeal.setOnClickListener(this);
        mName.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mUnionAchievement.setOnClickListener(this);
        mVideoTeaching.setOnClickListener(this);
        mWholesaleMeal.setOnClickListener(this);
        mProductExtension.setOnClickListener(this);
        mApplyExperienceHall.setOnClickListener(this);
        mUnsettledOrder.setOnClickListener(this);
        mBecomeBtn.setOnClickListener(this);
        // The cast below holds only while this resource is an animation list; the animation runs
        // until getCenter stops it.
        mBecomeBtn.setImageResource(R.drawable.button_animlist);
        mAnimationDrawable = (AnimationDrawable) mBecomeBtn.getDrawable();
        mAnimationDrawable.start();
    }

    private void initData() {
        // Empties the adapter's shared list before the credit request fills the summary fields.
        dataList.clear();
        getCreditData();
    }

    /*获取个人中心*/
    private void getCenter() {
        OkHttpUtils.postAsyn("https://www.shop.example/app/getuser.do", null, new HttpCallback<CenterBean>(getActivity(), getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                // The response can arrive after the fragment has lost its context; returning here
                // keeps Glide and the views from being used without one.
                if (getContext() == null) {
                    return;
                }
                if (bean.getCode() == 0) {
                    // Keeps only the first character of the status in text form, so a status of 12
                    // becomes "12", then "1", then 1.
                    Status = Integer.parseInt((bean.getData().getStatus()+"").substring(0,1));
                    if (bean.getData().getType() >= 1) {
                        // The name is HTML-escaped before the badge markup is appended, so its
                        // characters show literally; for name Ann and type 2 the label reads Ann
                        // followed by a small red V 2.
                        String html = TextUtils.htmlEncode(String.valueOf(bean.getData().getName())) + "<font  color=\"#F31C2C\">V<small> " + bean.getData().getType() + "</small></font>";
                        mName.setText(Html.fromHtml(html));
                        // Backslashes in the stored path become slashes before the host is
                        // prefixed. A null path loads null, so the round default image shows, and
                        // both caches are skipped so a changed avatar is fetched again.
                        Glide.with(getContext())
                                .load(bean.getData().getHeadImage() == null ? null : "https://www.shop.example/" + bean.getData().getHeadImage().replace("\\", "/"))
                                .error(R.mipmap.default_image_circle)
                                .placeholder(R.mipmap.default_image_circle)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideCircleTransform(getContext()))
                                .into(mImgHead);
                        // Members get the scroll view with their figures, while the join banner
                        // and its animation are shut off.
                        mBecomeView.setVisibility(View.GONE);
                        mAnimationDrawable.stop();
                        mScrollView.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        mBecomeView.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        // Clearing first stops repeated refreshes from appending the four images
                        // again, and the counter restarts at 1 to match the first page.
                        imageList.clear();
                        mTvCount.setText("1");
                        getImgaeList();
                    }
                } else
                    ToastUtil.showToast(getActivity(), bean.getMsg());
            }

        });
    }

    private void getImgaeList() {
        imageList.add(R.mipmap.img_xy01);
        imageList.add(R.mipmap.img_xy02);
        imageList.add(R.mipmap.img_xy03);
        imageList.add(R.mipmap.img_xy04);
        // The total label uses the list size after the four adds, so it reads /4.
        mTvAllPage.setText("/" + imageList.size());
        // Keeps up to two pages on each side of the current one built instead of recreating them
        // while swiping.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(new MyPagerAdapter());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports zero-based positions, so index 0 shows as 1.
                mTvCount.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one image page per entry of imageList; each page's root view is itself the key object
     * handed back to the pager.
     */
    private  class MyPagerAdapter extends PagerAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then attached to the container below.
            View view = View.inflate(container.getContext(), R.layout.widget_gallery_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.headRIV);
            // Glide loads the resource id with both caches off and the default image as
            // placeholder and error image.
            Glide.with(getContext()).load(imageList.get(position)).error(R.mipmap.default_image)
                    .skipMemoryCache(true).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            // The page is added at child index 0 and returned, so destroyItem and isViewFromObject
            // later receive this same view.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == o;
        }

        /**
         * Pager state is neither saved nor restored, since saveState returns null and this method
         * ignores its input.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private void getCreditData() {
        // Posts an empty parameter map. Only a response with code 0 updates the figures; any other
        // code leaves the previous text in place.
        OkHttpUtils.postAsyn("https://www.shop.example/wholesaling/getcreditinfo.do", new HashMap<>(),
                new HttpCallback<CreditCenterParam>(getContext(), getProgressDialog()) {
                    @Override
                    public void onSuccess(CreditCenterParam response) {
                        super.onSuccess(response);
                        if (response.getCode() == 0) {
                            // Profit level is shown as a percentage, so 15 reads 15%.
                            mTvProfitLevel.setText(response.getData().getUserRole().getProfitLevel() + "%");
                            // Each null figure is shown as 0 rather than the text null.
                            mTvtotalAchievement.setText(response.getData().getUserAchievement().getTotalAchievement() == null ? "0" : response.getData().getUserAchievement().getTotalAchievement());
                            mTvTotalProfit.setText(response.getData().getUserAchievement().getTotalProfit() == null ? "0" : response.getData().getUserAchievement().getTotalProfit());
                            mTvSelfAchievement.setText(response.getData().getUserAchievement().getSelfAchievement() == null ? "0" : response.getData().getUserAchievement().getSelfAchievement());
                            mTvRemainderSetMeal.setText(response.getData().getUserCombo().getTotal() == null ? "0" : response.getData().getUserCombo().getTotal());
                            mTvFans.setText(response.getData().getDirectFans() == null ? "0" : response.getData().getDirectFans());
                        }
                    }
                });
    }


    /**
     * Reruns the profile request when the refresh action is broadcast, the only action the filter
     * in registerBroadcast admits.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Constant.ACTION_TO_MAIN_CREDIT_AND_REFRESH:
                    getCenter();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mc_become_credit:
                // A status of 0 sends the user to identity verification with request code 200, so
                // onActivityResult can refresh afterwards; any other first digit opens the
                // purchase screen.
                if (Status == 0) {
                    ToastUtil.showToast(getActivity(),"请先实名认证！");
                    startActivityForResult(new Intent(getActivity(),AuthenticationActivity.class),200);
                }else startActivity(new Intent(getContext(), MealBuyActivity.class));

                break;
            // Each remaining case opens one screen with no extras.
            case R.id.c_name:
                startActivity(new Intent(getContext(), RankIntroductionActivity.class));
                break;
            case R.id.mcr_fans:
                startActivity(new Intent(getContext(), FansListActivity.class));
                break;
            case R.id.mcr_video_teaching:
                startActivity(new Intent(getContext(), VideoListActivity.class));
                break;
            case R.id.mcr_apply_experience_hall://申请体验馆
                startActivity(new Intent(getContext(), ApplyAgentActivity.class));
                break;
            case R.id.mcr_remainder_set_meal://剩余套餐
                startActivity(new Intent(getContext(), RemainderSetMealActivity.class));
                break;
            case R.id.mcr_total_wholesale_num://批发总份数
                startActivity(new Intent(getContext(), WholesaleTotalActivity.class));
                break;
            case R.id.mcr_wholesale_meal://批发套餐
                startActivity(new Intent(getContext(), WholesaleMealActivity.class));
                break;
            case R.id.mcr_product_extension://产品推广
                startActivity(new Intent(getActivity(), ProductPromotionListActivity.class));
                break;
            case R.id.mcr_unsettled_order://未结算列表
                startActivity(new Intent(getContext(), UnsettledOrderListActivity.class));
                break;
            case R.id.mcr_union_achievement://联合业绩
                startActivity(new Intent(getContext(), UnionAchievementActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the verification request refreshes the profile, which updates
        // Status before the next click.
        if (requestCode==200&&resultCode==200)
            getCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in registerBroadcast so it stops calling getCenter once
        // the fragment is gone.
        getActivity().unregisterReceiver(myReceiver);
    }
}
