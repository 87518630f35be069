/*
 * Shows one card per fan with name, phone, level and sales total. Each field is a label followed
 * by a value colored through an HTML font tag and rendered with Html.fromHtml. The list field is
 * public and held by reference, so callers can change it and then notify the adapter.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.DamiListBean;

import java.util.ArrayList;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.ViewHolder> {

    public ArrayList<DamiListBean> mDataList;
    private Activity mActivity;


    public FansListAdapter(Activity activity, ArrayList<DamiListBean> dataList) {
        this.mDataList = dataList;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is checked for null; when it is null, the card shows the bare label. For
        // the other fields, Java string concatenation turns a null value into the text "null"
        // inside the tag.
        if (mDataList.get(position).getUser().getName() == null) {
            holder.mName.setText("姓名：");
        } else {
            holder.mName.setText(Html.fromHtml("姓名：<font color='#333333'>" + mDataList.get(position).getUser().getName() + "</font>"));
        }
        holder.mPhone.setText(Html.fromHtml("手机号：<font color='#333333'>" + mDataList.get(position).getUser().getUserPhone() + "</font>"));
        // The level value is drawn in red, while the other values use dark grey.
        holder.mGrade.setText(Html.fromHtml("等级：<font color='#f21d2f'>" + mDataList.get(position).getUserRole().getName() + "</font>"));
        // The total is converted with String.valueOf and shown as given, without rounding.
        holder.mAchievement.setText(Html.fromHtml("业绩：<font color='#333333'>" + String.valueOf(mDataList.get(position).getUserRole().getTotalAmount()) + "</font>"));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mAchievement;
        public TextView mGrade;
        public TextView mName;
        public TextView mPhone;

        public ViewHolder(View view) {
            super(view);
            // Each view is looked up once per holder, and the holder reuses it on every later
            // bind.
            this.mGrade = (TextView) view.findViewById(R.id.if_grade);
            this.mName = (TextView) view.findViewById(R.id.if_name);
            this.mPhone = (TextView) view.findViewById(R.id.if_phone);
            this.mAchievement = (TextView) view.findViewById(R.id.if_achievement);
        }
    }
}
