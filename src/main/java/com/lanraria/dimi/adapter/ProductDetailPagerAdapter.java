/*
 * Supplies the three tabs of a product page (product, details and reviews) to a ViewPager. Each
 * title is paired with a fragment created once when the adapter is built. getItem returns those
 * same instances and never creates new ones.
 */
package com.lanraria.dimi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.ui.fragment.ProductDetailEnsureFragment;
import com.lanraria.dimi.ui.fragment.ProductDetailEvaluateFragment;
import com.lanraria.dimi.ui.fragment.ProductDetailFragment;

public class ProductDetailPagerAdapter extends FragmentPagerAdapter {
    private final String[] TITTLE = {"商品", "详情", "评价"};
    private final Fragment[] mFragments = new Fragment[]{new ProductDetailFragment(), new ProductDetailEnsureFragment(), new ProductDetailEvaluateFragment()};

    public ProductDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];//返回每个position对应的fragment
    }

    @Override
    public int getCount() {
        // The tab count comes from the title array, so the title array and the fragment array must
        // stay the same length and order.
        return TITTLE.length;//tab页的个数
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITTLE[position];//每个tab对应的tittle
    }
}
