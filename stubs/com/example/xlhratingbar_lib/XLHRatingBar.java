// Stands in for the XLHRatingBar library: a row of five stars; a tap on a star selects it and the ones
// before it and reports the count to the listener.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XLHRatingBar extends View {
    private static final int STARS = 5;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int countSelected;
    private OnRatingChangeListener listener;

    /**
     * Layout attributes are ignored here, so the bar always has five stars and none selected,
     * whereas the library reads settings such as the star count from them.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(STARS, countSelected));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int count = Math.max(1, Math.min(STARS, (int) (event.getX() * STARS / getWidth()) + 1));
            setCountSelected(count);
            if (listener != null) listener.onChange(count);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float outer = Math.min(cell, getHeight()) / 2 * 0.9f;
        float inner = outer * 0.4f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2, cy = getHeight() / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < countSelected ? 0xFFFF9800 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }
}
