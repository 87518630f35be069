/*
 * Lists offListBean entries in offline_adapter_item with name, phone, and an address built by
 * putting the region name in front of the street address. Taps on a row go to the
 * ItemClickListener given at construction, with the same combined address text.
 */
package com.lanraria.dimi.modules.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.offListBean;

import java.util.ArrayList;

public class OffLineAdapter extends RecyclerView.Adapter<OffLineAdapter.ViewHolder> {

    private ArrayList<offListBean> mData;
    /**
     * Tap callback used from onClick; it must be non-null.
     */
    private ItemClickListener mListener;

    public OffLineAdapter(ArrayList<offListBean> mData,ItemClickListener mListener) {
        this.mData = mData;
        this.mListener = mListener;
    }

    public interface ItemClickListener{
        /**
         * Receives an index and the combined region-plus-address text of the tapped entry.
         */
        void Navigation(int postion,String name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.mTitle.setText(mData.get(position).getName());
        holder.mPhone.setText(mData.get(position).getPhone());
        // getRegion() must be non-null for every entry, since its name is read on each bind.
        holder.mAdress.setText(mData.get(position).getRegion().getName()+mData.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @ViewInject(R.id.off_title)
        public TextView mTitle;

        @ViewInject(R.id.off_phone)
        private TextView mPhone;

        @ViewInject(R.id.off_adress)
        public TextView mAdress;


        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // The holder is its own listener, set once at creation; onClick finds the entry from
            // the holder's current adapter position, not from a value stored at bind time.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // the adapter position is offset by one from the data index
            mListener.Navigation(getAdapterPosition()-1, mData.get(getAdapterPosition()-1).getRegion().getName()+
                    mData.get(getAdapterPosition()-1).getAddress());

        }

    }

}
