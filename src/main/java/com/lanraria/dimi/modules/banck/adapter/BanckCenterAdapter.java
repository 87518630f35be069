/*
 * Supplies a two-page tab pager with the saving-card page first and the credit-card page second,
 * each fragment created once in the constructor. Tab titles are read from string resources through
 * the context. getItem and getPageTitle index by the same position, so the fragment list and the
 * title array must stay in the same order.
 */
package com.lanraria.dimi.modules.banck.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.banck.CreditCardFragment;
import com.lanraria.dimi.modules.banck.SavingCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * TAB 适配器
 */
public class BanckCenterAdapter extends FragmentPagerAdapter {

    private Context context;
    private int[] TitleList = {R.string.saving_card,R.string.credit_card};
    private List<Fragment> fragmentList;

    public BanckCenterAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragmentList = new ArrayList<>();
        fragmentList.add(new SavingCardFragment());
        fragmentList.add(new CreditCardFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, so a title added without a matching fragment
        // in fragmentList makes getItem throw for that position.
        return TitleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TitleList[position]);
    }
}
