/*
 * Shows promoted products in a RecyclerView. Each row has an image loaded by Glide from
 * Constant.URL plus the product's file path, the product name, the price rounded to two places and
 * a deduction amount. Taps on a row or on its share button go through one ViewHolder click handler
 * to the ItemClickListener given at construction. The adapter keeps the caller's list reference,
 * so later changes to that list appear only when the adapter is told of them.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.bean.ProductParam;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

/**
 * 粉友推荐商品列表适配器
 */
public class ProductPromotionListAdapter extends RecyclerView.Adapter<ProductPromotionListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ProductParam> mData = null;
    private ItemClickListener mListener;

    public ProductPromotionListAdapter(Context context, ArrayList<ProductParam> data, ItemClickListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // mData must be non-null, since the row count is read straight from it.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(Constant.URL + mData.get(position).getFilePath()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage);
        holder.mName.setText(mData.get(position).getProductName());
        holder.mProPrice.setText("¥ " + MathExtend.round(mData.get(position).getProductPrice(), 2));
        // The low trade price is a string that is parsed and divided by 100 before rounding. For
        // example, "1250" becomes 1250.0 and then 12.5, which goes to MathExtend.round. A
        // non-numeric string makes parseDouble throw.
        if (mData.get(position).getLowTradePrice() != null){//最低交易价格
            holder.mProProfit.setText("可抵扣小米" + MathExtend.round(Double.parseDouble(mData.get(position).getLowTradePrice()) / 100, 2) + "元");
        }else {
            // A null price shows a fixed zero deduction instead of being parsed.
            holder.mProProfit.setText("可抵扣小米 0.00 元");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_pro_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.head_product)
        private ImageView mImage;
        @ViewInject(R.id.text_context)
        private TextView mName;//推广名称
        @ViewInject(R.id.pp_monery)
        private TextView mProPrice;//商品价格
        @ViewInject(R.id.pp_xiaomi)
        private TextView mProProfit;//小米抵扣额度
        @ViewInject(R.id.pp_share)
        private Button mShare;//分享

        public ViewHolder(View itemView) {
            super(itemView);
            // ViewUtils.inject fills the @ViewInject fields from itemView, and it must run before
            // mShare is used on the next lines.
            ViewUtils.inject(this, itemView);
            itemView.setOnClickListener(this);
            mShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.pp_share://分享
                    // Both callbacks receive the adapter position minus one, so a tap on the third
                    // row (position 2) reports 1.
                    mListener.share(getAdapterPosition() - 1);
                    break;

                default:
                    mListener.onItemClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position);
        void share(int position);
    }
}
