/*
 * Shows one review form per ordered product: image, name, a star rating, a text box limited to 150
 * characters with a remaining-count label, and a grid of uploaded pictures. Nothing is stored
 * here; each text edit, rating change, picture add or delete goes to ItemClickListener with the
 * row index, adapter position minus one. onBindViewHolder redraws each row from the bean's fields,
 * so the listener has to write those values back to the bean for them to survive a rebind.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.UploadImageAdapter;
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.view.MyGridView;

import java.util.ArrayList;

/**
 * 描述:评价适配
 */

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {

    private Context mContext;
    private ItemClickListener mListener;
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> mDataList;

    /**
     * 构造函数
     *
     * @param context
     * @param arrayList
     * @param linsenter
     */
    public EvaluateAdapter(Context context, ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> arrayList, ItemClickListener linsenter) {
        this.mContext = context;
        this.mListener = linsenter;
        this.mDataList = arrayList;

    }

    @Override
    public EvaluateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.adapter_evaluate, parent, false);
        return new EvaluateAdapter.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(EvaluateAdapter.ViewHolder holder, final int position) {
        // Disk and memory caches are both skipped, so each bind loads the product image again.
        Glide.with(mContext)
                .load(Constant.URL + mDataList.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.mImage);
        holder.mName.setText(mDataList.get(position).getProductName());
        // The row's picture list is pushed into the holder's UploadImageAdapter and set on the
        // grid on every bind, so a recycled holder shows this row's pictures.
        holder.mUpLoadeAdapter.setDataList(mDataList.get(position).getmFilePathList());
        holder.mGdUpLoadView.setAdapter(holder.mUpLoadeAdapter);
        // setText fires the holder's TextWatcher, so binding also calls onInputChange with the
        // bean's own content.
        holder.mEva.setText(mDataList.get(position).getmEvaContent());
        holder.mRatingBar.setCountSelected(mDataList.get(position).getmEvaStar());
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }


    /**
     * 自定义viewholer
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements XLHRatingBar.OnRatingChangeListener {
        @ViewInject(R.id.ep_head)
        private ImageView mImage;
        @ViewInject(R.id.ev_text)
        private TextView mName;
        @ViewInject(R.id.input_shop_heart)
        private EditText mEva;
        @ViewInject(R.id.order_img)
        private MyGridView mGdUpLoadView;
        @ViewInject(R.id.ratingbar)
        private XLHRatingBar mRatingBar;
        @ViewInject(R.id.tv_num)
        private TextView mTvNum;
        /**
         * Maximum review length; the label shows num minus the current length, e.g. 140 characters
         * typed shows 10.
         */
        private int num = 150;
        private UploadImageAdapter mUpLoadeAdapter;
        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            mRatingBar.setOnRatingChangeListener(this);
            // callback is a field initializer, which Java runs before the constructor body, so it
            // is already set when passed here; the value 4 is passed on to UploadImageAdapter as
            // given.
            mUpLoadeAdapter = new UploadImageAdapter(mContext, 4, callback);

            /*
             * 编辑框的内容监听器
             */
            mEva.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                private int selectionStart;
                private int selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    /*
                     * 当改变了编辑框的内容时，该方法会回调
                     */
                    int number = num - s.length();
                    mTvNum.setText("" + number + "");
                    selectionStart = mEva.getSelectionStart();
                    selectionEnd = mEva.getSelectionEnd();
                    // When the text is longer than num, the character before the caret is removed,
                    // the text and caret are reset and a toast is shown; the listener then
                    // receives the trimmed text.
                    if (temp.length() > num) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        mEva.setText(s);
                        mEva.setSelection(tempSelection);
                        ToastUtil.showToast(mContext, "已经没有可输入的字数了");
                    }
                    mListener.onInputChange(getAdapterPosition() - 1, s.toString());
                }
            });
        }

        /**
         * 接口实现
         */

        private UploadImageAdapter.SelectPicCallBack callback = new UploadImageAdapter.SelectPicCallBack() {
            @Override
            public void addImg() {
                // Picture callbacks carry the row index as adapter position minus one; deleteImg
                // also passes the picture's position within that row's grid.
                mListener.showSelectDialog(getAdapterPosition() - 1);

            }

            @Override
            public void deleteImg(int position) {
                mListener.deleteImg(getAdapterPosition() - 1, position);
            }
        };

        @Override
        public void onChange(int count) {
            // Forwards the new star count for this row with the same minus-one row index.
            mListener.onRatingClick(getAdapterPosition() - 1, count);
        }
    }

    /**
     * 声明接口
     */
    public interface ItemClickListener {
        void showSelectDialog(int position); //添加图片回调接口

        void onRatingClick(int position, int rating);//评分回调

        void onInputChange(int position, String sContent);//评价输入回调

        void deleteImg(int position, int imagePosition);//删除图片回调
    }
}
