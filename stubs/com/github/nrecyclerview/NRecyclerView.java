// Stands in for nrecyclerview's NRecyclerView: a RecyclerView that wraps the app's adapter with a refresh
// header row at position 0 and a load-more footer row at the end, with pull-to-refresh, load-more on
// scrolling to the end, and an optional empty view.
package com.github.nrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nrecyclerview.interfaces.LoadingListener;

public class NRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RefreshHeaderView header;
    private final TextView footer;
    private WrapAdapter wrap;
    private View emptyView;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrap.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrap.notifyItemRangeChanged(start + 1, count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrap.notifyItemRangeInserted(start + 1, count);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrap.notifyItemRangeRemoved(start + 1, count);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrap.notifyItemMoved(from + 1, to + 1);
        }
    };

    public NRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeaderView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh header and asks the listener for fresh data. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null && !header.isRefreshing()) {
            header.startRefresh(listener);
        }
    }

    public void refreshComplete() {
        header.refreshComplete();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter(noMore ? "没有更多了" : null);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter(noMore ? "没有更多了" : null);
    }

    /** The empty view shows instead of this list while the app's adapter has no items. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrap != null) wrap.inner.unregisterAdapterDataObserver(observer);
        wrap = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrap);
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap != null && wrap.isInner(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean atTop = header.getParent() == this && header.getTop() >= getPaddingTop();
        if (pullRefreshEnabled && header.onTouch(e, atTop, listener)) return true;
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadingMoreEnabled && listener != null && !loadingMore && !noMore
                && !header.isRefreshing() && lastRowShown()) {
            loadingMore = true;
            showFooter("正在加载...");
            listener.onLoadMore();
        }
    }

    /** Whether the bottom of the app's last item is on screen (the footer row may have no height). */
    private boolean lastRowShown() {
        View last = getLayoutManager().findViewByPosition(wrap.getItemCount() - 2);
        return last != null && getLayoutManager().getDecoratedBottom(last) <= getHeight() - getPaddingBottom();
    }

    private void showFooter(String text) {
        footer.setText(text);
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        lp.height = text == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        footer.setLayoutParams(lp);
    }

    private void checkEmpty() {
        if (emptyView == null || wrap == null) return;
        boolean empty = wrap.inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        boolean isInner(int position) {
            return position > 0 && position <= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            return isInner(position) ? inner.getItemViewType(position - 1) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) return new ViewHolder(header) { };
            if (viewType == TYPE_FOOTER) return new ViewHolder(footer) { };
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) inner.onBindViewHolder(holder, position - 1);
        }
    }
}
