/*
 * Pager adapter for the advisory screen's three tabs: headline, announcement and manual fragments.
 * Each fragment is created once in the constructor and returned by position, and tab titles are
 * read from string resources through the stored context.
 */
package com.lanraria.dimi.modules.advisory.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.advisory.AnnAdvisoryFragment;
import com.lanraria.dimi.modules.advisory.HeadlinesAdvisoryFragment;
import com.lanraria.dimi.modules.advisory.ManualFragment;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryAdapter extends FragmentPagerAdapter{
    private Context context;
    private int[] TitleList = new int[]{R.string.zx_headlines, R.string.zx_announcement, R.string.zx_manual};
    private List<Fragment> fragmentList;

    public AdvisoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new HeadlinesAdvisoryFragment());
        fragmentList.add(new AnnAdvisoryFragment());
        fragmentList.add(new ManualFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the title array, so it and fragmentList must keep the same length
        // and order.
        return TitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TitleList[position]);
    }
}
