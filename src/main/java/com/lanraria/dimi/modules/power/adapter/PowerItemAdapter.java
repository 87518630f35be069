/*
 * Lists mining machines as cards whose label and background depend on each machine's status, and
 * reports card taps to the OnItemClick listener passed in. Rows for expired machines are still
 * bound but hidden. Views are looked up with findViewById rather than xUtils injection.
 */
package com.lanraria.dimi.modules.power.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.PowerBean;

import java.util.ArrayList;

public class PowerItemAdapter extends RecyclerView.Adapter<PowerItemAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClick mListener;
    private ArrayList<PowerBean.DataBean> mDataList;

    public PowerItemAdapter(Context context, ArrayList<PowerBean.DataBean> dataList,OnItemClick listener) {
        this.mDataList = dataList;
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Callback for card taps. It receives the position computed in ViewHolder.onClick, not the raw
     * adapter position.
     */
    public interface OnItemClick{
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView prNum;
        private TextView mPrType;
        private RelativeLayout mPrBackground;

        public ViewHolder(View view) {
            super(view);
            mPrType = (TextView) view.findViewById(R.id.pr_type);
            prNum = (TextView) view.findViewById(R.id.pr_num);
            mPrBackground = (RelativeLayout) view.findViewById(R.id.pr_background);
            // Taps are registered only on the background layout, which is the one id that onClick
            // handles.
            mPrBackground.setOnClickListener(this);
        }
        //点击
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pr_background:
                    mListener.onClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    /**
     * 给Adapter创建视图，
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_power_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibility is reset on every bind because holders are recycled. Without it, a holder
        // last used for an expired machine would stay hidden when reused for an active one.
        holder.mPrBackground.setVisibility(View.VISIBLE);
        // Status 1 shows as deploying on a blue background and 2 as mining on red. Any other value
        // shows as expired, and that card is then hidden.
        if(mDataList.get(position).getStatus() == 1){
            holder.mPrType.setText("正在部署");
            holder.mPrBackground.setBackgroundResource(R.mipmap.p_blue);
        }else if(mDataList.get(position).getStatus() == 2){
            holder.mPrType.setText("正在挖矿");
            holder.mPrBackground.setBackgroundResource(R.mipmap.p_red);
        }else{
            holder.mPrType.setText("已到期");
            holder.mPrBackground.setBackgroundResource(R.mipmap.p_red);
            holder.mPrBackground.setVisibility(View.GONE);
        }
        holder.prNum.setText(mDataList.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
