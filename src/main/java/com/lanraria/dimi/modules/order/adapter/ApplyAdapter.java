/*
 * Lists an order's products for a return application: each row shows image, name, price, spec,
 * quantity and an editable return count, and its checkbox toggles the row. Checked state lives in
 * isCheckedMap keyed by row index and the checked beans in isCheckedList, which getIsCheckedList
 * exposes. The count buttons change nothing here and only pass the row index to ItemClickListener.
 * initCheckedMap must be rerun whenever the data list changes size.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择申请商品列表
 */


public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ViewHolder> {
    private Context mContext;
    private ItemClickListener mListener;
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> datalist;
    /**
     * Holds the same bean objects as datalist, in the order they were checked; removal relies on
     * the bean's equals.
     */
    private List<OrderDetailBean.DataBean.ThOrderDetailListBean> isCheckedList = new ArrayList<>();
    private Map<Integer, Boolean> isCheckedMap = new HashMap<>();

    /**
     * 构造方法
     *
     * @param context
     */
    public ApplyAdapter(Context context, ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> dataList, ItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.datalist = dataList;
        initCheckedMap();

    }

    /**
     * Resets every row to unchecked and empties the selection; onBindViewHolder unboxes
     * isCheckedMap.get(position), so a row index missing from the map, as after items are added
     * without calling this again, yields null there.
     */
    public void initCheckedMap() {
        isCheckedMap.clear();
        isCheckedList.clear();
        for (int i = 0; i < datalist.size(); i++) {
            isCheckedMap.put(i, false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext)
                .load(Constant.URL + datalist.get(position).getFilePath())
                .error(R.mipmap.default_image)
                .placeholder(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImage);
        holder.mName.setText(datalist.get(position).getProductName());
        // The price is rounded to two decimals, while the quantity is cast to int, so 2.0 shows as
        // x2.
        holder.mPrice.setText("¥" + MathExtend.round("" + datalist.get(position).getUnitPrice(), 2));
        holder.mSku.setText(datalist.get(position).getSkuAttrValues());
        holder.mNumber.setText("x" + (int) datalist.get(position).getQuantity());
        holder.mEdit.setText(String.valueOf(datalist.get(position).getReturnEditNum()));
        // Checked rows show the count stepper and unchecked rows hide it, so a recycled view
        // always follows the map rather than its previous state.
        holder.mCheckBox.setChecked(isCheckedMap.get(position));
        if (isCheckedMap.get(position)) {
            holder.mLinerNum.setVisibility(View.VISIBLE);
        } else {
            holder.mLinerNum.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.cb_product)
        private CheckBox mCheckBox;  //选中
        @ViewInject(R.id.product_image)
        private ImageView mImage;    //图片
        @ViewInject(R.id.product_text)
        private TextView mName;      //名字
        @ViewInject(R.id.product_number)
        private TextView mNumber;    //数量
        @ViewInject(R.id.product_page)
        private TextView mSku;       //规格
        @ViewInject(R.id.tv_product_price)
        private TextView mPrice;     //价格
        @ViewInject(R.id.liner_num)
        private LinearLayout mLinerNum;    //数量选择
        @ViewInject(R.id.bt_num_reduce)
        private Button mReduce;   //减
        @ViewInject(R.id.et_num_edit)
        private TextView mEdit;  //编辑
        @ViewInject(R.id.bt_num_add)
        private Button mAdd; //加

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            mCheckBox.setOnClickListener(this);
            mAdd.setOnClickListener(this);
            mEdit.setOnClickListener(this);
            mReduce.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_product://选中
                    CheckBox checkBox = (CheckBox) v;
                    // The data index is the holder's adapter position minus one; this one index
                    // keys isCheckedMap, picks the bean for isCheckedList and is passed to the
                    // listener.
                    Integer adapterPosition = getAdapterPosition() - 1;
                    // Toggling flips the stored value and then forces the checkbox to match it, so
                    // the map, not the click, decides the shown state; checking adds the bean to
                    // isCheckedList, unchecking removes it.
                    isCheckedMap.put(adapterPosition, !isCheckedMap.get(adapterPosition));
                    checkBox.setChecked(isCheckedMap.get(adapterPosition));
                    if (isCheckedMap.get(adapterPosition)) {
                        isCheckedList.add(datalist.get(adapterPosition));
                    } else {
                        isCheckedList.remove(datalist.get(adapterPosition));
                    }
                    // The listener is called after the map and the list are updated, so
                    // getIsCheckedList already reflects this click.
                    mListener.onBoxClick(adapterPosition);
                    break;
                case R.id.bt_num_add: //加法
                    // The count buttons and the edit field also pass adapter position minus one as
                    // the row index.
                    mListener.onAddNum(getAdapterPosition() - 1);
                    break;
                case R.id.et_num_edit://编辑
                    mListener.onEditNum(getAdapterPosition() - 1);
                    break;
                case R.id.bt_num_reduce://减法
                    mListener.onReduce(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    /**
     * 获取选中数据
     * @return
     */
    public List<OrderDetailBean.DataBean.ThOrderDetailListBean> getIsCheckedList() {
        // Returns the adapter's own list rather than a copy, so a caller's changes alter the
        // selection.
        return isCheckedList;
    }
    /**
     * 声明接口
     */
    public interface ItemClickListener {

        void onBoxClick(int position);
        void onEditNum(int position);
        void onAddNum(int position);
        void onReduce(int position);


    }

}
