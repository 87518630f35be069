/*
 * Supplies four fixed tabs to a ViewPager. Each page is a PropertyFragment built from its index,
 * the shared CustomViewPager and the introduction text at the same index. The tab count comes from
 * the title array, not the list, so the list needs at least four entries or getItem throws for the
 * missing index.
 */
package com.lanraria.dimi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.ui.fragment.PropertyFragment;
import com.lanraria.dimi.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 董事长说、原材料等页面适配器
 */
public class PropertyPagerAdapter extends FragmentPagerAdapter {
    private List<String> mIntroduceData = new ArrayList<>();
    private CustomViewPager mViewPager;
    /**
     * The order matches the page index from 0 to 3, and getPageTitle reads it directly.
     */
    private final String[] TITTLE = {"董事长说", "原材料","生产过程","功能介绍"};

    public PropertyPagerAdapter(FragmentManager fm, CustomViewPager mViewPager, List<String> mData) {
        super(fm);
        this.mViewPager = mViewPager;
        this.mIntroduceData = mData;
    }

    @Override
    public Fragment getItem(int position) {
        return PropertyFragment.getInstance(position, mViewPager, mIntroduceData.get(position));
    }

    @Override
    public int getCount() {
        return TITTLE.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITTLE[position];
    }
}
