/*
 * Shows CapitalDataListBean entries as timeline rows of record_adapter_item. The label comes from
 * the entry's edimiMethod description and the plus or minus sign from that method's id. Times are
 * cut from createTime, and the connector lines are hidden at the ends of the list.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.CapitalDataListBean;

import java.util.ArrayList;

/**
 * 小米流水的适配器
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {


    private Activity mActivity;
    private ArrayList<CapitalDataListBean> mData;

    public RecordAdapter(Activity mActivity, ArrayList<CapitalDataListBean> mData) {
        this.mActivity = mActivity;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.record_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //设置数据
        holder.mTimeDay.setText(mData.get(position).getCreateTime().substring(5, 10));
        holder.mYear.setText(mData.get(position).getCreateTime().substring(0, 4));
        // Fixed offsets assume yyyy-MM-dd HH:mm:ss text: 0..4 is the year, 5..10 MM-dd and 11..19
        // HH:mm:ss; shorter text throws during bind.
        holder.mTime.setText(mData.get(position).getCreateTime().substring(11, 19));

        // getEdimiMethod() must be non-null; its id decides the sign and its description becomes
        // the row label.
        int id = mData.get(position).getEdimiMethod().getId();


        holder.mTip.setText(mData.get(position).getEdimiMethod().getDescription());


        // Ids 0, 1, 2, 5, 6, 7, 8, 9 and 11 get "+ ", and every other id, for example 3, 4 or 10,
        // gets "- ".
        if (id == 0||id == 1||id == 2||id == 5||id == 6||id == 7||id == 8||id == 9||id == 11){
            //收款
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getEdimi()));
        }else {
            //付款

            holder.mRmonery.setText("- " + String.valueOf(mData.get(position).getEdimi()));
        }

        if (position == 0){
            // Set in both branches because recycled holders keep their last visibility; position 0
            // hides the down line and the last position hides the up line.
            holder.mLineDown.setVisibility(View.INVISIBLE);
        }else {
            holder.mLineDown.setVisibility(View.VISIBLE);
        }

        if (mData.size()-1 == position){
            holder.mLineUp.setVisibility(View.INVISIBLE);
        }else {
            holder.mLineUp.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**时间相关**/
        //年份
        @ViewInject(R.id.time_year)
        public TextView mYear;
        //天和月份
        @ViewInject(R.id.time_day)
        private TextView mTimeDay;
        //时间
        @ViewInject(R.id.r_time)
        private TextView mTime;

        /**中间内容**/
        //提示标题
        @ViewInject(R.id.r_tip)
        private TextView mTip;
        //提示金额
        @ViewInject(R.id.r_monery)
        private TextView mRmonery;

        /**总体布局**/
        @ViewInject(R.id.ll_detail)
        private LinearLayout mItemView;

        /**图标部分**/
        //上线段
        @ViewInject(R.id.line_up)
        private TextView mLineUp;
        //下线段
        @ViewInject(R.id.line_down)
        public TextView mLineDown;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
