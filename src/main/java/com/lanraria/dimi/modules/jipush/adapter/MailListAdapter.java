/*
 * Binds a list of ContactsInfo entries to mail_list_item rows in a RecyclerView, grouped under
 * letter headers. For each row, onBindViewHolder asks getSectionForPosition for the row's letter
 * code and getPositionForSection for the first row with that code, and only that row shows the
 * header. A tap on the SIM area either shows a toast when the contact is already matched, or
 * passes an index to the ItemClickListener given at construction.
 */
package com.lanraria.dimi.modules.jipush.adapter;

import android.app.Activity;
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
import com.lanraria.dimi.bean.ContactsInfo;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;

/**
 * 通讯录adapter
 */
public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so whoever changes
     * the list must notify the adapter afterwards.
     */
    private ArrayList<ContactsInfo> mData;
    private ItemClickListener mListener;

    public MailListAdapter(Activity mActivity, ArrayList<ContactsInfo> mData, ItemClickListener listener) {
        this.mActivity = mActivity;
        this.mData = mData;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.mail_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForPosition(position);
        // Only the first row of a letter group shows the header: with letters A, A, B, rows 0 and
        // 2 equal their group's first position and row 1 does not, so row 1 hides both the letter
        // and the divider.
        if (position == getPositionForSection(section)) {
            holder.mFirstChart.setVisibility(View.VISIBLE);
            holder.mMiddleView.setVisibility(View.VISIBLE);
            holder.mFirstChart.setText(mData.get(position).getLetters());
        } else {
            holder.mMiddleView.setVisibility(View.GONE);
            holder.mFirstChart.setVisibility(View.INVISIBLE);
        }

        holder.mName.setText(mData.get(position).getName());
        holder.mPhone.setText(mData.get(position).getUserphone());
        holder.mSim.setText(MathExtend.getPhoneCarrier(mData.get(position).getUserphone()));

        // Only the exact string "Y" counts as a matched user; null or any other value shows the
        // text tip instead of the icon.
        if (mData.get(position).getIsMatchUser() != null && mData.get(position).getIsMatchUser().equals("Y")) {
            holder.mTip.setVisibility(View.VISIBLE);
            holder.mTextTip.setVisibility(View.GONE);
        } else {
            holder.mTip.setVisibility(View.GONE);
            holder.mTextTip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the char code of the stored first letter, so "B" gives 66; an empty letters string
     * throws from charAt.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * Linear scan from the top for the first row whose upper-cased first letter equals the given
     * code; returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.m_name)
        private TextView mName;
        @ViewInject(R.id.m_phone)
        private TextView mPhone;
        @ViewInject(R.id.rl_sim)
        private RelativeLayout mRlSim;
        @ViewInject(R.id.middle_view)
        private View mMiddleView;
        @ViewInject(R.id.m_sim)
        private TextView mSim;
        @ViewInject(R.id.l_first_chart)
        private TextView mFirstChart;
        @ViewInject(R.id.m_tip)
        public ImageView mTip;
        @ViewInject(R.id.text_tip)
        public TextView mTextTip;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection must run before the listener is set, because it is what fills mRlSim and
            // the other annotated fields from itemView by id.
            ViewUtils.inject(this, itemView);
            mRlSim.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_sim:
                    // The contact index used here and passed to join is the adapter position minus
                    // one.
                    if (mData.get(getAdapterPosition() - 1).getIsMatchUser() != null && mData.get(getAdapterPosition() - 1).getIsMatchUser().equals("Y")) {
                        ToastUtil.showToast(mActivity,"该成员已经注册示例应用了，不需要邀请了！");
                    } else {
                        mListener.join(getAdapterPosition() - 1);
                    }
                    break;

            }
        }
    }

    public interface ItemClickListener {

        void join(int position);
    }

}
