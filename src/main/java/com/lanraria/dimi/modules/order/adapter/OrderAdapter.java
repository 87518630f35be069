/*
 * Renders a list of orders as cards, one per entry in dataList, and each card holds a nested
 * NRecyclerView of that order's products driven by a per-holder ProductAdapter. onBindViewHolder
 * fills in the order number and two money totals, then uses the order status code to set the
 * status label, its color and which action buttons show. Every tap goes through the holder to the
 * single ItemClickListener given at construction: on the card, on an action button or on a nested
 * product row. The listener always receives the holder's adapter position minus one. The list is
 * held by reference, so edits to it appear only after a notify call on this adapter.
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
import com.lanraria.dimi.bean.OrderListBean;
import com.lanraria.dimi.util.MathExtend;

import java.util.ArrayList;

/**
 * Each field is set once in the constructor, and the inner ViewHolder reads mContext and mListener
 * directly.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list, read by position on every bind and sized by getItemCount; the caller's list
     * object itself is stored, so later edits by the caller change what this adapter sees.
     */
    private ArrayList<OrderListBean.DataBean.PageListBean> dataList;
    /**
     * Receives every click from every card; it is never null-checked, so a null listener makes any
     * tap throw.
     */
    private ItemClickListener mListener;

    public OrderAdapter(Context context, ArrayList<OrderListBean.DataBean.PageListBean> dataList, ItemClickListener listener) {
        this.mContext = context;
        this.dataList = dataList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself, while
        // passing parent still lets the layout's own params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new vertical layout manager is built on each bind and handed to the nested product
        // list, and that list's pull-to-refresh and load-more are switched off because it only
        // shows the fixed products of one order.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mProductItemList.setLayoutManager(manager);
        holder.mProductItemList.setPullRefreshEnabled(false);
        holder.mProductItemList.setLoadingMoreEnabled(false);
        // Refills the holder's reused ProductAdapter with this order's detail lines; setDataList
        // calls notifyDataSetChanged itself.
        holder.adapter.setDataList(dataList.get(position).getThOrderDetailList());
        holder.mOrderNumber.setText(dataList.get(position).getOrderId());
        // Points are scaled down by 100, so 250 becomes 2.5, and are combined with getPaymentFee
        // for the total line.
        double point = dataList.get(position).getPoint()/100.0;
        // The combined value is turned into a string, rounded to 2 places by MathExtend.round, and
        // prefixed with the yuan sign.
        holder.mAllMonery.setText("￥"+ MathExtend.round(dataList.get(position).getPaymentFee()+point+"",2));
        // The payment amount is rounded the same way but shown on its own, with no points added.
        holder.mPaymentPrice.setText("￥"+MathExtend.round(dataList.get(position).getPaymentAmount()+"",2));

        // Status codes are compared as strings, so a null getOrderStatus throws here. Each branch
        // sets the label and, for most codes, its color. The operation row is made visible only in
        // the branches for codes 1, 7, 8 and 10, and those branches set every button's visibility
        // because a recycled holder may still carry another order's button state.
        if (dataList.get(position).getOrderStatus().equals("1")) {
            holder.mOrderStatu.setText("待支付");
            // Code 1 keeps only the cancel and pay buttons.
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mCannel.setVisibility(View.VISIBLE);
            holder.mPayOrder.setVisibility(View.VISIBLE);
            holder.mApplyRefult.setVisibility(View.GONE);
            holder.mOrderLogistics.setVisibility(View.GONE);
            holder.mOrderEvaluate.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.GONE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (dataList.get(position).getOrderStatus().equals("2")) {
            holder.mOrderStatu.setText("待发货");
            // Hiding the whole operation row is enough here, since any button visibility left from
            // an earlier bind cannot show while its container is gone.
            holder.mLinearOperation.setVisibility(View.GONE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (dataList.get(position).getOrderStatus().equals("3")) {
            holder.mOrderStatu.setText("订单取消");
            holder.mLinearOperation.setVisibility(View.GONE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color999));
        } else if (dataList.get(position).getOrderStatus().equals("4")) {
            holder.mOrderStatu.setText("退款申请中");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("5")) {
            holder.mOrderStatu.setText("退款申请被退回");
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("6")) {
            holder.mOrderStatu.setText("退款结束");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("7")) {
            holder.mOrderStatu.setText("待收货");
            // Code 7 shows the apply_refult, logistics and order_ok buttons and hides cancel, pay
            // and evaluate.
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mCannel.setVisibility(View.GONE);
            holder.mPayOrder.setVisibility(View.GONE);
            holder.mApplyRefult.setVisibility(View.VISIBLE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderEvaluate.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.VISIBLE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (dataList.get(position).getOrderStatus().equals("8")) {
            // Code 8 splits on getEvaluate: 0 shows the logistics and evaluate buttons with the
            // accent color, and 1 shows logistics alone with the green color.
            if (dataList.get(position).getEvaluate()==0) {
                holder.mOrderStatu.setText("待评价");
                holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                holder.mLinearOperation.setVisibility(View.VISIBLE);
                holder.mCannel.setVisibility(View.GONE);
                holder.mPayOrder.setVisibility(View.GONE);
                holder.mApplyRefult.setVisibility(View.GONE);
                holder.mOrderLogistics.setVisibility(View.VISIBLE);
                holder.mOrderEvaluate.setVisibility(View.VISIBLE);
                holder.mOrderOk.setVisibility(View.GONE);
            }else if (dataList.get(position).getEvaluate()==1) {
                holder.mOrderStatu.setText("已完成");
                holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_green));
                holder.mLinearOperation.setVisibility(View.VISIBLE);
                holder.mCannel.setVisibility(View.GONE);
                holder.mPayOrder.setVisibility(View.GONE);
                holder.mApplyRefult.setVisibility(View.GONE);
                holder.mOrderLogistics.setVisibility(View.VISIBLE);
                holder.mOrderEvaluate.setVisibility(View.GONE);
                holder.mOrderOk.setVisibility(View.GONE);
            }

        } else if (dataList.get(position).getOrderStatus().equals("9")) {
            holder.mOrderStatu.setText("退换货申请中");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("10")) {
            holder.mOrderStatu.setText("退换货申请被退回");
            // Code 10 shows the same buttons as code 7 except apply_refult, which leaves logistics
            // and order_ok.
            holder.mLinearOperation.setVisibility(View.VISIBLE);
            holder.mCannel.setVisibility(View.GONE);
            holder.mPayOrder.setVisibility(View.GONE);
            holder.mApplyRefult.setVisibility(View.GONE);
            holder.mOrderLogistics.setVisibility(View.VISIBLE);
            holder.mOrderEvaluate.setVisibility(View.GONE);
            holder.mOrderOk.setVisibility(View.VISIBLE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else if (dataList.get(position).getOrderStatus().equals("11")) {
            holder.mOrderStatu.setText("退换货申请通过");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("12")) {
            holder.mOrderStatu.setText("退换货中");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("13")) {
            holder.mOrderStatu.setText("退换货结束");
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.mLinearOperation.setVisibility(View.GONE);
        } else if (dataList.get(position).getOrderStatus().equals("14")) {
            holder.mOrderStatu.setText("部分已支付");
            holder.mLinearOperation.setVisibility(View.GONE);
            holder.mOrderStatu.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            // Any other status code only hides the operation row.
            holder.mLinearOperation.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no cards.
        return dataList.size();
    }

    /**
     * Non-static so it can reach the adapter's mContext and mListener; one instance handles clicks
     * for the card and for all six action buttons.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(R.id.order_number)
        private TextView mOrderNumber;
        @ViewInject(R.id.product_item_list)
        private NRecyclerView mProductItemList;
        @ViewInject(R.id.all_monery)
        private TextView mAllMonery;
        @ViewInject(R.id.payment_price)
        private TextView mPaymentPrice;
        /**
         * Nested product adapter, created once per holder in the constructor and refilled on every
         * bind, so recycled holders reuse it.
         */
        private ProductAdapter adapter;
        @ViewInject(R.id.linear_operation)
        private LinearLayout mLinearOperation;
        @ViewInject(R.id.apply_refult)
        private Button mApplyRefult;
        @ViewInject(R.id.cannel)
        private Button mCannel;
        @ViewInject(R.id.pay_order)
        private Button mPayOrder;
        @ViewInject(R.id.order_ok)
        private Button mOrderOk;
        @ViewInject(R.id.order_evaluate)
        private Button mOrderEvaluate;
        @ViewInject(R.id.order_logistics)
        private Button mOrderLogistics;
        @ViewInject(R.id.order_statu)
        private TextView mOrderStatu;

        public ViewHolder(View view) {
            super(view);
            // Fills the @ViewInject fields from itemView; it has to run first because the listener
            // calls below would otherwise hit null fields.
            ViewUtils.inject(this, itemView);
            // The card itself also routes to onClick, where it lands in the default case.
            view.setOnClickListener(this);
            mCannel.setOnClickListener(this);
            mApplyRefult.setOnClickListener(this);
            mPayOrder.setOnClickListener(this);
            mOrderLogistics.setOnClickListener(this);
            mOrderEvaluate.setOnClickListener(this);
            mOrderOk.setOnClickListener(this);
            // The product callback ignores the product row's own position and reports this order
            // card instead, so tapping a product acts like tapping the order.
            adapter = new ProductAdapter(mContext, new ProductAdapter.ProItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // getAdapterPosition here resolves to the enclosing order ViewHolder, not to
                    // the product row.
                    mListener.onItemClick(getAdapterPosition() - 1);
                }
            });
            mProductItemList.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id; the card and any view without a listed id fall to default and
            // report onItemClick. Every case passes getAdapterPosition() minus one, so adapter
            // position 1 reaches the listener as 0. While a holder is being removed
            // getAdapterPosition returns NO_POSITION (-1), which arrives as -2.
            switch (v.getId()) {
                case R.id.cannel:
                    mListener.cannelOrder(getAdapterPosition() - 1);
                    break;
                case R.id.pay_order:
                    mListener.payOrder(getAdapterPosition() - 1);
                    break;
                case R.id.order_ok:
                    mListener.orderOk(getAdapterPosition() - 1);
                    break;
                case R.id.order_evaluate:
                    mListener.orderEvaluate(getAdapterPosition() - 1);
                    break;
                case R.id.order_logistics:
                    mListener.orderLogistics(getAdapterPosition() - 1);
                    break;
                case R.id.apply_refult:
                    mListener.applyRefult(getAdapterPosition() - 1);
                    break;
                default:
                    mListener.onItemClick(getAdapterPosition() - 1);
                    break;
            }
        }
    }

    /**
     * Callbacks for the card actions; each one receives the holder's adapter position minus one.
     */
    public interface ItemClickListener {
        void payOrder(int position);

        void cannelOrder(int position);

        void applyRefult(int position);

        void orderLogistics(int position);

        void orderEvaluate(int position);

        void orderOk(int position);

        void onItemClick(int position);
    }
}
