/*
 * Lists wholesale order records with level, purchase quantity, pay time and a status label. The
 * label's text, colour and clickability depend on the order state, and only state 3 leaves it
 * clickable. Tapping a clickable label calls returnGoods on the listener. A state outside 0 to 3
 * leaves the label untouched, which on a recycled holder keeps the previous row's text, colour and
 * clickability.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.WholesaleTotalParam;

import java.util.ArrayList;

/**
 * 批发统计的适配器
 */

public class WholesaleTotalAdapter extends RecyclerView.Adapter<WholesaleTotalAdapter.ViewHolder> {
    private ArrayList<WholesaleTotalParam.DataBean.OrdersBean.ListBean> mDataList;
    private Context mContext;
    private ItemClickListener mListener;
    public WholesaleTotalAdapter(Context context, ArrayList<WholesaleTotalParam.DataBean.OrdersBean.ListBean> mDataList, ItemClickListener listener) {
        this.mDataList = mDataList;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wholesale_total, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // State 3 is a return link in orange and is clickable. State 0 is payment failed, state 1
        // is completed and state 2 is return requested, and these three are not clickable.
        if(mDataList.get(position).getState() == 3){
            holder.mStatus.setText("点击退货");
            holder.mStatus.setClickable(true);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.color_orange));
        }else if(mDataList.get(position).getState() == 0){
            holder.mStatus.setText("支付失败");
            holder.mStatus.setClickable(false);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }else if(mDataList.get(position).getState() == 1){
            holder.mStatus.setText("已完成");
            holder.mStatus.setClickable(false);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.color999));
        }else if(mDataList.get(position).getState() == 2){
            holder.mStatus.setText("退货申请中");
            holder.mStatus.setClickable(false);
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.color999));
        }

        holder.mWholesaleNum.setText("进货数量："+mDataList.get(position).getOrders());
        holder.mTime.setText(mDataList.get(position).getPayTime());
        // The product type is shown after "V" in small text, the same style the other level rows
        // use.
        holder.mGrade.setText(Html.fromHtml("等级：V<small>"+mDataList.get(position).getProductType()+"</small>"));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mGrade;//等级
        public TextView mWholesaleNum;//批发数量
        public TextView mTime;//时间
        public TextView mStatus;//状态
        public ViewHolder(View itemView) {
            super(itemView);
            mGrade = (TextView) itemView.findViewById(R.id.iwt_grade);
            mWholesaleNum = (TextView) itemView.findViewById(R.id.iwt_wholesale_num);
            mTime = (TextView) itemView.findViewById(R.id.iwt_time);
            mStatus = (TextView) itemView.findViewById(R.id.iwt_status);
            // Setting a listener makes the view clickable, and onBindViewHolder then turns this
            // off for every state except 3.
            mStatus.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.iwt_status:
                    // Reports the adapter position minus one, so a tap on the first row (position
                    // 0) passes -1.
                    mListener.returnGoods(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface ItemClickListener{
        void returnGoods(int position);
    }
}
