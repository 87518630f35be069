/*
 * Shows a fixed strip of five introduction images, whatever PageListBean list is handed in. Each
 * position maps to one mipmap in onBindViewHolder. A tap on the image reports the unadjusted
 * adapter position to ItemClickListener.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.PageListBean;

import java.util.ArrayList;

public class CreditImgAdapter extends RecyclerView.Adapter<CreditImgAdapter.ViewHolder> {

    private Context mContext;
    private ItemClickListener mListener;
    public ArrayList<PageListBean> mDataList;


    public CreditImgAdapter(Context context, ArrayList<PageListBean> data, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDataList = data;
        this.mListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_credit_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions 0 to 3 show introduce_two through introduce_five, and position 4 wraps round
        // to introduce_one.
        switch (position){
            case 0:
                holder.mImageView.setImageResource(R.mipmap.introduce_two);
                break;
            case 1:
                holder.mImageView.setImageResource(R.mipmap.introduce_three);
                break;
            case 2:
                holder.mImageView.setImageResource(R.mipmap.introduce_four);
                break;
            case 3:
                holder.mImageView.setImageResource(R.mipmap.introduce_five);
                break;
            case 4:
                holder.mImageView.setImageResource(R.mipmap.introduce_one);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Five matches the five cases above; raising it without adding cases gives rows with no
        // image set.
        return 5;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.icr_img)
        public ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            // Injection runs first so mImageView exists before the listener is attached.
            ViewUtils.inject(this, view);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icr_img:
                    // The position is passed without subtracting one, so tapping the third image
                    // reports 2.
                    mListener.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
