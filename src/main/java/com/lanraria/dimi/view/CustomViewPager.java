/*
 * Sizes a ViewPager to the height of its current page instead of its default measurement. Pages
 * register their views with setObjectForPosition, the owner calls resetHeight when the page
 * changes, and onMeasure measures only the registered view for mCurrent.
 */
package com.lanraria.dimi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 高度随当前页内容变化的ViewPager，各页通过setObjectForPosition登记自己的视图
 */
public class CustomViewPager extends ViewPager {

    private int mCurrent;
    /**
     * Registered page views by position. An unregistered position makes onMeasure fall back to
     * ViewPager's normal measuring.
     */
    private SparseArray<View> mChildrenViews = new SparseArray<>();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(mCurrent);
        if (child != null) {
            // An UNSPECIFIED height lets the page report its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // That height is then forced as an exact spec, so the pager wraps the current page.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetHeight(int current) {
        // Skips the layout pass when the index is unchanged; mCurrent starts at 0.
        if (mCurrent != current) {
            mCurrent = current;
            requestLayout();
        }
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }
}
