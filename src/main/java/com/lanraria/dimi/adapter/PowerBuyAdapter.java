/*
 * Shows meal packages in a RecyclerView, each row with a name, price, image, up to four tag labels
 * and a button reading lease or buy. onBindViewHolder fills a recycled row from the MealInfo at
 * that position and reads the customer type from the shared ApplicationData to pick the price.
 * Taps on the button go to the OnItemClick callback given to the constructor.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.util.ViewUtil;

import java.util.ArrayList;

public class PowerBuyAdapter extends RecyclerView.Adapter<PowerBuyAdapter.ViewHolder> {
    private ArrayList<MealListParam.MealInfo> mDataList;
    private Context mContext;
    private OnItemClick mListener;

    public PowerBuyAdapter(Context mContext, ArrayList<MealListParam.MealInfo> mDataList, OnItemClick listenser) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.mListener = listenser;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button mBtnBuy;
        private TextView mName;
        private TextView mPrice;
        private ImageView mImg;
        private LinearLayout mTagContentOne;
        private LinearLayout mTagContentTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            mBtnBuy = (Button) itemView.findViewById(R.id.imb_buy);
            mName = (TextView) itemView.findViewById(R.id.imb_name);
            mPrice = (TextView) itemView.findViewById(R.id.imb_price);
            mImg = (ImageView) itemView.findViewById(R.id.imb_img);
            mTagContentOne = (LinearLayout) itemView.findViewById(R.id.imb_tag_context_one);
            mTagContentTwo = (LinearLayout) itemView.findViewById(R.id.imb_tag_context_two);
            mBtnBuy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imb_buy:
                    // The callback receives the holder's adapter position minus one, e.g. 2 for
                    // the row at adapter position 3.
                    mListener.toBuy(getAdapterPosition()-1);
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meal_buy, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mDataList.get(position).getName());

        int price;
        // Customers of type 1 or above see the list price, and others see double, e.g. a price of
        // "50" shows ¥50 or ¥100. A price string that is not a whole number throws
        // NumberFormatException.
        if (ApplicationData.mCustomer.getType() >= 1){
            price = Integer.parseInt(mDataList.get(position).getPrice());
        }else {
            price = Integer.valueOf(mDataList.get(position).getPrice()) * 2;
        }
        holder.mPrice.setText("¥" + price);
        Glide.with(mContext)//RequestManager 上下文;context:Fragment、Activity.getApplicationContext()
                .load("https://img.example/" + mDataList.get(position).getImagePath())//String 图片完整地址
                .error(R.mipmap.default_image)//错误加载 Drawable int
                .into(holder.mImg); //载入 ImageView
        // Tags arrive as one comma-separated string; an empty string still yields one empty tag.
        String[] tags = mDataList.get(position).getContent().split(",");
        // A recycled row still holds the tags of the item it showed before, so both rows are
        // cleared first or tags would pile up across binds.
        holder.mTagContentOne.removeAllViews();
        holder.mTagContentTwo.removeAllViews();

        if (mDataList.get(position).isRent()){
            holder.mBtnBuy.setText("租赁");
        }else {
            holder.mBtnBuy.setText("购买");
        }
        // At most four tags are shown: indexes 0 and 1 go to the first row and 2 and 3 to the
        // second, e.g. "a,b,c,d,e" puts a and b above c and d and drops e. Each tag is a new 12sp
        // TextView with an 8dp right margin.
        for (int i = 0; i < tags.length && i < 4; i++) {
            TextView mTag = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ViewUtil.dip2px(mContext, 8), 0);
            mTag.setLayoutParams(params);
            mTag.setTextSize(12f);
            mTag.setTextColor(mContext.getResources().getColor(R.color.color666));
            mTag.setText(tags[i]);

            if (i < 2)
                holder.mTagContentOne.addView(mTag);
            else
                holder.mTagContentTwo.addView(mTag);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Implemented by the host to act on a tap of a row's buy or lease button.
     */
    public interface OnItemClick{
        void toBuy(int pos);
    }
}
