/*
 * Lists the products inside one return or exchange order. ExchangeAdapter nests it in each order
 * row and passes data in through setDataList. Each row loads the product image through Glide and
 * shows name, SKU name, price, return count and order price. A click anywhere on a row is passed
 * to the ProItemClickListener given at construction.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ReturnBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.util.MathExtend;

import java.util.List;

/**
 * 退换货订单商品列表
 */
public class ExchageProductAdapter extends RecyclerView.Adapter<ExchageProductAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This stays null until setDataList is called, and getItemCount calls size() on it, so data
     * must be set before the RecyclerView asks the adapter for its item count.
     */
    private List<ReturnBean.DataBean.PageListBean.ProductListBean> dataList;
    private ProItemClickListener mListener;

    public ExchageProductAdapter(Context mContext, ProItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * The new list replaces the old reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setDataList(List<ReturnBean.DataBean.PageListBean.ProductListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads the image from Constant.URL plus the item's file path, with both caches off and
        // default_image used as the placeholder and the error image.
        Glide.with(mContext).load(Constant.URL + dataList.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(holder.mOrderHead);
        holder.mOrderName.setText(dataList.get(position).getProductName());
        holder.mColor.setText(dataList.get(position).getSkuCodeName());
        // The price is passed as a string with scale 2 to MathExtend.round and shown after a yuan
        // sign, while the order price below gets no sign.
        holder.mMonery.setText("￥" + MathExtend.round(dataList.get(position).getPrice() + "", 2));
        holder.mNumber.setText("x" + dataList.get(position).getReturnNum());
        holder.mDeductible.setText(MathExtend.round(dataList.get(position).getOrderPrice() + "", 2) + "");

    }

    /**
     * The callback receives the position that the ViewHolder has already shifted down by one.
     */
    public interface ProItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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


        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // The whole row view is the click target, so a tap on any child without its own
            // listener lands in onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the adapter position minus one, so the row at adapter position 2 reports 1.
            mListener.onItemClick(getAdapterPosition() - 1);
        }
    }
}
