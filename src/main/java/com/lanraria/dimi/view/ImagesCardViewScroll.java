/*
 * Shrinks the side pages of the auto-scrolling pager so they look like cards next to the centred
 * one. All other pager behaviour comes from ImagesScroll.
 */
package com.lanraria.dimi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 卡片样式的轮播：两侧的页缩小显示
 */
public class ImagesCardViewScroll extends ImagesScroll {

    public ImagesCardViewScroll(Context context) {
        this(context, null);
    }

    public ImagesCardViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's offset from the centre in page widths: 0 keeps full size,
                // 0.5 gives 0.95, and 1 or more gives 0.9, the lower limit.
                float scale = 1 - 0.1f * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
