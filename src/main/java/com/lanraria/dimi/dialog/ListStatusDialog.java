/*
 * Shows a list of "@"-delimited entries in a dialog, where each row displays the entry's second
 * field. Tapping a row splits that entry, passes its fields and the caller's chooseIndex to the
 * callback, and then closes the dialog. The adapter reads the same list the constructor received,
 * so that list must be filled before the dialog is shown. Every entry needs at least three
 * "@"-separated fields.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.dimi.R;

import java.util.ArrayList;
import java.util.List;

public class ListStatusDialog extends Dialog implements AdapterView.OnItemClickListener {

    private List<String> mDataList = new ArrayList<>();
    private DialogItemClickListener mLisetner;
    private Context mContext;
    private DialogListAdapter mAdapter;

    /**
     * An opaque value returned unchanged in each click callback; the constructor always overwrites
     * the -1 default.
     */
    private int chooseIndex = -1;

    public ListStatusDialog(Context context, DialogItemClickListener listener, List<String> dataList, int chooseIndex) {
        super(context);
        this.mLisetner = listener;
        this.mContext = context;
        this.mDataList = dataList;
        this.chooseIndex = chooseIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_center);
        initView();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.dlc_list);
        mAdapter = new DialogListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Splits the tapped entry on "@" and sends field 0 as id, field 1 as name and field 2 as
        // status, so "7@Paid@1" yields id "7", name "Paid" and status "1". An entry with fewer
        // than three fields throws ArrayIndexOutOfBoundsException here.
        mLisetner.onItemClik(position, mDataList.get(position).split("@")[0], mDataList.get(position).split("@")[1], chooseIndex, mDataList.get(position).split("@")[2]);
        this.dismiss();
    }

    public interface DialogItemClickListener {
        void onItemClik(int position, String id, String name, int chooseIndex, String status);
    }


    public class DialogListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hodler;
            // A row is inflated only when no recycled view is offered, and its TextView is cached
            // in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_item, parent, false);
                hodler = new ViewHolder(convertView);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }

            // Only the name field (index 1) is shown, so "7@Paid@1" displays as "Paid".
            hodler.text.setText(mDataList.get(position).split("@")[1]);
            return convertView;
        }


        public class ViewHolder {

            private TextView text;

            public ViewHolder(View view) {
                text = (TextView) view.findViewById(R.id.lt_text);
            }

        }
    }
}
