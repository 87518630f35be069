/*
 * Lists unsettled orders as rows of level, rebate percentage and purchase quantity. Each level
 * string is parsed to an int. It is displayed plus one and used unchanged as the index into
 * roleBeanList for the rebate level. The quantity comes from the parallel list at the row index.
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
import com.lanraria.dimi.bean.userRoleBean;

import java.util.ArrayList;

/**
 * 未结算订单的适配器
 */

public class UnsettledOrderAdapter extends RecyclerView.Adapter<UnsettledOrderAdapter.ViewHolder> {
    public ArrayList<String> mLevelList;
    public ArrayList<String> mQuantityList;
    private Context context;
    private ArrayList<userRoleBean> roleBeanList;

    /**
     * The level and quantity lists are parallel, and the row count follows mLevelList.
     * roleBeanList is indexed by the raw level value, not by row.
     */
    public UnsettledOrderAdapter(Context context, ArrayList<String> mLevelList, ArrayList<String> mQuantityList, ArrayList<userRoleBean> roleBeanList) {
        this.context = context;
        this.mLevelList = mLevelList;
        this.mQuantityList = mQuantityList;
        this.roleBeanList = roleBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsettled_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A level of "0" displays as V1, and a non-numeric level makes parseInt throw
        // NumberFormatException.
        int grade = Integer.parseInt(mLevelList.get(position)) + 1;
        holder.mGrade.setText(Html.fromHtml("购买等级：<font color='#f21d2f'>V<small>" + grade + "</small> </font>"));
        // Level 2 reads roleBeanList.get(2), and a level at or beyond the list size throws
        // IndexOutOfBoundsException. The "%" is appended to the fromHtml result by string
        // concatenation, so the text set is a plain String.
        holder.mProportion.setText(Html.fromHtml("返利比例：" + roleBeanList.get(Integer.parseInt(mLevelList.get(position))).getProfitLevel()) + "%");
        // The quantity is read at the row index from the parallel list, which must be at least as
        // long as mLevelList.
        holder.mQuantity.setText(Html.fromHtml("进货数量：" + mQuantityList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mLevelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mGrade;//等级
        public TextView mProportion;//返利比例
        public TextView mQuantity;//进货数量

        public ViewHolder(View itemView) {
            super(itemView);
            mGrade = (TextView) itemView.findViewById(R.id.iuo_grade);
            mProportion = (TextView) itemView.findViewById(R.id.iuo_proportion);
            mQuantity = (TextView) itemView.findViewById(R.id.iuo_quantity);
        }
    }
}
