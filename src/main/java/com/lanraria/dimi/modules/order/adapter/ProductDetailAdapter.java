/*
 * Shows the product lines of one order's detail in a list, binding the same adapter_product row
 * layout and fields as ProductAdapter but from OrderDetailBean data. The list is given once in the
 * constructor and held by reference, and the rows have no click handling.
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
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, held by reference from the constructor; getItemCount throws if it is
     * null, and an empty list shows no rows.
     */
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> datalist;

    public ProductDetailAdapter(Context context, ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> datalist) {
        this.mContext = context;
        this.datalist = datalist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as ProductAdapter, with attachToRoot false so RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder and error image are both default_image, and with disk and memory caching
        // both off, each bind fetches the image again from the base prefix plus getFilePath.
        Glide.with(mContext)
                .load("https://www.images.example/"+datalist.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.mOrderHead);
        holder.mOrderName.setText(datalist.get(position).getProductName());
        // The unit price is rounded to 2 places and prefixed with the yuan sign.
        holder.mMonery.setText("￥"+MathExtend.round(datalist.get(position).getUnitPrice()+"",2));
        holder.mColor.setText(datalist.get(position).getSkuAttrValues());
        // The int cast truncates toward zero, so a quantity of 3.0 or 3.5 shows as x3.
        holder.mNumber.setText("x" + (int)datalist.get(position).getQuantity());
        // The order price is rounded to 2 places and shown without the currency sign used for the
        // unit price.
        holder.mDeductible.setText(MathExtend.round(datalist.get(position).getOrderPrice()+"",2));
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Only holds the injected views; unlike ProductAdapter's holder it registers no click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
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
        @ViewInject(R.id.linear_product_detail)
        private LinearLayout mItemDetail;

        public ViewHolder(View view) {
            super(view);
            // Binds every @ViewInject field, linear_product_detail included, from the inflated
            // row.
            ViewUtils.inject(this, itemView);
        }
    }
}
