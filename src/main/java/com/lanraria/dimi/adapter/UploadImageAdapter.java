/*
 * Backs a list of images chosen for upload, with an extra add tile after the chosen images until
 * maxLength is reached. getView shows each image with a delete button tagged with its position, or
 * the upload icon on the extra tile. Clicks on both go to this adapter's onClick, which forwards
 * them to SelectPicCallBack as deleteImg(position) or addImg(). setDataList swaps the list and
 * redraws.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.Filepath;

import java.util.ArrayList;

/**
 * 上传图片适配器
 */

public class UploadImageAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<Filepath> mData;
    private int maxLength;
    private SelectPicCallBack callback;

    public UploadImageAdapter(Context context, ArrayList<Filepath> data, int maxLength, SelectPicCallBack callBack) {
        this.mContext = context;
        this.mData = data;
        this.maxLength = maxLength;
        this.callback = callBack;
    }

    /**
     * Leaves mData null, so getCount returns 0 and nothing is drawn until setDataList supplies a
     * list.
     */
    public UploadImageAdapter(Context context, int maxLength, SelectPicCallBack callBack) {
        this.mContext = context;
        this.maxLength = maxLength;
        this.callback = callBack;
    }

    public void setDataList(ArrayList<Filepath> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { //加一是因为最后一个item是点击图片，进行上传图片
        if (mData != null) {
            // With maxLength 3, two images give 3 cells (two images plus the add tile). Three
            // images also give 3 cells, with no add tile.
            if (mData.size() == maxLength) {
                return mData.size();
            } else {
                return mData.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Calling this with the add tile's position (mData.size()) throws, because that index is
        // past the list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadImageAdapter.ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_upload, parent, false);
            vh = new UploadImageAdapter.ViewHolder(convertView);
            // Listeners are attached once per inflated view, and the holder travels with the
            // recycled view through its tag.
            vh.mImg.setOnClickListener(this);
            vh.mImgDelete.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (UploadImageAdapter.ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled view may have been the add tile, which is made
        // clickable. Only the add tile's image then responds to taps.
        vh.mImg.setClickable(false);
        // onClick reads this position back to know which image to delete.
        vh.mImgDelete.setTag(position);//标记，为了删除
        // The cell at index mData.size() is the add tile that follows the last image.
        if (position == mData.size()) {
            Glide.with(mContext).load(R.mipmap.icon_upload).into(vh.mImg);
            vh.mImg.setClickable(true);
            if (position == maxLength) {
                vh.mImg.setVisibility(View.GONE);
            }
            vh.mImgDelete.setVisibility(View.GONE);
        } else {
            vh.mImgDelete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mData.get(position).getFilePath()).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(vh.mImg);

        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ii_delete://删除
                // The tag was set in getView, so it holds the position of the row this delete
                // button was last bound to.
                int position = (int) v.getTag();
                callback.deleteImg(position);
                break;

            case R.id.ii_img://添加
                callback.addImg();
                break;

        }
    }

    public class ViewHolder {
        @ViewInject(R.id.ii_img)
        private ImageView mImg;
        @ViewInject(R.id.ii_delete)
        private ImageView mImgDelete;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    public interface SelectPicCallBack {
        void addImg();

        void deleteImg(int position);
    }
}
