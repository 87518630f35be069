/*
 * Lays out tag views from a ProperyTagAdapter left to right, wrapping to a new row when the next
 * tag would cross the right padding edge. Every adapter change rebuilds all child views. In mode 1
 * a click toggles that tag, clears all others, refreshes the views and reports to the listener. In
 * any other mode clicks do nothing.
 */
package com.lanraria.dimi.ui.activity.sku;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行排列的标签布局；单选模式下点击选中/取消一个标签
 */
public class FlowTagLayout extends ViewGroup {

    private ProperyTagAdapter mAdapter;
    private OnTagSelectListener mListener;
    private int mTagCheckMode;
    private int mSpacing;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp converted to pixels, used both between tags in a row and between rows.
        mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ProperyTagAdapter adapter) {
        mAdapter = adapter;
        // Adapter changes, including the one selectTag triggers, rebuild all tag views through
        // reloadData.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadData();
            }
        });
        reloadData();
    }

    /**
     * @param mode 1为单选
     */
    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mListener = listener;
    }

    private void reloadData() {
        // Views are recreated with no convertView, so each rebuild shows the latest checked flags.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagCheckMode == 1) {
                        selectTag(position);
                    }
                }
            });
            addView(tag);
        }
    }

    private void selectTag(int position) {
        TagInfo tag = mAdapter.getItem(position);
        // The new state is computed before everything is cleared, so clicking the checked tag
        // unchecks it and leaves no tag selected.
        boolean check = !tag.isChecked();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mAdapter.getItem(i).setChecked(false);
        }
        tag.setChecked(check);
        mAdapter.notifyDataSetChanged();
        // Holds at most one position: the clicked tag when it ends up checked, and nothing
        // otherwise.
        List<Integer> selectedList = new ArrayList<>();
        if (check) {
            selectedList.add(position);
        }
        if (mListener != null) {
            mListener.onItemSelect(this, selectedList, tag.getGroup(), tag.getId(), tag.getValue(), check);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when its row already holds something, so a tag wider than the row
            // still gets a row to itself. For example, with 300px of room, 10px spacing and three
            // 120px tags, the first two fit and end at 250px, and the third starts row two.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping rule as onMeasure, offset by the padding, so tags land on the
        // rows that were measured.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
