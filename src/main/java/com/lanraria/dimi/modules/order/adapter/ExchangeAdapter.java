/*
 * Lists return and exchange orders, one row each, showing order number, amount, return points
 * divided by 100, a status label and a panel of action buttons. The buttons shown depend on the
 * order's validity code. Each row holds its own ExchageProductAdapter inside an NRecyclerView for
 * that order's products, created once in the ViewHolder and refilled on every bind. Taps on the
 * row, on a product, or on the logistics, deliver and confirm buttons go to the ItemClickListener,
 * each with the adapter position minus one.
 */
package com.lanraria.dimi.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ReturnBean;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

/**
 * 退/换货订单适配器
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so it must be non-null because getItemCount calls
     * size() on it.
     */
    private ArrayList<ReturnBean.DataBean.PageListBean> dataList;
    private ItemClickListener mListener;

    public ExchangeAdapter(Context mContext, ArrayList<ReturnBean.DataBean.PageListBean> dataList, ItemClickListener mListener) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mListener = mListener;
    }

    /**
     * ItemClick handles taps on the row or on any nested product, and the other three methods
     * handle the logistics, deliver and confirm buttons.
     */
    public interface ItemClickListener {
        void ItemClick(int position);

        void orderLogistics(int position);

        void orderDeliver(int position);

        void orderOk(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_exchange, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind builds a new vertical layout manager for the nested list and turns off its
        // pull-to-refresh and load-more, so the product list is a fixed block inside the order
        // row.
        LinearLayoutManager mLnearLayoutManager = new LinearLayoutManager(mContext);
        mLnearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mProductItemList.setLayoutManager(mLnearLayoutManager);
        holder.mProductItemList.setPullRefreshEnabled(false);
        holder.mProductItemList.setLoadingMoreEnabled(false);
        // Only the data is swapped here, because the nested adapter was created and attached once
        // in the ViewHolder constructor, and setDataList triggers its full refresh.
        holder.adapter.setDataList(dataList.get(position).getProductList());

        holder.mOrderNumber.setText(dataList.get(position).getOrderId());
        holder.mPaymentPrice.setText("￥" + MathExtend.round(dataList.get(position).getAmount() + "", 2));
        // Return points are divided by 100.00 before rounding, so 250 points becomes 2.5 and is
        // passed to MathExtend.round with scale 2.
        holder.mXiaoMiPrice.setText("￥" + MathExtend.round((dataList.get(position).getReturnIntegral() / 100.00) + "", 2));

        // Validity codes map to: 1 awaiting review (panel hidden), 2 approved (deliver button
        // only), 3 rejected (panel hidden), 4 awaiting seller receipt and 5 awaiting seller
        // shipment (logistics only), 6 awaiting buyer receipt (logistics and confirm), 7 completed
        // in green (logistics only). Holders are recycled, so each branch that shows the panel
        // sets all three buttons explicitly to clear what an earlier row left behind.
        if (dataList.get(position).getValidity() == 1) {
            holder.mOrderStatu.setText("申请待审核");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getValidity() == 2) {
            holder.mOrderStatu.setText("申请同意");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.GONE);
            holder.mOrderDeliver.setVisibility(View.VISIBLE);
            holder.mOrderOk.setVisibility(View.GONE);
        } else if (dataList.get(position).getValidity() == 3) {
            holder.mOrderStatu.setText("申请不同意");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getValidity() == 4) {
            holder.mOrderStatu.setText("待卖家签收");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderDeliver.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.GONE);
        } else if (dataList.get(position).getValidity() == 5) {
            holder.mOrderStatu.setText("待卖家发货");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderDeliver.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.GONE);
        } else if (dataList.get(position).getValidity() == 6) {
            holder.mOrderStatu.setText("待买家签收");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderDeliver.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.VISIBLE);
        } else if (dataList.get(position).getValidity() == 7) {
            holder.mLinearOperation.setVisibility(View.GONE);
            holder.mOrderStatu.setText("已完成");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderDeliver.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.GONE);

        } else {
            // Any other code hides the panel and resets the colour to orange.
            holder.mLinearOperation.setVisibility(View.GONE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Each order row owns one nested product adapter for as long as the holder lives.
         */
        private ExchageProductAdapter adapter;

        @ViewInject(R.id.order_number)
        private TextView mOrderNumber;
        @ViewInject(R.id.order_statu)
        private TextView mOrderStatu;
        @ViewInject(R.id.product_item_list)
        private NRecyclerView mProductItemList;
        @ViewInject(R.id.payment_price)
        private TextView mPaymentPrice;
        @ViewInject(R.id.xiaomi_price)
        private TextView mXiaoMiPrice;
        @ViewInject(R.id.order_logistics)
        private Button mOrderLogistics;
        @ViewInject(R.id.order_deliver)
        private Button mOrderDeliver;
        @ViewInject(R.id.order_ok)
        private Button mOrderOk;
        @ViewInject(R.id.linear_operation)
        private LinearLayout mLinearOperation;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
            // The row view and all three buttons share this holder's onClick, which tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            mOrderLogistics.setOnClickListener(this);
            mOrderDeliver.setOnClickListener(this);
            mOrderOk.setOnClickListener(this);
            // mContext and mListener are fields of the outer adapter, reachable because ViewHolder
            // is an inner class. getAdapterPosition here refers to this order row, not to the
            // tapped product.
            adapter = new ExchageProductAdapter(mContext, new ExchageProductAdapter.ProItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // a click on a product counts as a click on the whole order item
                    mListener.ItemClick(getAdapterPosition() - 1);
                }
            });
            // The nested adapter is attached once here and only gets new data on later binds.
            mProductItemList.setAdapter(adapter);
        }

        @Override
        public void onClick(View view) {
            // Every branch reports the adapter position minus one. The default branch catches taps
            // on the row view itself.
            switch (view.getId()) {
                case R.id.order_logistics:
                    mListener.orderLogistics(getAdapterPosition() - 1);
                    break;
                case R.id.order_deliver:
                    mListener.orderDeliver(getAdapterPosition() - 1);
                    break;
                case R.id.order_ok:
                    mListener.orderOk(getAdapterPosition() - 1);
                    break;
                default:
                    mListener.ItemClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }
}
