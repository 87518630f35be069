/*
 * Lists classification entries as tappable text rows, showing each DataBean's description and
 * reporting its id to an optional listener set through setOnClassifyChangeListener. The holder's
 * TextView is filled by xUtils view injection from its annotation instead of by findViewById.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.MethodBean;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {

    private Activity mActivity;
    private List<MethodBean.DataBean> mData;
    private OnClassifyChangeListener mListener;

    public ClassifyAdapter(Activity mActivity, List<MethodBean.DataBean> mData) {
        this.mActivity = mActivity;
        this.mData = mData;
    }

    public void setOnClassifyChangeListener(OnClassifyChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cashier_banck_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mbanck.setText(mData.get(position).getDescription());

        // The listener is read at click time, so one set after binding still gets taps, and with
        // none set taps are ignored. The id comes from the position captured when the row was
        // bound.
        holder.mbanck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.OnClassifyChangeListener(mData.get(position).getId());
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
            // Fills the @ViewInject field mbanck from the inflated row; without this call mbanck
            // stays null.
            ViewUtils.inject(this, itemView);
        }
    }

    public interface OnClassifyChangeListener{
        void OnClassifyChangeListener(String id);
    }

}
