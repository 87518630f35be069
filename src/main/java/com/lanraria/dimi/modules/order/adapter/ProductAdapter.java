/*
 * Shows the product lines of one order in a nested list, each row with a network image, name, unit
 * price, attribute text, quantity and order price. setDataList supplies the list, replacing the
 * old one and refreshing the rows, and OrderAdapter calls it on every bind of an order card. A row
 * tap reports the row's adapter position minus one to the ProItemClickListener given at
 * construction.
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
import com.lanraria.dimi.bean.OrderListBean;
import com.lanraria.dimi.util.MathExtend;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setDataList assigns it, and both getItemCount and onBindViewHolder dereference
     * it.
     */
    private List<OrderListBean.DataBean.PageListBean.ThOrderDetailListBean> datalist;
    private ProItemClickListener mListener;

    public ProductAdapter(Context context, ProItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Stores the list by reference and calls notifyDataSetChanged so every row rebinds; passing
     * null makes the next getItemCount throw.
     */
    public void setDataList(List<OrderListBean.DataBean.PageListBean.ThOrderDetailListBean> orderGoodses) {
        datalist = orderGoodses;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same default_image serves as placeholder and error image, and both disk and memory
        // caching are off, so every bind loads the file again from the fixed base prefix joined
        // with getFilePath.
        Glide.with(mContext)
                .load("https://www.images.example/"+datalist.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.mOrderHead);
        holder.mOrderName.setText(datalist.get(position).getProductName());
        // The unit price is rounded to 2 places by MathExtend.round and shown with the yuan sign.
        holder.mMonery.setText("￥"+MathExtend.round(datalist.get(position).getUnitPrice()+"",2));
        holder.mColor.setText(datalist.get(position).getSkuAttrValues());
        // The int cast truncates toward zero, so a quantity of 2.0 shows as x2 and 2.9 also shows
        // as x2.
        holder.mNumber.setText("x" + (int)datalist.get(position).getQuantity());
        // The order price is rounded to 2 places and shown with no currency sign.
        holder.mDeductible.setText(""+MathExtend.round(datalist.get(position).getOrderPrice()+"",2));
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.order_head)
        private ImageView mOrderHead;
        @ViewInject(R.id.r_name)
        private TextView mOrderName;
        @ViewInject(R.id.r_monery)
        private TextView mMonery;
        @ViewInject(R.id.p_color)
        private TextView mColor;
        @ViewInject(R.id.p_number)
        private TextView mNumber;
        @ViewInject(R.id.p_deductible)
        private TextView mDeductible;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, itemView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports adapter position minus one; the callback OrderAdapter installs ignores this
            // value and uses its own card position.
            mListener.onItemClick(getAdapterPosition() - 1);
        }
    }

    public interface ProItemClickListener {
        void onItemClick(int position);
    }
}
