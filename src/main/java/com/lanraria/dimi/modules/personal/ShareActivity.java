/*
 * Shows a horizontal carousel of cards, filled from a request sent with an adCode parameter, plus
 * a scaling helper that tracks which card is centred. getHome fills the list that CardAdapter
 * shares and then refreshes it. initView builds the adapter, attaches CardScaleHelper starting at
 * position 2 and registers a scroll listener. When scrolling stops on a different card,
 * notifyBackgroundChange replaces any pending task on the blur view with a new one posted 500 ms
 * later. Both the back arrow and the confirm button close the screen.
 */
package com.lanraria.dimi.modules.personal;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.HomeBean;
import com.lanraria.dimi.bean.HomeBeanList;
import com.lanraria.dimi.modules.personal.adapter.CardAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.view.libary.CardScaleHelper;
import com.lanraria.dimi.view.libary.SpeedRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView  mTittle;
    @ViewInject(R.id.blurview)
    private ImageView mBlurView;
    @ViewInject(R.id.share_bg_pager_point)
    private LinearLayout mSharePoint;
    @ViewInject(R.id.share_recyclerview)
    private SpeedRecyclerView mRecyclerView;
    /**
     * Tracks the centred card. It is created in initView and read by notifyBackgroundChange.
     */
    private CardScaleHelper mCardScaleHelper = null;
    private Runnable mBlurRunnable;
    /**
     * Last position handled by notifyBackgroundChange. It starts at -1, which differs from the
     * starting position 2, so the first call proceeds.
     */
    private int mLastPos = -1;
    private CardAdapter adapter;
    @ViewInject(R.id.s_confirm)
    private TextView  SConfiem;


    /**
     * CardAdapter holds the same list object, so the list is only changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<HomeBeanList> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout extends under a transparent status bar. The stable flag
        // keeps the insets steady as system bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //延伸系统状态栏颜色
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_share);
        ViewUtils.inject(this);
        // The request is asynchronous, and its callback uses adapter, which initView creates right
        // after this call.
        getHome();
        initView();

    }

    private void initView() {
        mTittle.setText(R.string.h_share);
        mBackImage.setOnClickListener(this);
        SConfiem.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CardAdapter(mList, this);
        mRecyclerView.setAdapter(adapter);
        mCardScaleHelper = new CardScaleHelper();
        //设置当前item的position
        mCardScaleHelper.setCurrentItemPos(2);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        initBlurBackground();
    }

    private void getHome() {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "1001");
        OkHttpUtils.postAsyn("https://www.app-host.example/app/adver/queryadvbyadcode.do", params, new HttpCallback<HomeBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(HomeBean bean) {
                super.onSuccess(bean);
                if (bean.getData() != null) {
                    mList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }



    private void initBlurBackground() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only once scrolling settles, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyBackgroundChange();
                }
            }
        });
        // Runs once at setup to record the starting position.
        notifyBackgroundChange();

    }

    private void notifyBackgroundChange() {
        // Does nothing when the centred card has not changed since the last handled call.
        if (mLastPos == mCardScaleHelper.getCurrentItemPos()) return;
        mLastPos = mCardScaleHelper.getCurrentItemPos();
        // Cancels a task that is still pending, so a burst of changes leaves only one scheduled,
        // 500 ms after the latest change.
        mBlurView.removeCallbacks(mBlurRunnable);
        mBlurRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        mBlurView.postDelayed(mBlurRunnable, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.s_confirm:
                finish();
                break;
        }
    }
}
