/*
 * Supplies a view pager with three fixed pages, buy, lease and reward, each taking its fragment
 * from that class's getInstance and its title from a string resource. The constructor fills the
 * fragment list once. getItem and getPageTitle read the fragment list and the title array at the
 * same position, so their order must match.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.power.fragment.PowerBuyFragment;
import com.lanraria.dimi.modules.power.fragment.PowerLeaseFragment;
import com.lanraria.dimi.modules.power.fragment.PowerRewardFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmetPowerAdapter extends FragmentPagerAdapter {

    private Context context;

    private int[] TitleList = new int[]{R.string.pr_buy, R.string.pr_lease, R.string.pr_reward};

    private List<Fragment> fragmentList;

    public FragmetPowerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        fragmentList = new ArrayList<>();
        fragmentList.add(PowerBuyFragment.getInstance());
        fragmentList.add(PowerLeaseFragment.getInstance());
        fragmentList.add(PowerRewardFragment.getInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, so a fragment added without a matching title
        // is never reached.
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
