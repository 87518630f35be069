/*
 * Lists business-college articles. Each row shows a PageListBean's title, a time string that
 * MathExtend.subTime makes from its add date, a read count followed by "人" (people), and its first
 * image when one exists. Tapping a row's RelativeLayout opens AdvisoryDetailActivity with the
 * article's id in the "newsId" extra. The activity from the constructor starts it and also
 * inflates the rows.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.PageListBean;
import com.lanraria.dimi.modules.advisory.AdvisoryDetailActivity;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

public class CollegeBusinessAdapter extends RecyclerView.Adapter<CollegeBusinessAdapter.ViewHolder> {

    private ArrayList<PageListBean> mData = new ArrayList<>();
    private Activity mActivity;

    public CollegeBusinessAdapter(ArrayList<PageListBean> mData, Activity mActivity) {
        this.mActivity = mActivity;
        this.mData = mData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_bussiness_college_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTittle.setText(mData.get(position).getTitle());
        holder.mTime.setText(MathExtend.subTime(mData.get(position).getAddDate()));
        holder.mLookPerson.setText(mData.get(position).getRead() + "人");
        // An absent or empty image list skips the load and leaves the ImageView as the layout
        // defines it.
        if (mData.get(position).getImageList() != null && mData.get(position).getImageList().size() != 0) {
            // The first image path is appended to a fixed host prefix; the default image covers
            // loading and failure.
            Glide.with(mActivity).load("https://www.shopimages.example/" + mData.get(position).getImageList().get(0))
                    .error(R.mipmap.default_image).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means no holder is reused at another position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.c_l_image)
        private ImageView mImage;
        @ViewInject(R.id.c_l_tittle)
        private TextView mTittle;
        @ViewInject(R.id.c_l_time)
        private TextView mTime;
        @ViewInject(R.id.c_l_look_person)
        private TextView mLookPerson;
        @ViewInject(R.id.c_l_r_view)
        private RelativeLayout mRView;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, itemView);
            // Only the RelativeLayout listens, so taps elsewhere in the row do nothing.
            mRView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.c_l_r_view:
                    Intent intent = new Intent(mActivity, AdvisoryDetailActivity.class);
                    // Reads the item at getAdapterPosition() minus one, so tapping adapter
                    // position 2 opens the news of mData index 1.
                    intent.putExtra("newsId", mData.get(getAdapterPosition() - 1).getNewsId());
                    mActivity.startActivity(intent);
                    break;
            }
        }
    }
}
