/*
 * Shows revenue records in a RecyclerView. Each row gives the BTC amount, the date part of the
 * creation time, and a label built from the record type and its chr figure.
 */
package com.lanraria.dimi.modules.power.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.RevenueBean;

import java.util.ArrayList;

/**
 * 收益记录的适配器
 */

public class RevenueRecordAdapter extends RecyclerView.Adapter<RevenueRecordAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list itself, so updates to it appear after the adapter is notified.
     */
    private ArrayList<RevenueBean.DataBean.ListBean> mData;

    public RevenueRecordAdapter(Context context, ArrayList<RevenueBean.DataBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RevenueRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_revenue_record, parent, false);
        return new RevenueRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RevenueRecordAdapter.ViewHolder holder, int position) {
        holder.mCrMonery.setText(mData.get(position).getBtcAmount() + "BTC");
        // Only the first ten characters of the creation time are shown, so the value must be at
        // least ten characters long or substring throws.
        holder.mCrTime.setText(mData.get(position).getCreateTime().substring(0,10));
        // Type 1 is labelled purchase, type 2 lease, and any other value profit share; each is
        // followed by the chr value and T. For example, type 2 with chr "10" reads 租赁10T.
        if (mData.get(position).getType() == 1) {
            holder.mCrType.setText("购买"+ mData.get(position).getChr()+"T");
        } else if (mData.get(position).getType() == 2){
            holder.mCrType.setText("租赁" + mData.get(position).getChr()+"T");
        }else{
            holder.mCrType.setText("分润" + mData.get(position).getChr()+"T");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.cr_monery)
        private TextView mCrMonery;
        @ViewInject(R.id.cr_type)
        private TextView mCrType;
        @ViewInject(R.id.cr_time)
        private TextView mCrTime;

        public ViewHolder(View view) {
            super(view);
            // Fields are filled by xUtils injection from the row view, which needs the three ids
            // in adapter_revenue_record.
            ViewUtils.inject(this, itemView);
        }
    }
}
