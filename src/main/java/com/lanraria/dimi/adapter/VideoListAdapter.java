/*
 * Shows videos as rows of a thumbnail and a title. Tapping a thumbnail opens VideoDetailActivity
 * with that row's VideoParam as the "param" extra. The thumbnail URL is Constant.URL plus the
 * video's file path with ".mp4" replaced by ".jpg". The bound VideoParam is stored as a tag on the
 * image, so the single adapter-wide click listener can tell which row was tapped.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.bean.VideoParam;
import com.lanraria.dimi.ui.activity.VideoDetailActivity;

import java.util.ArrayList;

/**
 * 视频列表适配器
 */

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this initial empty list with the caller's list.
     */
    private ArrayList<VideoParam> mData = new ArrayList<>();
    private Activity mActivity;

    public VideoListAdapter(ArrayList<VideoParam> data, Activity activity) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No image request is made when the path is null, so the view keeps whatever it already
        // shows.
        if (mData.get(position).filePath != null) {
            // A path "v/a.mp4" loads Constant.URL + "v/a.jpg". replace swaps every ".mp4"
            // occurrence in the path, not only the extension.
            Glide.with(mActivity).load(Constant.URL + mData.get(position).filePath.replace(".mp4", ".jpg")).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage);
        }
        holder.mTittle.setText(mData.get(position).title);
        holder.mImage.setTag(R.id.tag_first, mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_video_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The same listener, this adapter, serves every holder, and the row is found through the
        // image's tag rather than the holder position.
        holder.mImage.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in onBindViewHolder, so it always holds the item last bound to this
        // image.
        VideoParam data = (VideoParam) v.getTag(R.id.tag_first);
        mActivity.startActivity(new Intent(mActivity, VideoDetailActivity.class).putExtra("param", data));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.v_image)
        private ImageView mImage;
        @ViewInject(R.id.v_tittle)
        private TextView mTittle;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }
}
