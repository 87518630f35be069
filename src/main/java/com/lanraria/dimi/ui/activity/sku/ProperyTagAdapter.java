/*
 * Turns each TagInfo into a padded TextView for FlowTagLayout, coloring it by its checked flag.
 * The adapter reads the caller's list in place, so setting a flag and then notifying redraws the
 * tags.
 */
package com.lanraria.dimi.ui.activity.sku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 规格属性标签的适配器，选中的标签高亮
 */
public class ProperyTagAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<TagInfo> mData;

    public ProperyTagAdapter(Activity activity, ArrayList<TagInfo> data) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TagInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = convertView == null ? new TextView(mActivity) : (TextView) convertView;
        // Padding is 8dp vertically and 16dp horizontally, converted with the screen density.
        int padding = (int) (8 * mActivity.getResources().getDisplayMetrics().density);
        tag.setPadding(padding * 2, padding, padding * 2, padding);
        tag.setText(mData.get(position).getValue());
        boolean checked = mData.get(position).isChecked();
        // Checked and unchecked tags get different text and background colors; both are set again
        // on every call, so a reused view never keeps an old state.
        tag.setTextColor(checked ? 0xFFFFFFFF : 0xFF333333);
        tag.setBackgroundColor(checked ? 0xFFE4393C : 0xFFF0F0F0);
        return tag;
    }
}
