/*
 * Renders shopping-cart lines and tracks which are selected. Selection lives in two structures
 * kept in step: isCheckedMap, keyed by row index, drives the checkboxes, and isCheckedList holds
 * the selected items for callers through getIsCheckedList. Checkbox taps update both and then call
 * onBoxClick. Quantity buttons, the quantity field and row taps only forward an index to
 * ItemClickListener, leaving cart changes to the caller.
 */
package com.lanraria.dimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.CartProParam;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private ArrayList<CartProParam> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mListener;
    private List<CartProParam> isCheckedList = new ArrayList<>();
    /**
     * After initCheckedMap it has an entry for every index from 0 to size minus one; a missing key
     * yields null, which throws when unboxed in onBindViewHolder or getPositionIsChecked.
     */
    private Map<Integer, Boolean> isCheckedMap = new HashMap<>();

    public CartAdapter(Context context, ArrayList<CartProParam> data, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = itemClickListener;
        initCheckedMap();
    }

    /**
     * Resets every row to unchecked and empties the selected list; it must be rerun whenever the
     * data list changes length, or new rows have no map entry.
     */
    public void initCheckedMap() {
        isCheckedMap.clear();
        isCheckedList.clear();
        for (int i = 0; i < mData.size(); i++) {
            isCheckedMap.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item's file path is appended to a fixed host prefix; the default image shows while
        // loading and on error, and all cache variants are kept on disk.
        Glide.with(mContext).load("https://www.shopimages.example/" + mData.get(position).getFilePath())
                .error(R.mipmap.default_image).placeholder(R.mipmap.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImage);
        // State is restored on every bind because the checkbox view does not remember which row it
        // shows.
        holder.mCheckBox.setChecked(isCheckedMap.get(position));
        // 商品名称
        holder.mName.setText(mData.get(position).getStockName());
        // sku名
        holder.mSku.setText(mData.get(position).getSkuName());
        // 商品数量
        holder.mEdit.setText(MathExtend.round(mData.get(position).getStockNum(), 0));
        // 商品单价
        holder.mPrice.setText("¥" + MathExtend.round(mData.get(position).getStockPrice(), 2));
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.icl_checkbox)
        private CheckBox mCheckBox;
        @ViewInject(R.id.icl_product_image)
        private ImageView mImage;
        @ViewInject(R.id.icl_product_sku)
        private TextView mSku;
        @ViewInject(R.id.icl_product_name)
        private TextView mName;
        @ViewInject(R.id.icl_product_price)
        private TextView mPrice;
        @ViewInject(R.id.icl_num_reduce)
        private Button mReduce;
        @ViewInject(R.id.icl_num_add)
        private Button mAdd;
        @ViewInject(R.id.icl_num_edit)
        private TextView mEdit;

        public ViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, itemView);
            view.setOnClickListener(this);
            mCheckBox.setOnClickListener(this);
            mEdit.setOnClickListener(this);
            mAdd.setOnClickListener(this);
            mReduce.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icl_checkbox:
                    CheckBox box = (CheckBox) v;
                    // The key is the adapter position minus one: a tap at adapter position 3 flips
                    // key 2 from false to true and appends mData.get(2); a second tap flips it
                    // back and removes the first equal element.
                    Integer position = getAdapterPosition() - 1;
                    isCheckedMap.put(position, !isCheckedMap.get(position));
                    box.setChecked(isCheckedMap.get(position));
                    if (isCheckedMap.get(position)) {
                        isCheckedList.add(mData.get(position));
                    } else {
                        isCheckedList.remove(mData.get(position));
                    }

                    // The listener is called only after both the map and the list are updated, so
                    // it reads a consistent selection.
                    mListener.onBoxClick();

                    break;
                case R.id.icl_num_reduce:
                    // Quantity and row callbacks pass the same adjusted index and change nothing
                    // here.
                    mListener.onReduce(getAdapterPosition() - 1);
                    break;
                case R.id.icl_num_add:
                    mListener.onAddNum(getAdapterPosition() - 1);
                    break;
                case R.id.icl_num_edit:
                    mListener.onEditNum(getAdapterPosition() - 1);
                    break;
                default:
                    mListener.onItemClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    public interface ItemClickListener {

        public void onReduce(int position);

        public void onAddNum(int position);

        public void onItemClick(int position);

        public void onBoxClick();

        public void onEditNum(int position);
    }

    public List<CartProParam> getIsCheckedList() {
        return isCheckedList;
    }

    public boolean getPositionIsChecked(int position) {
        return isCheckedMap.get(position);
    }

    /**
     * Puts every row in the given state, rebuilds the selected list to hold all items or none,
     * then redraws all rows; a null argument throws when unboxed at the if.
     */
    public void setAllisChecked(Boolean current) {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                isCheckedMap.put(i, current);
            }
        }
        isCheckedList.clear();
        if (current) {
            isCheckedList.addAll(mData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps holders from being reused at other positions.
        return position;
    }
}
