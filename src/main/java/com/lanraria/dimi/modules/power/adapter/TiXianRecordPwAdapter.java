/*
 * Defines a RecyclerView adapter for withdrawal record rows inflated from adapter_tixian_record,
 * holding a list of CapitalDataListBean entries. The item count it reports is fixed at zero, and
 * binding only clears the amount text.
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
import com.lanraria.dimi.bean.CapitalDataListBean;

import java.util.ArrayList;

public class TiXianRecordPwAdapter extends RecyclerView.Adapter<TiXianRecordPwAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<CapitalDataListBean> mData;

    public TiXianRecordPwAdapter(Context context, ArrayList<CapitalDataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public TiXianRecordPwAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_tixian_record, parent, false);
        return new TiXianRecordPwAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mCrMonery.setText("");
    }

    @Override
    public int getItemCount() {
        return 0;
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
            // xUtils fills the three annotated TextViews from the inflated row, so the ids must be
            // present in adapter_tixian_record.
            ViewUtils.inject(this, itemView);
        }
    }
}
