/*
 * Lists the products of the order being confirmed: picture, name, quantity, SKU, price, and the
 * largest amount of each item's price that can be deducted. Each bind works out that amount from
 * the product's low trade price and its stock price.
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
import com.lanraria.dimi.bean.OrderConfirmParam;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

public class OrderConfirmAdapter extends RecyclerView.Adapter<OrderConfirmAdapter.ViewHolder> {

    public ArrayList<OrderConfirmParam.OrderConfirmProParam> mDataList;
    private Context mContext;

    public OrderConfirmAdapter(Context context, ArrayList<OrderConfirmParam.OrderConfirmProParam> dataList) {
        mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_confirm_pro, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load("https://www.shop-host.example/" + mDataList.get(position).getFilePath())
            .error(R.mipmap.default_image)
            .placeholder(R.mipmap.default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.mImageView);
        holder.mProName.setText(mDataList.get(position).getProductName());
        // The stock number is rounded to zero decimals by MathExtend.round and shown after an "X".
        holder.mProNum.setText("X" + MathExtend.round(mDataList.get(position).getStockNum(), 0));
        holder.mProSku.setText(mDataList.get(position).getSkuName());
        // Dividing by 100.0 makes the result a double, so a low trade price of 1250 gives 12.5
        // rather than a truncated 12.
        double maxDeduction = mDataList.get(position).getLowTradePrice() / 100.0;
        double price = mDataList.get(position).getStockPrice();
        // deductible amount is the lower of the two
        double deduction = 0.0;
        // The deduction cap is the smaller of the two values. With price 9.9 and maxDeduction 12.5
        // it shows 9.90 yuan.
        if (price < maxDeduction) {
            deduction = price;
        } else {
            deduction = maxDeduction;
        }
        // Both amounts are turned into strings and passed to MathExtend.round for two decimals,
        // which is also the format of the deduction line below.
        holder.mProPrice.setText("¥" + MathExtend.round("" + price, 2));
        holder.mProDes.setText("最多可用小米抵扣" + MathExtend.round("" + deduction, 2) + "元");
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.iocp_pro_image)
        public ImageView mImageView;
        @ViewInject(R.id.iocp_pro_name)
        public TextView mProName;
        @ViewInject(R.id.iocp_number)
        public TextView mProNum;
        @ViewInject(R.id.iocp_sku)
        public TextView mProSku;
        @ViewInject(R.id.iocp_money)
        public TextView mProPrice;
        @ViewInject(R.id.iocp_deductible)
        public TextView mProDes;

        public ViewHolder(View view) {
            super(view);
            // inject fills the ViewInject-annotated fields from the row view, so binding must run
            // after this constructor.
            ViewUtils.inject(this, view);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
