/*
 * Shows push messages in a RecyclerView, one message_list_item row per pushDataBeanList entry,
 * filling the content, creation time and a title chosen from the entry's numeric type. The list is
 * kept by reference, so getItemCount reads its current size on every call.
 */
package com.lanraria.dimi.modules.jipush.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.pushDataBeanList;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ViewHolder> {
    private Activity mActivity;
    private ArrayList<pushDataBeanList> mData;

    public MessageCenterAdapter(Activity mActivity, ArrayList<pushDataBeanList> mData) {
        this.mActivity = mActivity;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Content is set only when non-null; otherwise the text view keeps whatever the reused
        // holder last showed.
        if (mData.get(position).getContent() != null) {
            holder.mMessContext.setText(mData.get(position).getContent());
        }
        holder.mMessTime.setText(mData.get(position).getCreateTime());
        // Types 0 to 4 each map to a fixed title, with 1 and 4 sharing the same one; any other
        // type leaves the title text as it was.
        if (mData.get(position).getType()==0){
            holder.mTitle.setText("分润");
        }else if (mData.get(position).getType()==1){
            holder.mTitle.setText("交易提醒");
        }else if (mData.get(position).getType()==2){
            holder.mTitle.setText("小米转换");
        }else if (mData.get(position).getType()==3){
            holder.mTitle.setText("大米提现");
        }else if (mData.get(position).getType()==4){
            holder.mTitle.setText("交易提醒");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mess_context)
        private TextView mMessContext;
        @ViewInject(R.id.mess_time)
        private TextView mMessTime;
        @ViewInject(R.id.mess_image)
        public ImageView mMessImage;
        @ViewInject(R.id.mess_title)
        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView by their view ids before the holder is
            // bound.
            ViewUtils.inject(this, itemView);
        }
    }
}
