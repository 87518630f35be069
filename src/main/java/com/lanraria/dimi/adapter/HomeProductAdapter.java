/*
 * Feeds a list of strings to an AdapterView, one text row per item, and reuses row views through a
 * holder stored in the view's tag. A null list acts as an empty one in every method.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.dimi.R;

import java.util.List;

public class HomeProductAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private LayoutInflater mInflater;

    public HomeProductAdapter(Context context, List<String> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the row layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.adapter_home_product, null);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.h_product_item);
            // Storing the holder in the tag lets a recycled convertView skip findViewById on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This guard only matters for a null or empty list, and in that case getCount already
        // reports zero rows.
        if (list != null && list.size() > 0) {
            holder.mTvContent.setText(list.get(position));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvContent;
    }

}
