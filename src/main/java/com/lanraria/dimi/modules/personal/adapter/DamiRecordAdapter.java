/*
 * Shows each DamiListBean as one timeline row of record_adapter_item: the creation time split into
 * year, month-day and clock parts, the bigEdimi amount with a plus or minus sign, and a label
 * picked by the record's type code. Rows are bound straight from the list handed to the
 * constructor, so the caller owns that list and must notify the adapter after changing it. The two
 * connector lines are hidden at the ends of the list.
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
import com.lanraria.dimi.bean.DamiListBean;

import java.util.ArrayList;

/**
 * 大米流水适配器
 */
public class DamiRecordAdapter extends RecyclerView.Adapter<DamiRecordAdapter.ViewHolder> {


    private Activity mActivity;
    /**
     * Held by reference, not copied; getItemCount reads its size on every call.
     */
    private ArrayList<DamiListBean> mData;

    public DamiRecordAdapter(Activity mActivity, ArrayList<DamiListBean> mData) {
        this.mActivity = mActivity;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.record_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //金额
        holder.mRmonery.setText(String.valueOf(mData.get(position).getBigEdimi()));

        //时间相关
        holder.mTimeDay.setText(mData.get(position).getCreateTime().substring(5, 10));
        // With createTime shaped as yyyy-MM-dd HH:mm:ss, 0..4 is the year, 5..10 the MM-dd part
        // and 11..19 HH:mm:ss; text shorter than 19 characters throws
        // StringIndexOutOfBoundsException during bind.
        holder.mYear.setText(mData.get(position).getCreateTime().substring(0, 4));
        holder.mTime.setText(mData.get(position).getCreateTime().substring(11, 19));

        //类型
        if (mData.get(position).getType() == 0) {
            //提现
            holder.mRmonery.setText("- " + String.valueOf(mData.get(position).getBigEdimi()));
            // Types 0, 2 and 9 get a minus sign, while 1, 3 to 8 and 10 get a plus; each branch
            // overwrites the unsigned amount set first. A type outside 0 to 10 keeps that unsigned
            // text and leaves mTip as it was.
            holder.mTip.setText("提现");
        } else if (mData.get(position).getType() == 1) {
            //小米转换
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("小米转换");
        } else if (mData.get(position).getType() == 2) {
            //商城付款
            holder.mRmonery.setText("- " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("商城付款");
        } else if (mData.get(position).getType() == 3) {
            //套餐奖金
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("套餐奖金");
        } else if (mData.get(position).getType() == 4) {
            //批发返利
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("批发返利");
        } else if (mData.get(position).getType() == 5) {
            //购买返利
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("购买返利");
        } else if (mData.get(position).getType() == 6) {
            //批发本金
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("批发本金");
        } else if (mData.get(position).getType() == 7) {
            //顶级分润
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("顶级分润");
        }  else if (mData.get(position).getType() == 8) {
            //代理分润
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("代理分润");
        }  else if (mData.get(position).getType() == 9) {
            //商城消费
            holder.mRmonery.setText("- " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("商城消费");
        }  else if (mData.get(position).getType() == 10) {
            //商城退大米
            holder.mRmonery.setText("+ " + String.valueOf(mData.get(position).getBigEdimi()));
            holder.mTip.setText("商城退大米");
        }

        if (position == 0){
            // Both branches set visibility because holders are recycled and would otherwise keep a
            // hidden line. With one item, position 0 is also the last, so both lines are hidden.
            holder.mLineDown.setVisibility(View.INVISIBLE);
        }else {
            holder.mLineDown.setVisibility(View.VISIBLE);
        }

        if (mData.size()-1 == position){
            holder.mLineUp.setVisibility(View.INVISIBLE);
        }else {
            holder.mLineUp.setVisibility(View.VISIBLE);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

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
            // xUtils fills every @ViewInject field with the view of that id under itemView; this
            // must run before any bind, or the fields stay null.
            ViewUtils.inject(this, itemView);
        }
    }

}
