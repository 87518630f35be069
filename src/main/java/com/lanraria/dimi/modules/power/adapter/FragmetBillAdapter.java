/*
 * Supplies a two-page pager for the records screen, with revenue records on the first page and
 * withdrawal records on the second, each titled from a string resource.
 */
package com.lanraria.dimi.modules.power.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.power.fragment.CurrencyRecordFragment;
import com.lanraria.dimi.modules.power.fragment.RevenueRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */

public class FragmetBillAdapter extends FragmentPagerAdapter {

    /**
     * Titles indexed by page. The page count comes from this array, so it has to match
     * fragmentList entry for entry.
     */
    private int[] TitleList = {R.string.pr_profit,R.string.pr_withdraw_money};

    private List<android.support.v4.app.Fragment> fragmentList;
    private Context context;

    public FragmetBillAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Fragments are obtained once in the constructor, and positions 0 and 1 line up with the
        // titles above.
        fragmentList = new ArrayList<>();
        fragmentList.add(RevenueRecordFragment.getInstance());
        fragmentList.add(CurrencyRecordFragment.getInstance());
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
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
