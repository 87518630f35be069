/*
 * Lists meal packages with a name, price, picture, up to four tag labels and a buy button that
 * reports back through OnItemClick. Tags come from the meal's comma-separated content string. On
 * each bind they are rebuilt as new TextViews split across two LinearLayout rows.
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
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.util.ViewUtil;

import java.util.ArrayList;

public class MealBuyAdapter extends RecyclerView.Adapter<MealBuyAdapter.ViewHolder> {

    private ArrayList<MealListParam.MealInfo> mDataList;
    private Context mContext;
    private OnItemClick mListener;

    public MealBuyAdapter(Context context, ArrayList<MealListParam.MealInfo> dataList, OnItemClick listener) {
        mDataList = dataList;
        mContext = context;
        mListener = listener;
    }

    @Override
    public MealBuyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_buy, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mDataList.get(position).getName());
        // The price gets the yuan sign and is shown exactly as stored, without rounding.
        holder.mPrice.setText("¥" + mDataList.get(position).getPrice());
        Glide.with(mContext).load("https://www.shop-host.example/" + mDataList.get(position).getImagePath())
            .error(R.mipmap.default_image)
            .into(holder.mImg);
        // A null content throws here. An empty string splits into one empty element, which
        // produces a single blank tag.
        String[] split = mDataList.get(position).getContent().split(",");
        // Holders are recycled, so both rows are emptied first; otherwise the tags of the
        // previously bound meal would stay.
        holder.mTagContentOne.removeAllViews();
        holder.mTagContentTwo.removeAllViews();
        // at most four tags, two per row
        for(int i = 0;i < split.length;i++){
            // For example, "a,b,c,d,e" puts a and b in the first row and c and d in the second,
            // and e is dropped.
            if(i<4){
                TextView mTvTag = new TextView(mContext);
                LinearLayout.LayoutParams mLayoutParams= new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a right margin is set: 8 passed through ViewUtil.dip2px, which spaces the
                // tags apart within a row.
                mLayoutParams.setMargins(0, 0, ViewUtil.dip2px(mContext, 8),0);
                mTvTag.setLayoutParams(mLayoutParams);
                // setTextSize with one argument is in scaled pixels (sp), so the tag text follows
                // the user's font size setting.
                mTvTag.setTextSize(12);
                mTvTag.setTextColor(mContext.getResources().getColor(R.color.color333));
                mTvTag.setText(split[i]);

                if(i < 2){
                    holder.mTagContentOne.addView(mTvTag);
                }else{
                    holder.mTagContentTwo.addView(mTvTag);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mPrice;
        private ImageView mImg;
        private Button mBtnBuy;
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
            // Only the buy button has a listener here; taps on the rest of the row are not
            // handled.
            mBtnBuy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The reported index is the adapter position minus one, so the row at position 2
            // reports 1. While the holder has no position, getAdapterPosition returns NO_POSITION
            // (-1), and -2 is passed on.
            if (id == R.id.imb_buy) {
                // 点击购买
                mListener.toBuy(getAdapterPosition() - 1);
            }

        }
    }

    /**
     * Callback for the buy button, with the adapter position minus one.
     */
    public interface OnItemClick {
        void toBuy(int position);
    }
}
