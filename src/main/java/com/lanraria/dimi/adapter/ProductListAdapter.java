/*
 * Lists products with a picture, name, price and profit figure, and reports row taps through
 * ItemClickListener. The caller's list is held by reference and read on every bind and count.
 */
package com.lanraria.dimi.adapter;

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
import com.lanraria.dimi.bean.ProductParam;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private Context mContext;
    private ItemClickListener mListener;
    /**
     * A null list makes getItemCount throw on the first layout.
     */
    private ArrayList<ProductParam> mData = null;

    public ProductListAdapter(Context context, ArrayList<ProductParam> list, ItemClickListener listener) {
        this.mContext = context;
        this.mData = list;
        this.mListener = listener;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //加载图片
        Glide.with(mContext).load("https://www.shop-host.example/" + mData.get(position).getFilePath())
            .error(R.mipmap.default_image)
            .placeholder(R.mipmap.default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.mImage);
        holder.mName.setText(mData.get(position).getProductName());
        // The price is rounded to two decimals by MathExtend.round and gets the yuan sign; the
        // trailing empty string does not change the text.
        holder.mProPrice.setText("¥" + MathExtend.round(mData.get(position).getProductPrice(), 2) + "");
        // The value shown comes from getCostPrice, rounded to two decimals and placed between the
        // "利润" label and "元".
        holder.mProProfit.setText("利润"+ MathExtend.round(mData.get(position).getCostPrice(), 2) + "元");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position is its own view type, RecyclerView keeps a separate pool for each
        // index, and a row is only recycled for that same index.
        return position;
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //bind controls.
        @ViewInject(R.id.l_image)
        private ImageView mImage;
        @ViewInject(R.id.l_pro_name)
        private TextView mName;
        @ViewInject(R.id.l_pro_price)
        private TextView mProPrice;
        @ViewInject(R.id.l_pro_profit)
        private TextView mProProfit;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            //set onclick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The row at position 3 reports 2. While the holder has no position, NO_POSITION (-1)
            // becomes -2.
            mListener.onItemClick(getAdapterPosition() - 1);

        }
    }
}
