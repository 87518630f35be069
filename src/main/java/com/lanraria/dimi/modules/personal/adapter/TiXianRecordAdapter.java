/*
 * Shows CapitalDataListBean entries as timeline rows of record_adapter_item. Each row gets the
 * amount text passed with 2 to MathExtend.round, a status label colored by state, and times cut
 * from createTime. Tapping a row turns that entry into a JSON string and opens
 * TiXianDetailActivity with it. The connector lines are hidden at the ends of the list.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.lanraria.dimi.modules.personal.TiXianDetailActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;

import java.util.ArrayList;

/**
 * 提现流水的适配器
 */
public class TiXianRecordAdapter extends RecyclerView.Adapter<TiXianRecordAdapter.ViewHolder> {


    private Activity mActivity;
    private ArrayList<CapitalDataListBean> mData;

    public TiXianRecordAdapter(Activity mActivity, ArrayList<CapitalDataListBean> mData) {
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
        holder.mRmonery.setText(MathExtend.round(""+ mData.get(position).getAmount(), 2));
        holder.mTimeDay.setText(mData.get(position).getCreateTime().substring(5, 10));
        holder.mYear.setText(mData.get(position).getCreateTime().substring(0, 4));
        // Offsets assume yyyy-MM-dd HH:mm:ss text: 0..4 is the year, 5..10 MM-dd and 11..19
        // HH:mm:ss; shorter text throws StringIndexOutOfBoundsException.
        holder.mTime.setText(mData.get(position).getCreateTime().substring(11, 19));

        // Statuses 0 and 1 share color_tip, 2 uses color999, and 3 and 11 share colorAccent;
        // values 4 to 10 and any other status leave mTip's text and color from the recycled
        // holder.
        if (mData.get(position).getStatus() == 0) {
            //待审核
            holder.mTip.setText("待审核");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.color_tip));
        } else if (mData.get(position).getStatus() == 1) {
            //待支付
            holder.mTip.setText("待支付");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.color_tip));
        } else if (mData.get(position).getStatus() == 2) {
            //提现成功
            holder.mTip.setText("提现成功");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.color999));
        } else if (mData.get(position).getStatus() == 3) {
            //提现失败
            holder.mTip.setText("提现失败");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
        } else if (mData.get(position).getStatus() == 11) {
            //提现审核不通过
            holder.mTip.setText("提现审核不通过");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
        }

        if (position == 0) {
            // Set in both branches since recycled holders keep their last visibility; with one
            // row, both lines end up hidden.
            holder.mLineDown.setVisibility(View.INVISIBLE);
        } else {
            holder.mLineDown.setVisibility(View.VISIBLE);
        }

        if (mData.size() - 1 == position) {
            holder.mLineUp.setVisibility(View.INVISIBLE);
        } else {
            holder.mLineUp.setVisibility(View.VISIBLE);
        }

        // Replaced on every bind so a reused row opens the entry it now shows, using the position
        // captured at this bind.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TiXianDetailActivity.class);
                // The entry is sent as a JSON string under the TIXIANDATA extra, not as the bean
                // object.
                intent.putExtra("TIXIANDATA",ParseJsonToObject.getJsonFromObj(mData.get(position)).toString());
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the backing list held by reference; the caller must notify the adapter after
        // changing it.
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 时间相关
         **/
        //年份
        @ViewInject(R.id.time_year)
        public TextView mYear;
        //天和月份
        @ViewInject(R.id.time_day)
        private TextView mTimeDay;
        //时间
        @ViewInject(R.id.r_time)
        private TextView mTime;

        /**
         * 中间内容
         **/
        //提示标题
        @ViewInject(R.id.r_tip)
        private TextView mTip;
        //提示金额
        @ViewInject(R.id.r_monery)
        private TextView mRmonery;

        /**
         * 总体布局
         **/
        @ViewInject(R.id.ll_detail)
        private LinearLayout mItemView;

        /**
         * 图标部分
         **/
        //上线段
        @ViewInject(R.id.line_up)
        private TextView mLineUp;
        //下线段
        @ViewInject(R.id.line_down)
        public TextView mLineDown;

        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils fills each @ViewInject field from itemView here; binding before this would
            // hit null fields.
            ViewUtils.inject(this, itemView);
        }
    }

}
