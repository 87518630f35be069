/*
 * Shows a list of images in a RecyclerView, one adapter_image cell per file-path entry. Each cell
 * is loaded from Constant.URL plus the entry's path through Glide, with disk caching on, memory
 * caching off and default_image as the placeholder and error image. The ViewHolder gets its
 * ImageView through xUtils injection.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ExProductBean;
import com.lanraria.dimi.config.Constant;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Unlike GridViewAdapter, nothing here checks for null: getItemCount calls size() directly, so
     * the list passed in must exist.
     */
    private ArrayList<ExProductBean.DataBean.FilePathListBean> fileList;

    public ImageAdapter(Context mContext, ArrayList<ExProductBean.DataBean.FilePathListBean> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Disk caching is kept while memory caching is skipped, so scrolling back reloads from
        // disk rather than the network.
        Glide.with(mContext).load(Constant.URL + fileList.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.iv_image)
        private ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection binds mImage before any bind call uses it.
            ViewUtils.inject(this, itemView);
        }
    }
}
