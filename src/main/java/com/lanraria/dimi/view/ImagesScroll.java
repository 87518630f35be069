/*
 * Auto-advancing image banner built on ViewPager. start stores the URLs, period and dot resources,
 * rebuilds one dot per image, installs an adapter that loads each page's image with Glide, and
 * starts the timer. mNextPage advances one page per period and wraps to the first, while the
 * page-change listener set in the constructor lights the dot of the selected page. startTimer and
 * stopTimer let the owner pause and resume the advance.
 */
package com.lanraria.dimi.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanraria.dimi.R;
import com.lanraria.dimi.config.Constant;

import java.util.List;

/**
 * 自动轮播的图片ViewPager，带指示点
 */
public class ImagesScroll extends ViewPager {

    /**
     * Read by the adapter on each call, so it must match the dots built in start.
     */
    private List<String> mUrls;
    private int mPeriod;
    private LinearLayout mDots;
    private int mDotOn, mDotOff;

    /**
     * Reposts itself after every run, even with one page or none, so the loop keeps going until
     * stopTimer removes it.
     */
    private Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps from the last page back to page 0; with 3 pages, index 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, mPeriod);
        }
    };

    public ImagesScroll(Context context) {
        this(context, null);
    }

    public ImagesScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // There are no dots before start is called, so the listener does nothing until
                // then. It assumes one dot per page.
                if (mDots == null) return;
                for (int i = 0; i < mDots.getChildCount(); i++) {
                    ((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? mDotOn : mDotOff);
                }
            }
        });
    }

    /**
     * @param urls     图片路径（相对服务器地址）
     * @param period   轮播间隔，毫秒
     * @param itemLayout 每页布局，itemId为其中的ImageView
     */
    public void start(final Activity activity, List<String> urls, int period, LinearLayout dots,
                      final int itemLayout, final int itemId, int dotOn, int dotOff) {
        mUrls = urls;
        mPeriod = period;
        mDots = dots;
        mDotOn = dotOn;
        mDotOff = dotOff;
        // Old dots are removed first, so calling start again does not add to them.
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(activity);
            // The padding is in raw pixels, not dp.
            dot.setPadding(5, 0, 5, 0);
            // The first dot starts lit because a new adapter shows page 0.
            dot.setImageResource(i == 0 ? dotOn : dotOff);
            dots.addView(dot);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(activity).inflate(itemLayout, container, false);
                // The image URL is Constant.URL joined directly to each relative path, so the
                // paths must carry any separator needed. The same default image shows while
                // loading and on failure.
                Glide.with(activity).load(Constant.URL + mUrls.get(position))
                        .placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                        .into((ImageView) view.findViewById(itemId));
                // The inflated view is both added and returned, which matches the identity check
                // in isViewFromObject and the removeView in destroyItem.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startTimer();
    }

    public void startTimer() {
        // Removing first means that repeated calls never queue two advances.
        stopTimer();
        // A period of zero or less leaves the banner still.
        if (mPeriod > 0) {
            postDelayed(mNextPage, mPeriod);
        }
    }

    public void stopTimer() {
        removeCallbacks(mNextPage);
    }

    public int getCurIndex() {
        return getCurrentItem();
    }
}
