/*
 * ViewFlipper that shows a list of views one at a time, every 3 seconds sliding the new one up
 * from below and the old one up out of sight. setViews replaces the content and starts flipping
 * only when there is more than one view.
 */
package com.lanraria.dimi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的通知栏，每3秒切换一条
 */
public class UpView extends ViewFlipper {

    public UpView(Context context) {
        this(context, null);
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Interval in milliseconds between switches; each slide itself takes 500 ms.
        setFlipInterval(3000);
        // The incoming view moves from one own-height below into its place, and the outgoing one
        // moves from its place to one own-height above.
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    private static Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF makes the Y values fractions of the view's own height, and X stays at
        // 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setViews(List<View> views) {
        // Stops flipping before the children change; flipping restarts below only for two or more
        // views.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // A single view stays still, and an empty list leaves the flipper blank and stopped.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
