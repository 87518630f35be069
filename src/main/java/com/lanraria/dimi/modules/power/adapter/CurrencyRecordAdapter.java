/*
 * Shows withdrawal records in a RecyclerView, one row per list entry, with the BTC amount, the
 * destination address and the creation time.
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
 * 矿机提币记录的adapter
 */

public class CurrencyRecordAdapter extends RecyclerView.Adapter<CurrencyRecordAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's own list is stored rather than a copy, so changes the caller makes show up once
     * the adapter is notified.
     */
    private ArrayList<RevenueBean.DataBean.ListBean> mData;

    public CurrencyRecordAdapter(Context context, ArrayList<RevenueBean.DataBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, leaving RecyclerView to add the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_currency_record, parent, false);
        return new CurrencyRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyRecordAdapter.ViewHolder holder, int position) {
        // The amount gets a BTC suffix, and the time and address are shown exactly as received,
        // without reformatting.
        holder.mCrMonery.setText(mData.get(position).getBtcAmount() + "BTC");
        holder.mCrTime.setText(mData.get(position).getCreateTime());
        holder.mCrContext.setText(mData.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.cr_monery)
        private TextView mCrMonery;
        @ViewInject(R.id.cr_context)
        private TextView mCrContext;
        @ViewInject(R.id.cr_time)
        private TextView mCrTime;

        /**
         * ViewUtils.inject fills the annotated TextViews from the row view, so those ids must
         * exist in adapter_currency_record.
         */
        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, itemView);
        }
    }
}
