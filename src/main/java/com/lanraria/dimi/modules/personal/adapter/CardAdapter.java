/*
 * Binds a list of home items to full-width image cards for a RecyclerView carousel, loading each
 * image with Glide. The adapter keeps the caller's list reference and reads it on every bind, so
 * callers change that list and then notify.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.HomeBeanList;
import com.lanraria.dimi.config.Constant;

import java.util.ArrayList;

/**
 * 分享页卡片轮播的适配器
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private ArrayList<HomeBeanList> mList;
    private Context mContext;

    public CardAdapter(ArrayList<HomeBeanList> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scale_pic_item, parent, false);
        // 卡片占满列表除两侧留白外的宽度
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image URL is Constant.URL followed by the item's relative file path; the default
        // image shows while loading and again if loading fails.
        Glide.with(mContext)
                .load(Constant.URL + mList.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            // Looks up the image view once per holder, so binding does not search the view tree
            // again.
            mImage = (ImageView) view.findViewById(R.id.scale_pic_item);
        }
    }
}
