/*
 * Fills a grid of images from a list of file-path entries, using the BaseAdapter view-holder
 * pattern. getView inflates adapter_image only when no recycled view is offered, keeps the
 * ImageView in the view's tag, and on every call loads Constant.URL plus the entry's path through
 * Glide. A null list is treated as empty by getCount.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ExProductBean;
import com.lanraria.dimi.config.Constant;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ExProductBean.DataBean.FilePathListBean> fileList;

    public GridViewAdapter(Context context, ArrayList<ExProductBean.DataBean.FilePathListBean> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        // A null list yields a count of 0, so the grid shows nothing.
        return fileList != null ? fileList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns 0 instead of an entry.
        return fileList != null ? fileList.get(i) : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means the grid has no recycled row to offer, so a new one is inflated and
        // its holder is stored as the tag. Otherwise the holder is read back from the tag,
        // skipping findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_image, viewGroup, false);
            holder.mImage = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ExProductBean.DataBean.FilePathListBean bean = fileList.get(i);
        // Images are cached on disk but not in memory, and default_image covers loading and
        // failure.
        Glide.with(context).load(Constant.URL + bean.getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(holder.mImage);
        return view;
    }

    class ViewHolder {
        private ImageView mImage;
    }
}
