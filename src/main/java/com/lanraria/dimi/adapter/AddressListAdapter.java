/*
 * Shows a list of addresses in a RecyclerView, one row per AddressParam, with the consignee,
 * phone, area plus street address and a default-address checkbox. Each row holder gets its views
 * through xUtils annotation injection. It sends every tap to the AddressClick callback from the
 * owning screen, which decides what modify, delete, set-default and row taps do. The list is kept
 * by reference, so the caller changes it and then notifies the adapter.
 */
package com.lanraria.dimi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.AddressParam;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument; getItemCount calls size on it, so a
     * null list throws on the first count.
     */
    private ArrayList<AddressParam> mData = new ArrayList<>();
    private Activity mActivity;
    private AddressClick mback;

    public AddressListAdapter(ArrayList<AddressParam> mData, Activity mActivity, AddressClick mback) {
        this.mActivity = mActivity;
        this.mData = mData;
        this.mback = mback;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_address_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).consignee);
        holder.mPhone.setText(mData.get(position).phone);
        holder.mDetailAddress.setText(mData.get(position).areaName + " " + mData.get(position).getStreetAddress());
        // An isDefault of 0 marks the default address: the box is checked and labelled "默认地址"
        // (default address); any other value unchecks it and offers "设为默认地址" (set as default).
        // Both branches set state and text, so a reused holder never keeps another row's label.
        if (mData.get(position).isDefault == 0) {
            holder.mCheckbox.setChecked(true);
            holder.mCheckbox.setText("默认地址");
        } else {
            holder.mCheckbox.setChecked(false);
            holder.mCheckbox.setText("设为默认地址");
        }

    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returning the position gives every row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.i_a_name)
        private TextView mName;
        @ViewInject(R.id.i_a_phone)
        private TextView mPhone;
        @ViewInject(R.id.i_a_detail_address)
        private TextView mDetailAddress;
        @ViewInject(R.id.a_i_checkbox)
        private CheckBox mCheckbox;
        @ViewInject(R.id.i_modify)
        private TextView mModify;
        @ViewInject(R.id.i_delete)
        private TextView mDelete;

        public ViewHolder(View view) {
            super(view);
            // Injection must run before the listeners below are attached, since the annotated
            // fields stay null until then.
            ViewUtils.inject(this, itemView);
            view.setOnClickListener(this);
            mModify.setOnClickListener(this);
            mDelete.setOnClickListener(this);
            mCheckbox.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Every callback receives getAdapterPosition() minus one; tapping the row at adapter
            // position 3 reports index 2.
            switch (v.getId()) {
                case R.id.i_modify:
                    mback.modify(getAdapterPosition() - 1);
                    break;
                case R.id.i_delete:
                    mback.delete(getAdapterPosition() - 1);
                    break;
                case R.id.a_i_checkbox:
                    // A tap on the current default's box re-checks it instead of letting the click
                    // clear it; only a non-default row asks the listener to make it the default.
                    if (mData.get(getAdapterPosition() - 1).isDefault == 0) {
                        ((CheckBox) v).setChecked(true);
                    } else {
                        mback.setDefultAddress(getAdapterPosition() - 1);
                    }
                    break;
                default:
                    mback.onItemClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface AddressClick {
        public void modify(int postion);

        public void setDefultAddress(int position);

        public void delete(int position);

        public void onItemClick(int position);
    }
}
