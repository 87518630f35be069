/*
 * Binds product reviews to RecyclerView rows, one review per row. Each bind fills in the
 * reviewer's name, round avatar, time, star rating, review text and an optional seller reply. It
 * then shows up to five attachment thumbnails in a row, and a tap on that row opens a full-screen
 * picture viewer. The constructor keeps the caller's list by reference, so getItemCount always
 * reads its current size. Every picture is fetched with Glide by joining a fixed host prefix to
 * the server-side path.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.EvaluateListParam;
import com.lanraria.dimi.util.GlideCircleTransform;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.view.bigimage.ShowBigPictrueActivity;

import java.util.ArrayList;

public class DetailEvaluateListAdapter extends RecyclerView.Adapter<DetailEvaluateListAdapter.ViewHolder> {


    /**
     * This initial list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw on the first layout.
     */
    private ArrayList<EvaluateListParam> mData = new ArrayList<>();
    /**
     * The Activity serves as the Glide lifecycle owner, the inflater context and the context that
     * starts the picture viewer.
     */
    private Activity mActivity;
    private ImageClick mback;

    public DetailEvaluateListAdapter(ArrayList<EvaluateListParam> mData, Activity activity, ImageClick back) {
        mActivity = activity;
        this.mData = mData;
        this.mback = back;
    }


    @Override
    public int getItemCount() {
        // One row per review, whether or not its fields are filled.
        return mData.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position parameter is final because the click listener created below reads it after
        // this method returns.
        holder.mHeadName.setText(mData.get(position).getCustName());
        // The avatar path may contain backslashes, which are turned into slashes before the prefix
        // is added, and the image is cropped to a circle. A null path throws here because replace
        // is called on it.
        Glide.with(mActivity).load("https://www.shop-host.example/" + mData.get(position).getHeadFilePath().replace("\\", "/"))
                .error(R.mipmap.default_image_circle)
                .placeholder(R.mipmap.default_image_circle)
                .crossFade(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mActivity))
                .into(holder.mHeadImage);
        holder.mHeadTime.setText(mData.get(position).getBuyerAddTime());
        if (mData.get(position).getTotalAmount() != null) {
            // MathExtend.divide halves the total and rounds it to zero decimals, returning text
            // that Float.valueOf parses; a total of "10" gives "5", which shows five stars. When
            // the total is null, the bar keeps its current rating.
            holder.mBar.setRating(Float.valueOf(MathExtend.divide(mData.get(position).getTotalAmount(), "2", 0)));
        }
        holder.mContent.setText(mData.get(position).getBuyerDesc());

        // Only null hides the reply line; any other value, even an empty one, shows the line with
        // the reply label.
        if (mData.get(position).getSellerDesc() != null) {
            holder.mSellerContent.setText("卖家回复：" + mData.get(position).getSellerDesc());
            holder.mSellerContent.setVisibility(View.VISIBLE);
        } else {
            holder.mSellerContent.setVisibility(View.GONE);
        }

        // The image row shows only for a review with at least one attachment. The five slots are
        // hidden first, so a reused holder shows only the pictures of the review bound to it.
        holder.mOneImg.setVisibility(View.GONE);
        holder.mTwoImg.setVisibility(View.GONE);
        holder.mThreeImg.setVisibility(View.GONE);
        holder.mFourImg.setVisibility(View.GONE);
        holder.mFiveImg.setVisibility(View.GONE);
        // A null attachment list and an empty one both go to the else branch, which hides the
        // whole image row.
        if (mData.get(position).getAttachs() != null && mData.get(position).getAttachs().size() != 0) {
            holder.mImgRe.setVisibility(View.VISIBLE);
            // Pass i shows and loads every slot from the first up to index i, so after the loop
            // the visible slots match the attachment count. For example, three attachments end
            // with slots one to three loaded and slots four and five still hidden.
            for (int i = 0; i < mData.get(position).getAttachs().size(); i++) {
                if (i == 0) {
                    holder.mOneImg.setVisibility(View.VISIBLE);
                    loadingImage(holder.mOneImg, mData.get(position).getAttachs().get(0).getFilePath());
                } else if (i == 1) {
                    holder.mOneImg.setVisibility(View.VISIBLE);
                    holder.mTwoImg.setVisibility(View.VISIBLE);
                    loadingImage(holder.mOneImg, mData.get(position).getAttachs().get(0).getFilePath());
                    loadingImage(holder.mTwoImg, mData.get(position).getAttachs().get(1).getFilePath());
                } else if (i == 2) {
                    holder.mOneImg.setVisibility(View.VISIBLE);
                    holder.mTwoImg.setVisibility(View.VISIBLE);
                    holder.mThreeImg.setVisibility(View.VISIBLE);
                    loadingImage(holder.mOneImg, mData.get(position).getAttachs().get(0).getFilePath());
                    loadingImage(holder.mTwoImg, mData.get(position).getAttachs().get(1).getFilePath());
                    loadingImage(holder.mThreeImg, mData.get(position).getAttachs().get(2).getFilePath());
                } else if (i == 3) {
                    holder.mOneImg.setVisibility(View.VISIBLE);
                    holder.mTwoImg.setVisibility(View.VISIBLE);
                    holder.mThreeImg.setVisibility(View.VISIBLE);
                    holder.mFourImg.setVisibility(View.VISIBLE);
                    loadingImage(holder.mOneImg, mData.get(position).getAttachs().get(0).getFilePath());
                    loadingImage(holder.mTwoImg, mData.get(position).getAttachs().get(1).getFilePath());
                    loadingImage(holder.mThreeImg, mData.get(position).getAttachs().get(2).getFilePath());
                    loadingImage(holder.mFourImg, mData.get(position).getAttachs().get(3).getFilePath());
                } else if (i == 4) {
                    holder.mOneImg.setVisibility(View.VISIBLE);
                    holder.mTwoImg.setVisibility(View.VISIBLE);
                    holder.mThreeImg.setVisibility(View.VISIBLE);
                    holder.mFourImg.setVisibility(View.VISIBLE);
                    holder.mFiveImg.setVisibility(View.VISIBLE);
                    loadingImage(holder.mOneImg, mData.get(position).getAttachs().get(0).getFilePath());
                    loadingImage(holder.mTwoImg, mData.get(position).getAttachs().get(1).getFilePath());
                    loadingImage(holder.mThreeImg, mData.get(position).getAttachs().get(2).getFilePath());
                    loadingImage(holder.mFourImg, mData.get(position).getAttachs().get(3).getFilePath());
                    loadingImage(holder.mFiveImg, mData.get(position).getAttachs().get(4).getFilePath());
                } else {
                    // A sixth or later attachment stops the loop, so the row shows at most five
                    // thumbnails, while the viewer below still gets the full list.
                    break;
                }
            }

            // The listener sits on the whole image row rather than on single thumbnails, so a tap
            // anywhere in it opens the viewer for this review.
            holder.mImgRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowBigPictrueActivity.class);
                    // The attachments are turned into JSON text by ParseJsonToObject and passed as
                    // a string extra under the "productPicList" key. They are read from the
                    // position captured at bind time.
                    intent.putExtra("productPicList", ParseJsonToObject.getJsonFromObjList(mData.get(position).getAttachs()).toString());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            holder.mImgRe.setVisibility(View.GONE);
        }

    }

    /**
     * Loads one thumbnail from the host prefix plus the stored path. It uses the square default
     * image while loading and on error, where the avatar uses the round one.
     */
    private void loadingImage(ImageView mImg, String url) {
        Glide.with(mActivity).load("https://www.shop-host.example/" + url)
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .crossFade(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImg);
    }

    /**
     * Hides the image row and all five slots when the holder is created. Binding hides the slots
     * again before it shows a review's pictures, and the row for a review without pictures.
     */
    @Override
    public DetailEvaluateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_detail_evaluate_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImgRe.setVisibility(View.GONE);
        holder.mOneImg.setVisibility(View.GONE);
        holder.mTwoImg.setVisibility(View.GONE);
        holder.mThreeImg.setVisibility(View.GONE);
        holder.mFourImg.setVisibility(View.GONE);
        holder.mFiveImg.setVisibility(View.GONE);

        return holder;
    }

    /**
     * Every position is its own view type, so a holder is only reused at its own position, which
     * after a reload holds another review.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * xUtils ViewUtils.inject fills the annotated fields, so they stay null until the
     * constructor's inject call has run.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.e_head_name)
        private TextView mHeadName;
        @ViewInject(R.id.e_head_image)
        private ImageView mHeadImage;
        @ViewInject(R.id.e_head_time)
        private TextView mHeadTime;
        @ViewInject(R.id.e_head_bar)
        private RatingBar mBar;
        @ViewInject(R.id.e_content)
        private TextView mContent;
        @ViewInject(R.id.e_i_img_re)
        private RelativeLayout mImgRe;
        @ViewInject(R.id.e_i_one)
        private ImageView mOneImg;
        @ViewInject(R.id.e_i_two)
        private ImageView mTwoImg;
        @ViewInject(R.id.e_i_three)
        private ImageView mThreeImg;
        @ViewInject(R.id.e_i_four)
        private ImageView mFourImg;
        @ViewInject(R.id.e_i_five)
        private ImageView mFiveImg;
        @ViewInject(R.id.e_seller_desc)
        private TextView mSellerContent;


        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {


            }
        }
    }

    public interface ImageClick {
        void clickPosition(int position);
    }
}
