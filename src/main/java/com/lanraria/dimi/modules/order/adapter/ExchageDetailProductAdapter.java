/*
 * Shows the products of one return or exchange order as rows of the adapter_product layout, one
 * row per entry of the list given to the constructor. onCreateViewHolder inflates a row and its
 * ViewHolder fills the annotated fields, then onBindViewHolder loads the product image through
 * Glide and writes name, SKU name, price, return count and order price into those fields.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ExProductBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

public class ExchageDetailProductAdapter extends RecyclerView.Adapter<ExchageDetailProductAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ExProductBean.DataBean.ProductListBean> dataList;

    /**
     * The adapter keeps the caller's list reference rather than a copy, and getItemCount calls
     * size() on it, so the list must not be null.
     */
    public ExchageDetailProductAdapter(Context mContext, ArrayList<ExProductBean.DataBean.ProductListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image URL is Constant.URL followed by the item's file path. Disk and memory caching
        // are both turned off, so every bind fetches the image again, and default_image is shown
        // while it loads and if it fails.
        Glide.with(mContext).load(Constant.URL + dataList.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(holder.mOrderHead);
        holder.mOrderName.setText(dataList.get(position).getProductName());
        holder.mColor.setText(dataList.get(position).getSkuCodeName());
        // The price is turned into a string by appending "" and passed to MathExtend.round with
        // scale 2, then prefixed with the yuan sign.
        holder.mMonery.setText("￥" + MathExtend.round(dataList.get(position).getPrice() + "", 2));
        // A return count of 3 is shown as "x3".
        holder.mNumber.setText("x" + dataList.get(position).getReturnNum());
        // The order price gets no currency sign, and the trailing + "" makes the result a String
        // whatever type round returns.
        holder.mDeductible.setText(MathExtend.round(dataList.get(position).getOrderPrice() + "", 2) + "");

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.order_head)
        private ImageView mOrderHead;
        @ViewInject(R.id.r_name)
        private TextView mOrderName;
        @ViewInject(R.id.p_color)
        private TextView mColor;
        @ViewInject(R.id.p_number)
        private TextView mNumber;
        @ViewInject(R.id.r_monery)
        private TextView mMonery;
        @ViewInject(R.id.p_deductible)
        private TextView mDeductible;
        @ViewInject(R.id.linear_product_detail)
        private LinearLayout mItemDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
