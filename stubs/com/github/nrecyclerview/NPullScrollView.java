// Stands in for nrecyclerview's NPullScrollView: a ScrollView around one child, with a refresh header
// above it (pull down at the top to refresh) and a load-more callback when scrolled to the bottom.
package com.github.nrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.nrecyclerview.interfaces.LoadingListener;

public class NPullScrollView extends ScrollView {
    private final RefreshHeaderView header;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    public NPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeaderView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        removeAllViews();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(header);
        if (content != null) box.addView(content);
        addView(box);
    }

    public RefreshHeaderView getDefaultRefreshHeaderView() {
        return header;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        header.refreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && header.onTouch(e, getScrollY() == 0, listener)) return true;
        return super.onTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt && loadingMoreEnabled && listener != null && !canScrollVertically(1)) {
            listener.onLoadMore();
        }
    }
}
