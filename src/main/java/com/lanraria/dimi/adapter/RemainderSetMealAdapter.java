/*
 * Lists remaining package rows, each showing a purchase level and a remaining quantity taken from
 * two parallel string lists. Both values are embedded in HTML markup and rendered through
 * Html.fromHtml. The level is shown after a "V" inside font and small tags, and the quantity
 * inside a font tag.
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

import java.util.ArrayList;

/**
 * 剩余套餐适配器
 */

public class RemainderSetMealAdapter extends RecyclerView.Adapter<RemainderSetMealAdapter.ViewHolder> {
    /**
     * These lists are public and read at bind time, so replacing their contents affects rows as
     * they are next bound.
     */
    public ArrayList<String> mGradeList;
    public ArrayList<String> mQuantityList;
    private Context context;

    /**
     * The two lists are parallel and indexed by the same position. The row count follows
     * mGradeList, so mQuantityList must be at least as long.
     */
    public RemainderSetMealAdapter(Context context, ArrayList<String> mGradeList, ArrayList<String> mQuantityList) {
        this.mGradeList = mGradeList;
        this.mQuantityList = mQuantityList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remainder_set_meal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Values are inserted into the markup as they are, so a value containing HTML characters
        // is parsed as markup. A grade "3" renders as V followed by a small 3.
        holder.mGrade.setText(Html.fromHtml("购买等级：<font color='#f21d2f'>V<small>" + mGradeList.get(position) + "</small> </font>"));
        // The quantity string is read at the same index as the grade, so a shorter quantity list
        // throws here.
        holder.mQuantity.setText(Html.fromHtml("剩余数量：<font color='#000000'>" + mQuantityList.get(position) + "</font>"));
    }

    @Override
    public int getItemCount() {
        return mGradeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mGrade;//等级
        public TextView mQuantity;//剩余数量

        public ViewHolder(View itemView) {
            super(itemView);
            mGrade = (TextView) itemView.findViewById(R.id.rsm_grade);
            mQuantity = (TextView) itemView.findViewById(R.id.rsm_quantity);
        }
    }
}
