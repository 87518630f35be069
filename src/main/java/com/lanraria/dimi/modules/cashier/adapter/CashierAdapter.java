/*
 * Lists bank cards, each shown as its bank name followed by the last four characters of the card
 * number. Tapping a row reports the bank name, full card number and card id to the listener set
 * through setOnBanckChangeListener; with no listener set, taps do nothing.
 */
package com.lanraria.dimi.modules.cashier.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.BanckListBean;

import java.util.List;

public class CashierAdapter extends RecyclerView.Adapter<CashierAdapter.ViewHolder> {

    /**
     * Optional; it stays null until set, and taps are ignored while it is null.
     */
    private OnBanckChangeListener mListener;
    private Activity mActivity;
    private List<BanckListBean> mData;

    public CashierAdapter(Activity activity, List<BanckListBean> mData) {
        this.mActivity = activity;
        this.mData = mData;
    }

    public void setOnBanckChangeListener(OnBanckChangeListener onBanckChangeListener) {
        this.mListener = onBanckChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cashier_banck_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder myViewHolder, final int i) {
        String number = mData.get(i).getCardNo();
        // A card number ending in 1234 shows as the bank name immediately followed by 1234; the
        // number must have at least four characters or substring throws.
        myViewHolder.mbanck.setText(mData.get(i).getBank().getBankName() + number.substring(number.length() - 4));
        // The click handler is on the text view, not on the whole row.
        myViewHolder.mbanck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The full card number is passed, not the four-character form shown in the
                    // row.
                    mListener.OnBanckChangeListener(mData.get(i).getBank().getBankName(), mData.get(i).getCardNo(), mData.get(i).getCardId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_banck)
        private TextView mbanck;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Called with the bank name, card number and card id of the tapped row.
     */
    public interface OnBanckChangeListener {
        void OnBanckChangeListener(String bank, String number, String cardId);
    }
}
