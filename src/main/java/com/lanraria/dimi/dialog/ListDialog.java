/*
 * Shows a list of strings in a title-less dialog and reports the tapped one. The inner adapter
 * shows the second part of each '@'-split entry; onItemClick splits the tapped entry the same way,
 * closes the dialog, then passes position, id, name and the caller's flag to the listener. The
 * constructor stores the caller's list itself, so the adapter reads it live.
 */
package com.lanraria.dimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.dimi.R;

import java.util.List;

/**
 * 列表选择对话框，条目格式 "id@name"，显示name，点击回调id和name
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

    private List<String> mDataList;
    private DialogItemClickListener mLisetner;
    private Context mContext;
    /**
     * Returned unchanged with every click, letting one listener serve several ListDialog instances
     * and tell them apart.
     */
    private int mFlag;

    public ListDialog(Context context, DialogItemClickListener listener, List<String> dataList, int flag) {
        super(context);
        this.mContext = context;
        this.mLisetner = listener;
        this.mDataList = dataList;
        this.mFlag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_center);
        ListView listView = (ListView) findViewById(R.id.dlc_list);
        listView.setAdapter(new DialogListAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // split drops trailing empty parts: '7@Red' gives id '7' and name 'Red'; '7@Red@L' gives
        // name 'Red' and loses 'L'; an entry with no '@', or ending in '@' as in '7@', yields one
        // element and item[1] throws ArrayIndexOutOfBoundsException.
        String[] item = mDataList.get(position).split("@");
        // Dismissing before the callback means the dialog is already closed when the listener
        // runs.
        dismiss();
        mLisetner.onItemClik(position, item[0], item[1], mFlag);
    }

    public interface DialogItemClickListener {
        void onItemClik(int position, String id, String name, int flag);
    }

    private class DialogListAdapter extends BaseAdapter {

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
            // The id is just the position, so it says nothing about the entry's own id part.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when ListView offers one and inflates layout_text_item only
            // when none exists; attachToRoot is false because ListView adds the row itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.lt_text)).setText(mDataList.get(position).split("@")[1]);
            return convertView;
        }
    }
}
