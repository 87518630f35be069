/*
 * Halves both fling velocities before handing them to the standard RecyclerView fling, so a swipe
 * carries the list about half as far; the int casts truncate, e.g. 1501 px/s becomes 750.
 */
package com.lanraria.dimi.view.libary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 减慢滑动速度的RecyclerView，一次只翻过少量卡片
 */
public class SpeedRecyclerView extends RecyclerView {

    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
