/*
 * Binds a list of credit cards to RecyclerView rows, showing each card's bank name, bank-specific
 * background and logo, and last four digits. One shared edit flag switches every row between
 * display mode and delete mode. In delete mode, tapping the card background reports a position to
 * the ItemClickListener given at construction.
 */
package com.lanraria.dimi.modules.banck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.BanckListBean;
import com.lanraria.dimi.util.UpdateBanckgroundUtil;

import java.util.ArrayList;

/**
 * 信用卡Adapter
 */
public class CreditCarAdapter extends RecyclerView.Adapter<CreditCarAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<BanckListBean> mData;
    /**
     * Edit-mode flag: 0 shows the delete view and makes the background clickable, and any other
     * value, including the initial 1, hides it.
     */
    private int EditType = 1;
    private ItemClickListener mListener;

    public CreditCarAdapter(Context context, ArrayList<BanckListBean> data, ItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.credit_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The background and logo are chosen from the bank id by the shared utility.
        UpdateBanckgroundUtil.setBanckground(holder.mRlBackground, holder.mBanckLogo, mData.get(position).getBank().getId());
        holder.mBanckName.setText(mData.get(position).getBank().getBankName());
        // Only the last four characters are shown: a 16-character number gives substring(12), so
        // "6225880012345678" displays "5678". A card number shorter than four characters makes
        // substring throw.
        holder.mBanckNumber.setText(mData.get(position).getCardNo().substring
                (mData.get(position).getCardNo().length() - 4));
        if (EditType == 0) {
            holder.mDeleteBank.setVisibility(View.VISIBLE);
            // Clickability is set in both branches because holders are recycled, and a row bound
            // in delete mode would otherwise stay clickable after leaving it.
            holder.mRlBackground.setClickable(true);
        } else {
            holder.mDeleteBank.setVisibility(View.GONE);
            holder.mRlBackground.setClickable(false);
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setEditType(int editType) {
        EditType = editType;
        // Rebinds every visible row so all of them switch mode at once.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.rl_background)
        private RelativeLayout mRlBackground;
        @ViewInject(R.id.text_default)
        public TextView mTextView;
        @ViewInject(R.id.c_banck_bind)
        private TextView mDeleteBank;
        @ViewInject(R.id.banck_logo)
        private ImageView mBanckLogo;
        @ViewInject(R.id.banck_name)
        public TextView mBanckName;
        @ViewInject(R.id.banck_number)
        private TextView mBanckNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView, and this must run before the listener is
            // attached because mRlBackground is null until then.
            ViewUtils.inject(this, itemView);
            mRlBackground.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_background:
                    // This arrives only while the background is clickable, which means edit mode.
                    // The listener receives the adapter position minus one, so the row at position
                    // 2 reports 1.
                    mListener.delete(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface ItemClickListener {
        public void delete(int position);
    }

}
