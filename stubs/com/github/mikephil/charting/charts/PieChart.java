// Stands in for MPAndroidChart's PieChart: draws the slices of its PieData on a Canvas (rotated, with a
// hole, a see-through ring around it, centre text, optional values, the highlighted slice standing out),
// sweeps them in with animateY and highlights the slice tapped.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {
    private static final float TRANSPARENT_CIRCLE_RADIUS = 55f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private boolean highlightPerTap = true;
    private final float[] extraOffsets = new float[4];
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private String noDataText = "No chart data available.";
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private float phase = 1f;
    private int highlighted = -1;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Space kept free around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** In sp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The entries carry no labels here, so there is nothing to draw either way. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /** Highlights the entry at index x; a negative data set index clears the highlight. */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = dataSetIndex < 0 ? -1 : (int) x;
        invalidate();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getValues()) total += e.getValue();
        return total;
    }

    private float radius() {
        float w = getWidth() - (extraOffsets[0] + extraOffsets[2]) * density;
        float h = getHeight() - (extraOffsets[1] + extraOffsets[3]) * density;
        return Math.min(w, h) / 2 - data.getDataSet().getSelectionShift() * density;
    }

    private float centerX() {
        return (extraOffsets[0] * density + getWidth() - extraOffsets[2] * density) / 2;
    }

    private float centerY() {
        return (extraOffsets[1] * density + getHeight() - extraOffsets[3] * density) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX(), cy = centerY();
        if (data == null || !(total() > 0)) {
            drawText(canvas, noDataText, 12f, cx, cy, getWidth());
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> values = set.getValues();
        float r = radius(), total = total(), angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = values.get(i).getValue() / total * 360f * phase;
            float ri = i == highlighted ? r + set.getSelectionShift() * density : r;
            oval.set(cx - ri, cy - ri, cx + ri, cy + ri);
            paint.setColor(set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float v = values.get(i).getValue();
                String text = usePercentValues ? String.format(Locale.US, "%.1f %%", v / total * 100) : String.valueOf(v);
                double mid = Math.toRadians(angle + sweep / 2);
                float vr = r * (1 + holeRadius / 100f) / 2;
                drawText(canvas, text, 10f, cx + (float) (vr * Math.cos(mid)), cy + (float) (vr * Math.sin(mid)), r);
            }
            angle += sweep;
        }
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, r * TRANSPARENT_CIRCLE_RADIUS / 100f, paint);
        paint.setColor(Color.WHITE);
        float hole = r * holeRadius / 100f;
        canvas.drawCircle(cx, cy, hole, paint);
        if (drawCenterText) drawText(canvas, centerText, centerTextSize, cx, cy, 2 * hole);
    }

    private void drawText(Canvas canvas, CharSequence text, float sizeSp, float cx, float cy, float width) {
        textPaint.setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
        StaticLayout layout = new StaticLayout(text, textPaint, Math.max(1, (int) width),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * A drag never turns the pie here, unlike MPAndroidChart, whose pie chart rotates with the
     * finger unless rotation is switched off. Only a lifted finger is handled, to pick or clear a
     * slice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || !(total() > 0)) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - centerX(), dy = event.getY() - centerY();
            double distance = Math.hypot(dx, dy);
            float r = radius();
            int hit = -1;
            if (distance <= r && distance >= r * holeRadius / 100f) {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
                angle = ((angle % 360f) + 360f) % 360f;
                List<PieEntry> values = data.getDataSet().getValues();
                float start = 0, total = total();
                for (int i = 0; i < values.size() && hit < 0; i++) {
                    start += values.get(i).getValue() / total * 360f;
                    if (angle < start) hit = i;
                }
            }
            highlighted = hit == highlighted ? -1 : hit;
            invalidate();
        }
        return true;
    }
}
