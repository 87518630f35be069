/*
 * Supplies a view pager with two fixed pages, the credit-assets fragment and the computing-power
 * fragment, each titled from a string resource. The constructor builds the fragment list once.
 * getItem and getPageTitle then index the fragment list and the title array by the same position,
 * so the two must keep the same length and order.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.fragment.ComputingPowerFragment;
import com.lanraria.dimi.ui.fragment.CreditAssetsFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmetMealAdapter extends FragmentPagerAdapter {

    private Context context;

    /**
     * Title resource ids in page order; entry i titles fragmentList entry i.
     */
    private int[] TitleList = new int[]{R.string.pr_asset_package, R.string.pr_computing_power};

    private List<Fragment> fragmentList;

    public FragmetMealAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        fragmentList = new ArrayList<>();
        fragmentList.add(CreditAssetsFragment.getInstance());
        fragmentList.add(ComputingPowerFragment.getInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return TitleList.length;
    }

    /**
     * 重写此方法，设置标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TitleList[position]);
    }
}
