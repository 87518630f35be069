/*
 * Fills the product's summary fields, an image banner with a page counter and four tabbed text
 * sections, all taken from the detail info that the host activity supplies in onAttach. The tab
 * pager and the banner pager each get their own adapter on getChildFragmentManager(). The tab
 * pager's height is reset to the current page on every scroll step and every selection. The banner
 * builds a new item fragment for each position over the shared filePathList.
 */
package com.lanraria.dimi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.PropertyPagerAdapter;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends FragmentSupport implements View.OnClickListener {

    @ViewInject(R.id.p_d_name)
    private TextView mName;
    @ViewInject(R.id.p_d_discount)
    private TextView mDiscount;
    @ViewInject(R.id.p_d_price)
    private TextView mPrice;
    @ViewInject(R.id.p_d_sell_num)
    private TextView mSellNum;
    @ViewInject(R.id.p_d_freight)
    private TextView mFreight;
    @ViewInject(R.id.p_d_choose_sku)
    private TextView mChooseSku;
    @ViewInject(R.id.ol_tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.ol_viewpage)
    private CustomViewPager viewPager;
    @ViewInject(R.id.image_pager)
    private ViewPager mPager;
    @ViewInject(R.id.tv_count_page)
    private TextView mTvCount;
    @ViewInject(R.id.tv_all_page)
    private TextView mTvAllPage;

    private PropertyPagerAdapter adapter;
    private ArrayList<String> filePathList=new ArrayList<>();
    private ProductDetailInfo mData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductDetailActivity. mData must be set here, before onCreateView,
        // because initView and initData read it straight away.
        mData = ((ProductDetailActivity) activity).getDetailInfo();
    }

    private View layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ViewUtils.inject(this, layout);
        initView();
        initData();
        return layout;
    }

    private void initView() {
        mChooseSku.setOnClickListener(this);
        // Four sections are added in a fixed order: chairman's words, raw material, production
        // process and function. This order sets the tab order.
        List<String> mDatas = new ArrayList<String>();
        mDatas.add(mData.data.theChairmanSaid);
        mDatas.add(mData.data.rawMaterial);
        mDatas.add(mData.data.productionProcess);
        mDatas.add(mData.data.functionalIntroduction);
        adapter = new PropertyPagerAdapter(getChildFragmentManager(), viewPager, mDatas);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);             //设置tab模式
        tabLayout.setTabsFromPagerAdapter(adapter);      //给Tabs设置适配器
        MathExtend.showTabTextAdapteIndicator(tabLayout, getActivity());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both scrolling and selection pass the page index on to the pager, so its height
                // follows the page as the user swipes.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        filePathList.clear();
        // With no attachments the list stays empty, so the banner has no pages and the counter
        // shows "0/0".
        if (mData.data.attachs != null){
            for (int i = 0; i < mData.data.attachs.size(); i++){
                // Each stored file path is made absolute by putting the site root in front of it.
                filePathList.add("https://www.mall.example/" + mData.data.attachs.get(i).filePath);
            }
        }
        initFilePath();
        mName.setText(mData.data.productName);
        // Price and delivery fee go through MathExtend.round with 2, and the deduction and sales
        // figures with 0.
        mPrice.setText("¥" + MathExtend.round(mData.data.productPrice, 2));
        mDiscount.setText("可用小米抵扣数量：" + MathExtend.round(mData.data.lowTradePrice, 0));
        // Only the value 1 means free delivery; any other value shows the fee.
        if (mData.data.freeDelivery == 1) {
            mFreight.setText("包邮");
        }else {
            mFreight.setText("运费 " + MathExtend.round(mData.data.deliveryFee, 2));
        }
        mSellNum.setText("销量 " + MathExtend.round(mData.data.tradingVolume, 0));
    }

    private void initFilePath () {
        if (filePathList.size() == 0) {
            mTvCount.setText("0");
        }
        mTvAllPage.setText("/" + filePathList.size());
        // The banner pages, like the tab pages above, use getChildFragmentManager().
        FragmentManager fragmentManager = getChildFragmentManager();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager);
        mPager.setAdapter(myPagerAdapter);
        //设置ViewPager的滑动监听，更新当前页码
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0, so the third of 5 images reads "3" beside "/5".
                mTvCount.setText("" + (i + 1));
            }
        });
    }
    //图片点击事件
    DetailBannerItemFragment.clickImagePosition positionListener = new DetailBannerItemFragment.clickImagePosition() {
        @Override
        public void clickPosition(int position) {

        }
    };
    //图片自定义适配器
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            // A new item fragment is built for each request. It gets its index and the whole path
            // list rather than a single path.
            DetailBannerItemFragment itemFragment = new DetailBannerItemFragment();
            itemFragment.setPosition(i);
            itemFragment.setImagePaths(filePathList);
            itemFragment.setListener(positionListener);
            return itemFragment;
        }
        @Override
        public int getCount() {
            // The page count follows filePathList, which initData fills before this adapter is
            // attached.
            return filePathList.size();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p_d_choose_sku:
                ((ProductDetailActivity) getActivity()).dialogShow(0);
                break;
        }
    }
}
