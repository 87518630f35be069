/*
 * Supplies a two-page pager that holds the buy fragment and the lease fragment, each titled from a
 * string resource.
 */
package com.lanraria.dimi.modules.power.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.power.fragment.AddPowerBuyFragment;
import com.lanraria.dimi.modules.power.fragment.AddPowerLeaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 买矿机和租矿机
 */

public class AddPowerAdapter extends FragmentPagerAdapter {

    /**
     * Page titles in page order. getCount reads this array's length, so it must keep the same
     * length and order as fragmentList.
     */
    private int[] TitleList = {R.string.pr_buy,R.string.pr_lease};

    private List<android.support.v4.app.Fragment> fragmentList;
    private Context context;

    public AddPowerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Both fragments are obtained once, when the adapter is built, and getItem hands them back
        // from this list by position.
        fragmentList = new ArrayList<>();
        fragmentList.add(AddPowerBuyFragment.getInstance());
        fragmentList.add(AddPowerLeaseFragment.getInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return TitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TitleList[position]);
    }
}
