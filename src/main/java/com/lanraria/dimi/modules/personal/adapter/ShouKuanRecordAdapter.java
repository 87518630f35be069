/*
 * Shows CapitalDataListBean entries as timeline rows of record_adapter_item. Each row gets the
 * accAmount text passed with 2 to MathExtend.round, a status label whose color marks pending,
 * success or failure, and times cut from createTime. Tapping a row turns that entry into a JSON
 * string and opens ShouKuanDetailActivity with it.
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
import com.lanraria.dimi.modules.personal.ShouKuanDetailActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;

import java.util.ArrayList;

/**
 * 收款码流水的适配器
 */
public class ShouKuanRecordAdapter extends RecyclerView.Adapter<ShouKuanRecordAdapter.ViewHolder> {


    private Activity mActivity;
    private ArrayList<CapitalDataListBean> mData;

    public ShouKuanRecordAdapter(Activity mActivity, ArrayList<CapitalDataListBean> mData) {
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
        holder.mRmonery.setText(MathExtend.round(""+mData.get(position).getAccAmount(),2));
        holder.mTimeDay.setText(mData.get(position).getCreateTime().substring(5, 10));
        // Offsets assume yyyy-MM-dd HH:mm:ss text: 0..4 is the year, 5..10 MM-dd and 11..19
        // HH:mm:ss; text shorter than 19 characters throws during bind.
        holder.mYear.setText(mData.get(position).getCreateTime().substring(0, 4));
        holder.mTime.setText(mData.get(position).getCreateTime().substring(11, 19));

        // Status 0 uses color_tip, 1 uses color999 and 2 uses colorAccent; any other status leaves
        // mTip's text and color as the recycled holder had them.
        if (mData.get(position).getStatus() == 0) {
            //处理中
            holder.mTip.setText("处理中");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.color_tip));
        } else if (mData.get(position).getStatus() == 1) {
            //收款成功
            holder.mTip.setText("收款成功");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.color999));
        } else if (mData.get(position).getStatus() == 2) {
            //收款失败
            holder.mTip.setText("收款失败");
            holder.mTip.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
        }

        if (position == 0) {
            // Both branches are needed because holders are recycled; position 0 hides the down
            // line, the last position hides the up line, and a single row hides both.
            holder.mLineDown.setVisibility(View.INVISIBLE);
        } else {
            holder.mLineDown.setVisibility(View.VISIBLE);
        }

        if (mData.size() - 1 == position) {
            holder.mLineUp.setVisibility(View.INVISIBLE);
        } else {
            holder.mLineUp.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so a reused row does not keep the previous entry's
        // tap target; it uses the position captured at this bind.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShouKuanDetailActivity.class);
                // The entry travels as a JSON string under the SHOUKUANDATA extra; the bean object
                // itself is not put into the Intent.
                intent.putExtra("SHOUKUANDATA",ParseJsonToObject.getJsonFromObj(mData.get(position)).toString());
                mActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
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
            // Fills each @ViewInject field from itemView; the fields stay null unless this runs
            // before binding.
            ViewUtils.inject(this, itemView);
        }
    }

}
