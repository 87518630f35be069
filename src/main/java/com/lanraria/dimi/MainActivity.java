/*
 * Hosts the four main tabs (home, credit, cart, mine) as pages of a ViewPager kept in step with a
 * RadioGroup. Selecting a page checks the matching radio button, and checking a button moves the
 * pager; both directions go by position, so tabIds and the fragment array share one index order. A
 * tab switch can also come from an Intent with the credit action, at launch or later, or from a
 * sticky EventBus event with code 2. A CommonBroadcast exit-login status closes the activity.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.lanraria.dimi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.app.CommonBroadcast;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.ui.fragment.MainCartFragment;
import com.lanraria.dimi.ui.fragment.MainCenterFragment;
import com.lanraria.dimi.ui.fragment.MainCreditFragment;
import com.lanraria.dimi.ui.fragment.MainHomeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：首页、信用、购物车、我的
 */
public class MainActivity extends ActivitySupport {

    @ViewInject(R.id.main_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.main_tabs)
    private RadioGroup mTabs;

    /**
     * Radio button ids in page order; index i here must match fragments[i] in onCreate, since both
     * listeners translate between tab and page by position.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_credit, R.id.main_tab_cart, R.id.main_tab_center};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);

        // Same order as tabIds: 0 home, 1 credit, 2 cart, 3 center; handleAction relies on 1 being
        // credit and onEvent on 2 being cart.
        final Fragment[] fragments = {MainHomeFragment.getInstance(), MainCreditFragment.getInstance(),
                MainCartFragment.getInstance(), MainCenterFragment.getInstance()};
        // A limit of length - 1, which is 3 for four pages, keeps every tab fragment attached once
        // created, so switching tabs does not destroy any of them.
        mViewPager.setOffscreenPageLimit(fragments.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating a new fragment on each call.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking fires onCheckedChanged, which sets this same page again; because the
                // page is already current, this does not loop.
                mTabs.check(tabIds[position]);
            }
        });
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // check() reports the tab that is unchecked too: only the checked one turns the page
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId && ((CompoundButton) group.findViewById(checkedId)).isChecked()) {
                        // Not animated, so going from home to cart jumps straight there without
                        // scrolling past credit.
                        mViewPager.setCurrentItem(i, false);
                    }
                }
            }
        });

        // Handles the Intent that started the activity; Intents that arrive later come through
        // onNewIntent.
        handleAction(getIntent());
        // Registered after the pager is set up, because a pending sticky event is delivered during
        // register and its handler calls showTab on the pager.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        // Calling equals on the constant means an Intent with no action (null) gives false instead
        // of throwing.
        if (Constant.ACTION_TO_MAIN_CREDIT_AND_REFRESH.equals(intent.getAction())) {
            showTab(1, Constant.ACTION_TO_MAIN_CREDIT_AND_REFRESH);
        }
    }

    /**
     * The tab fragments load once shown, so switching waits until the pager has added them
     * (the first layout); the broadcast then reaches receivers they registered.
     */
    private void showTab(final int index, final String broadcastAction) {
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index, false);
                if (broadcastAction != null) {
                    sendBroadcast(new Intent(broadcastAction));
                }
            }
        });
    }

    /**
     * 商品详情“去购物车”
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BaseBean event) {
        // Removed at once so that a later register does not deliver the same sticky event again.
        EventBus.getDefault().removeStickyEvent(event);
        // Only code 2 switches to the cart tab; events with any other code are still consumed and
        // then ignored.
        if (event.getCode() == 2) {
            showTab(2, null);
        }
    }

    @Override
    protected void onBroadcastReceive(int status, Intent intent) {
        super.onBroadcastReceive(status, intent);
        // Logging out closes the main screen.
        if (status == CommonBroadcast.BROADCAST_ACTION_EXIT_LOGIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event is delivered to an activity being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
