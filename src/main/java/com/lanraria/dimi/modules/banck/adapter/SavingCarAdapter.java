/*
 * Binds saving cards to RecyclerView rows. The card whose cvn2 is "1" is marked as the current
 * bound card, with bank styling and a ticked box, while other cards get a plain dark background.
 * setEditType sets one shared flag that reveals the check box and bank styling on every row.
 * Tapping that box unticks it and passes a position to the ItemClickListener so the caller can
 * change the bound card.
 */
package com.lanraria.dimi.modules.banck.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.BanckListBean;
import com.lanraria.dimi.modules.banck.BanckCenterActivity;
import com.lanraria.dimi.util.UpdateBanckgroundUtil;

import java.util.ArrayList;

/**
 * 储蓄卡adapter
 */
public class SavingCarAdapter extends RecyclerView.Adapter<SavingCarAdapter.ViewHolder> {
    /**
     * Used only as the context for inflating rows.
     */
    private BanckCenterActivity mActivity;
    private ArrayList<BanckListBean> mData;
    /**
     * 0 means edit mode, and any other value, the initial 1 included, means display mode.
     */
    private int EditType = 1;
    private ItemClickListener mListener;

    public SavingCarAdapter(BanckCenterActivity activity, ArrayList<BanckListBean> data, ItemClickListener listener) {
        mActivity = activity;
        mData = data;
        mListener = listener;
    }

    @Override
    public SavingCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.saving_card_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(SavingCarAdapter.ViewHolder holder, int position) {
        // The null check comes first, so a card without a cvn2 value takes the plain branch
        // instead of throwing.
        if (mData.get(position).getCvn2() != null && mData.get(position).getCvn2().equals("1")) {
            holder.mTextView.setText("(当前绑定储蓄卡)");
            holder.mCheckBanckBind.setChecked(true);
            UpdateBanckgroundUtil.setBanckground(holder.mRlBackground, holder.mBanckLogo, mData.get(position).getBank().getId());
        } else {
            // In display mode, unbound cards keep this fixed dark background; the edit branch
            // below overwrites it with the bank's own background.
            holder.mRlBackground.setBackgroundResource(R.mipmap.banck_hei);
            holder.mTextView.setText("储蓄卡");
            holder.mCheckBanckBind.setChecked(false);
        }
        // Hidden here first; the edit-mode check below finally decides the box's visibility.
        holder.mCheckBanckBind.setVisibility(View.GONE);
        holder.mBanckName.setText(mData.get(position).getBank().getBankName());
        // Shows the last four characters of the card number, which must be at least four long.
        holder.mBanckNumber.setText(mData.get(position).getCardNo().substring
                (mData.get(position).getCardNo().length() - 4));

        if (EditType == 0) {
            holder.mCheckBanckBind.setVisibility(View.VISIBLE);
            holder.mRlBackground.setClickable(true);
            // In edit mode every card, bound or not, gets its bank background and logo.
            UpdateBanckgroundUtil.setBanckground(holder.mRlBackground, holder.mBanckLogo, mData.get(position).getBank().getId());
        } else {
            holder.mCheckBanckBind.setVisibility(View.GONE);
            holder.mRlBackground.setClickable(false);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setEditType(int editType) {
        EditType = editType;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.c_banck_bind)
        private CheckBox mCheckBanckBind;
        @ViewInject(R.id.rl_background)
        private RelativeLayout mRlBackground;
        @ViewInject(R.id.text_default)
        public TextView mTextView;
        @ViewInject(R.id.banck_logo)
        private ImageView mBanckLogo;
        @ViewInject(R.id.banck_name)
        public TextView mBanckName;
        @ViewInject(R.id.banck_number)
        private TextView mBanckNumber;


        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // Only the check box has a listener, and it is visible only in edit mode.
            mCheckBanckBind.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.c_banck_bind:
                    CheckBox checkBox = (CheckBox) v;
                    // Forces the box unticked after every tap, whatever it showed before; it is
                    // ticked again only when a later bind finds cvn2 equal to "1".
                    checkBox.setChecked(false);
                    // The listener receives the adapter position minus one, so the row at position
                    // 3 reports 2.
                    mListener.bindBank(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface ItemClickListener {
        public void bindBank(int position);
    }


}
