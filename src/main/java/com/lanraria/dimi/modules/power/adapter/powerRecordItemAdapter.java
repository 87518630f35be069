/*
 * Shows power records as rows of amount, type label and creation time in a RecyclerView. It reuses
 * the revenue record row layout and reads the caller's list in place, so the caller updates that
 * list and notifies the adapter.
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
import com.lanraria.dimi.bean.PowerDetailBean;

import java.util.ArrayList;

/**
 * 算力记录的适配器
 */
public class powerRecordItemAdapter extends RecyclerView.Adapter<powerRecordItemAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PowerDetailBean.DataBean.ListBean> mData;

    public powerRecordItemAdapter(Context context, ArrayList<PowerDetailBean.DataBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public powerRecordItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_revenue_record, parent, false);
        return new powerRecordItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(powerRecordItemAdapter.ViewHolder holder, int position) {
        // The amount is printed with a T suffix, so an amount that prints as 5 reads "5T".
        holder.mCrMonery.setText(mData.get(position).getAmount() + "T");
        holder.mCrTime.setText(mData.get(position).getCreateTime());
        // Type 1 maps to the buy label and type 2 to the lease label; every other value, including
        // 0 or an unknown code, falls through to the reward label.
        if (mData.get(position).getType() == 1) {
            holder.mCrType.setText("购买算力");
        } else if (mData.get(position).getType() == 2) {
            holder.mCrType.setText("租赁算力");
        } else {
            holder.mCrType.setText("奖励算力");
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
            // Fills the three @ViewInject fields from this row's view; without it the fields stay
            // null and binding fails.
            ViewUtils.inject(this, itemView);
        }
    }
}
