/*
 * Supplies the five order-status tabs of the order screen: all, pending payment, mine_inbound, to
 * be shipped and completed. Each page is a fragment obtained through that fragment class's
 * getInstance during construction and kept in a list for getItem. Tab titles are string resources
 * that getPageTitle reads from the context.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.order.AllOrdersFragment;
import com.lanraria.dimi.modules.order.MineDeliveryFragment;
import com.lanraria.dimi.modules.order.ObligationsFragment;
import com.lanraria.dimi.modules.order.OverOrderFragment;
import com.lanraria.dimi.modules.order.RecipientFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmetAdapter extends FragmentPagerAdapter {

private Context context;
private List<Fragment> fragmentList;
/**
 * Each title sits at the same index as its fragment in fragmentList, and getCount returns this
 * array's length, so adding a tab means adding to both in the same position.
 */
private int[] TitleList = new int[]{
        R.string.all_order,
        R.string.pending_payment,
        R.string.mine_inbound,
        R.string.to_be_shipped,
        R.string.order_over
        };

public FragmetAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragmentList = new ArrayList<>();
        // The fragments are obtained once here, and getItem only indexes into the list without
        // creating new ones.
        fragmentList.add(AllOrdersFragment.getInstance());
        fragmentList.add(ObligationsFragment.getInstance());
        fragmentList.add(MineDeliveryFragment.getInstance());
        fragmentList.add(RecipientFragment.getInstance());
        fragmentList.add(OverOrderFragment.getInstance());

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
