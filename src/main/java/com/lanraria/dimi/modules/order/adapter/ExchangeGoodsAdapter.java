/*
 * Supplies the two tabs of the return and exchange screen, a return list and an exchange list.
 * Both fragments are built once in the constructor and reused by getItem. Titles come from string
 * resources that are read at lookup time.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.order.ExchangeFragment;
import com.lanraria.dimi.modules.order.RrturnFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置退换货页面Adapter
 */
public class ExchangeGoodsAdapter extends FragmentPagerAdapter {

private Context context;
private List<Fragment> fragmentList;
/**
 * Entry i is the title of fragmentList entry i, and getCount uses this array's length, so the two
 * must stay the same size.
 */
private int[] TitleList = new int[]{R.string.r_g, R.string.e_g};

public ExchangeGoodsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragmentList = new ArrayList<>();
        // The order here, returns first and then exchanges, matches the title order R.string.r_g
        // then R.string.e_g.
        fragmentList.add(new RrturnFragment());
        fragmentList.add(new ExchangeFragment());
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
