/*
 * Lists a user's experience-hall applications, one row per ListBean, showing business type, region
 * plus address, apply date, phone and a coloured review status. Holders look up their views once
 * with findViewById. Binding reads everything from the public dataList, which callers may refill
 * before notifying the adapter.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ApplyLogBean;

import java.util.ArrayList;

public class ApplyExperienceHallLogAdapter extends RecyclerView.Adapter<ApplyExperienceHallLogAdapter.ViewHolder> {

    /**
     * Public and null until the constructor sets it; getItemCount throws if it is still null.
     */
    public ArrayList<ApplyLogBean.DataBean.ListBean> dataList = null;
    private Context context;

    public ApplyExperienceHallLogAdapter(Context context, ArrayList<ApplyLogBean.DataBean.ListBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mType;
        public TextView mTime;
        public TextView mAddress;
        public TextView mStatus;
        public TextView mPhone;

        public ViewHolder(View view) {
            super(view);
            mType = (TextView) view.findViewById(R.id.iaehl_type);
            mTime = (TextView) view.findViewById(R.id.iaehl_time);
            mAddress = (TextView) view.findViewById(R.id.iaehl_address);
            mPhone = (TextView) view.findViewById(R.id.iaehl_phone);
            mStatus = (TextView) view.findViewById(R.id.iaehl_status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apply_experience_hall_log, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Besides the statuses named below, a status outside 0 to 2 matches no branch and leaves the
     * text and colour this holder last showed.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 业务类型
        holder.mType.setText(dataList.get(position).getName());
        // 所在地区
        String region = dataList.get(position).getRegion().getName();
        // Drops the first three characters of the region name, which must therefore have at least
        // three, and joins the rest to the street address with a space.
        holder.mAddress.setText(region.substring(3, region.length()) + " " + dataList.get(position).getAddress());
        // 申请时间
        String time = dataList.get(position).getApplyTime();
        // Keeps the first ten characters of the apply time; the string must be at least that long.
        holder.mTime.setText(time.substring(0, 10));
        // 联系方式
        holder.mPhone.setText(dataList.get(position).getPhone());
        /*
         * 申请状态，0为审核中，1通过，2不通过
         */
        if (dataList.get(position).getStatus() == 0) {// 审核中
            holder.mStatus.setText("审核中");
            // Under review uses the accent colour, approved color333 and rejected color999.
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else if (dataList.get(position).getStatus() == 1) {// 申请通过
            holder.mStatus.setText("申请通过");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color333));
        } else if (dataList.get(position).getStatus() == 2) {// 审核不通过
            holder.mStatus.setText("申请不通过");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color999));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
