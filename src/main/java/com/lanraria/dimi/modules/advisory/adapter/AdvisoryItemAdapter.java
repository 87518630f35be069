/*
 * Binds advisory entries to list rows showing title, date, read count and three images, one image
 * or none, depending on how many image paths the entry carries. Image paths are appended to the
 * site's base address and loaded with Glide, using a default placeholder and error image and full
 * disk caching. Tapping a row opens the detail activity with the entry's newsId. The data list is
 * held by reference, so its owner changes it and calls notifyDataSetChanged.
 */
package com.lanraria.dimi.modules.advisory.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.lanraria.dimi.bean.PageListBean;
import com.lanraria.dimi.modules.advisory.AdvisoryDetailActivity;

import java.util.ArrayList;

public class AdvisoryItemAdapter extends RecyclerView.Adapter<AdvisoryItemAdapter.ViewHolder>{
    /**
     * The same list object the fragment fills; the adapter never copies or modifies it.
     */
    private ArrayList<PageListBean> mData;
    private Activity mActivity;

    public AdvisoryItemAdapter(Activity activity, ArrayList<PageListBean> data){
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public AdvisoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.advisory_list_item, parent, false);
        return new AdvisoryItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdvisoryItemAdapter.ViewHolder holder, final int position) {

        holder.mTitle.setText(mData.get(position).getTitle());
        holder.mTime.setText(mData.get(position).getAddDate());

        // The read count gets the 人 suffix, so 12 shows as 12人.
        holder.mNumber.setText(String.valueOf(mData.get(position).getRead()) + "人");

        // With three or more paths only the first three fill the grid; any further paths are
        // ignored.
        if (mData.get(position).getImageList() != null && mData.get(position).getImageList().size() >= 3){//设置GRIDVIEW
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mSingleImage.setVisibility(View.GONE);
            holder.mVoidImage.setVisibility(View.GONE);

            Glide.with(mActivity).load("https://www.cardnews.example/" + mData.get(position).getImageList().get(0)).error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage1);
            Glide.with(mActivity).load("https://www.cardnews.example/" + mData.get(position).getImageList().get(1)).error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage2);
            Glide.with(mActivity).load("https://www.cardnews.example/" + mData.get(position).getImageList().get(2)).error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage3);
        }else if (mData.get(position).getImageList() != null && mData.get(position).getImageList().size() >= 1 && mData.get(position).getImageList().size() < 3){//设置单个图片
            holder.mGridView.setVisibility(View.GONE);
            holder.mVoidImage.setVisibility(View.GONE);
            holder.mSingleImage.setVisibility(View.VISIBLE);

            Glide.with(mActivity).load("https://www.cardnews.example/" + mData.get(position).getImageList().get(0)).error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mSingleImage);
        }else if(mData.get(position).getImageList() == null || mData.get(position).getImageList().size() == 0){//不设置图片
            holder.mGridView.setVisibility(View.GONE);
            holder.mSingleImage.setVisibility(View.GONE);
            holder.mVoidImage.setVisibility(View.GONE);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the row is tapped, using the position captured at bind time,
                // and is passed as the newsId extra.
                String newsId = mData.get(position).getNewsId();
                Intent intent = new Intent(mActivity, AdvisoryDetailActivity.class);
                intent.putExtra("newsId", newsId);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's views, which xUtils fills from the annotations when the constructor calls
     * inject.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.a_voide_iamge)
        private ImageView mVoidImage;

        @ViewInject(R.id.a_title)
        private TextView mTitle;

        @ViewInject(R.id.a_time)
        private TextView mTime;

        @ViewInject(R.id.a_number)
        private TextView mNumber;

        @ViewInject(R.id.image1)
        private ImageView mImage1;

        @ViewInject(R.id.image2)
        private ImageView mImage2;

        @ViewInject(R.id.image3)
        private ImageView mImage3;

        @ViewInject(R.id.ll_item_view)
        private LinearLayout mItemView;

        @ViewInject(R.id.ll_image)
        private LinearLayout mGridView;

        @ViewInject(R.id.single_iamge)
        private ImageView mSingleImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
