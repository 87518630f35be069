// Stands in for nrecyclerview's pull-to-refresh header: a text row whose height follows the finger
// and that starts a refresh when released far enough.
package com.github.nrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nrecyclerview.interfaces.LoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshHeaderView extends TextView {
    private final int refreshHeight;
    private float lastY = Float.NaN;
    private boolean refreshing;
    private boolean timeVisible;
    private String lastTime;

    RefreshHeaderView(Context context) {
        super(context);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshTimeVisible(boolean visible) {
        timeVisible = visible;
    }

    boolean isRefreshing() {
        return refreshing;
    }

    /** Follows a pull at the top; returns true when the move was taken by the header. */
    boolean onTouch(MotionEvent e, boolean atTop, LoadingListener listener) {
        float y = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = Float.isNaN(lastY) ? 0 : y - lastY;
                lastY = y;
                int height = getLayoutParams().height;
                if (refreshing || !atTop || (dy <= 0 && height == 0)) return false;
                setVisibleHeight(height + (int) (dy / 2));
                show(getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = Float.NaN;
                if (!refreshing && getLayoutParams().height > 0) {
                    if (getLayoutParams().height >= refreshHeight && listener != null) {
                        startRefresh(listener);
                    } else {
                        setVisibleHeight(0);
                    }
                }
                return false;
        }
        return false;
    }

    void startRefresh(LoadingListener listener) {
        refreshing = true;
        setVisibleHeight(refreshHeight);
        show("正在刷新...");
        listener.onRefresh();
    }

    void refreshComplete() {
        refreshing = false;
        lastTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        setVisibleHeight(0);
    }

    private void show(String state) {
        setText(timeVisible && lastTime != null ? state + "\n上次刷新：" + lastTime : state);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }
}
