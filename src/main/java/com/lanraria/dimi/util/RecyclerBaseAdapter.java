/*
 * Gives RecyclerView lists one adapter shape. A subclass names its row layout and fills each row
 * in onBind, while the base class inflates rows, looks up the item for each position and counts
 * items from the held list. The view holder caches child views by id, so repeated binds avoid
 * findViewById.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView通用适配器
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseAdapter.BaseRecyclerViewHolder> {
    protected Context mContext;
    /**
     * Stored as passed, so getDatas returns this same list. Changes made to it need a notify call
     * before the RecyclerView shows them.
     */
    protected List<T> mDatas;

    public RecyclerBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract int getLayoutId();

    protected abstract void onBind(BaseRecyclerViewHolder holder, int position, T item);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false means the row is not attached here; RecyclerView adds it itself, while the
        // parent still supplies the layout params.
        return new BaseRecyclerViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        onBind(holder, position, getItemData(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItemData(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views keyed by view id, filled on first lookup.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast to V is unchecked, so asking for the wrong view type fails at the caller's
         * assignment, not here. An id that is not found stores null and is searched for again on
         * each call.
         */
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, String text) {
            // The id must name a TextView in the row layout.
            TextView textView = getView(id);
            textView.setText(text);
        }
    }
}
