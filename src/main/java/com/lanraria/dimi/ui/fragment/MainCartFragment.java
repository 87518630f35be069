/*
 * Shows the user's shopping cart as a pull-to-refresh list loaded from the server, and lets the
 * user tick rows, change quantities, delete ticked rows or send them to order confirmation. The
 * fragment owns mDataList and hands it to CartAdapter, so each change to the list is followed by
 * notifyDataSetChanged. Every full load goes through initData, which empties the list and resets
 * the adapter's check state before getDataList posts the request and its response refills the
 * list. Quantity changes update one row locally and may recompute the total with mathMoney.
 * Deletes, pull-to-refresh and results from started activities all reload through initData.
 */
package com.lanraria.dimi.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.CartAdapter;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.CartListParam;
import com.lanraria.dimi.bean.CartProParam;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.DialogModifyBuyNum;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.OrderConfirmActivity;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * modifyDelete decides whether the bottom bar offers the checkout button or the delete button, and
 * the top-right icon toggles between the two modes.
 */
public class MainCartFragment extends FragmentSupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTitle;
    @ViewInject(R.id.top_right)
    private ImageView mTopModify;//toggles edit / delete mode

    @ViewInject(R.id.c_list_parent)
    private LinearLayout mListParent;
    @ViewInject(R.id.c_empty)
    private LinearLayout mEmptyView;
    @ViewInject(R.id.c_recycler_view)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.c_choose_all_pro)
    private CheckBox mCheckedAll;
    @ViewInject(R.id.c_all_price)
    private TextView mAllMoney;
    @ViewInject(R.id.c_delete)
    private TextView mDelete;
    @ViewInject(R.id.c_go_pay)
    private TextView mGoPay;//checkout

    private CartAdapter mAdapter;
    /**
     * Every successful load resets this to false, so a reload always returns the page to checkout
     * mode.
     */
    private Boolean modifyDelete = false;//true while in delete mode
    /**
     * The list is cleared and refilled in place and never reassigned after the adapter is built
     * from it.
     */
    private ArrayList<CartProParam> mDataList = new ArrayList<>();

    /**
     * Only mathMoney writes this. initData resets the displayed text to zero but leaves this field
     * unchanged.
     */
    private double allMoney = 0.00d;

    public static Fragment getInstance() {
        return new MainCartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_main_cart, container, false);
        // ViewUtils fills the @ViewInject fields from the inflated view here, so those fields are
        // null until this call has run.
        ViewUtils.inject(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData uses mAdapter, which initView
        // creates.
        initView();
        // The page is loaded here only if it is already visible. Otherwise setUserVisibleHint
        // loads it later.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The cart is cleared and fetched again every time the page becomes visible to the user
        // (or, if it is visible before its view exists, once onViewCreated has built the view).
        if (isVisibleToUser && mAdapter != null) {
            //reload the cart every time this page becomes visible
            initData();
        }
    }

    private void initView() {
        mTopBack.setVisibility(View.GONE);
        mTopModify.setVisibility(View.VISIBLE);
        mTitle.setText("\u8d2d\u7269\u8f66");
        mCheckedAll.setOnClickListener(this);
        mTopModify.setOnClickListener(this);
        mGoPay.setOnClickListener(this);
        mDelete.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Load-more is off, so the whole cart comes from one request and only pull-to-refresh
        // starts a reload from the list.
        mRecyclerView.setLoadingMoreEnabled(false);

        mAdapter = new CartAdapter(getContext(), mDataList, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initData();
            }
        });
    }

    /**
     * The list is emptied before the request is sent because onSuccess appends with addAll.
     * Without the clear, each reload would add a second copy of every row.
     */
    private void initData() {
        //clear the previous data first
        mDataList.clear();
        // The check state is reset together with the list so the adapter holds no ticks for rows
        // that no longer exist.
        mAdapter.initCheckedMap();
        mAdapter.notifyDataSetChanged();
        // The total is reset to zero because no rows are ticked after the reset.
        mAllMoney.setText("\u00a50.00");

        getDataList();
    }

    private void getDataList() {
        // The post carries no form fields.
        String url = "https://www.shop.example/user/app/shoppingcart/myshoppingcartlist.do";
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.postAsyn(url, map, new HttpCallback<CartListParam>(getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(CartListParam responseData) {
                super.onSuccess(responseData);
                // refreshComplete is called on success and on failure, so the pull indicator stops
                // either way.
                mRecyclerView.refreshComplete();
                // Because every tick was reset in initData, the select-all box and the bottom bar
                // are put back into checkout mode to match.
                modifyDelete = false;//back to checkout mode
                mCheckedAll.setChecked(false);
                mGoPay.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.INVISIBLE);
                mTopModify.setImageResource(R.mipmap.cart_modify_image);

                // The list view is shown before branching, so only code 6 has to switch to the
                // empty view. Any other non-zero code leaves the cleared list visible and shows
                // the server message.
                mEmptyView.setVisibility(View.GONE);
                mListParent.setVisibility(View.VISIBLE);
                mTopModify.setVisibility(View.VISIBLE);

                if (responseData.getCode() == 0) {
                    // Code 0 appends the server rows to the list that initData emptied.
                    mDataList.addAll(responseData.getData());
                    //reset all check box states
                    mAdapter.initCheckedMap();
                    mAdapter.notifyDataSetChanged();
                } else if (responseData.getCode() == 6) {
                    //the cart is empty
                    mEmptyView.setVisibility(View.VISIBLE);
                    mListParent.setVisibility(View.GONE);
                    mTopModify.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(getActivity(), responseData.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the list stays empty, as cleared by initData, and the total stays at
                // zero.
                super.onFailure(code, msg);
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_choose_all_pro:
                //select all
                if (mCheckedAll.isChecked()) {
                    // A CheckBox has already toggled itself when its click listener runs, so
                    // isChecked is the state the user just selected.
                    mAdapter.setAllisChecked(true);
                } else {
                    mAdapter.setAllisChecked(false);
                }
                // The total is recomputed after every row has been ticked or unticked at once.
                mathMoney();
                break;
            case R.id.c_delete:
                //delete the checked products
                deletePro();
                break;
            case R.id.c_go_pay:
                //checkout
                toConfirmOrder();
                break;
            case R.id.top_right:
                modifyDelete = !modifyDelete;//toggle mode on each click
                if (modifyDelete) {
                    // INVISIBLE keeps each button's space in the layout, so swapping the buttons
                    // does not move the rest of the bottom bar.
                    mGoPay.setVisibility(View.INVISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mTopModify.setImageResource(R.mipmap.cart_modify_complete);
                } else {
                    mGoPay.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.INVISIBLE);
                    mTopModify.setImageResource(R.mipmap.cart_modify_image);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row callbacks from CartAdapter. Each position passed in is an index into mDataList.
     */
    private CartAdapter.ItemClickListener mListener = new CartAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            //show product details
            String stockId = mDataList.get(position).getStockId();
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("productId", stockId);
            // Request code 200 is also used by checkout. onActivityResult reloads the cart if
            // either activity returns result code 200.
            startActivityForResult(intent, 200);
        }

        @Override
        public void onBoxClick() {
            //keep the select-all box in sync with the item boxes
            int size = mAdapter.getIsCheckedList().size();
            if (size > 0) {
                if (size == mDataList.size()) {
                    mCheckedAll.setChecked(true);
                } else {
                    mCheckedAll.setChecked(false);
                }
            } else {
                mCheckedAll.setChecked(false);
            }
            mathMoney();
        }

        @Override
        public void onAddNum(int position) {
            //quantity + 1
            String stockNum = MathExtend.round(mDataList.get(position).getStockNum(), 0);
            int newNum = Integer.parseInt(stockNum) + 1;
            // The list is not changed here. modifyProNum updates the row only after the server
            // accepts the new quantity.
            modifyProNum(position, newNum);
        }

        @Override
        public void onReduce(int position) {
            //quantity - 1
            String stockNum = MathExtend.round(mDataList.get(position).getStockNum(), 0);
            int newNum = Integer.parseInt(stockNum) - 1;
            // The lowest quantity is 1. From 1, this gives 0, so a toast is shown and no request
            // is sent.
            if (newNum == 0) {
                ToastUtil.showToast(getContext(), "\u53d7\u4e0d\u4e86\u4e86,\u5b9d\u8d1d\u4e0d\u80fd\u518d\u51cf\u5c11\u4e86\u54e6!");
                return;
            }

            modifyProNum(position, newNum);
        }

        @Override
        public void onEditNum(int position) {
            //enter the product quantity
            DialogModifyBuyNum.Builder builder = new DialogModifyBuyNum.Builder(getContext());
            // The dialog opens with the row's current quantity already filled in.
            builder.setNum(MathExtend.round(mDataList.get(position).getStockNum(), 0));
            builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String inputText = builder.getInputText();
                    // Empty input and "0" are both refused with the same toast. Any other input is
                    // parsed and sent as the new quantity.
                    if (!inputText.equals("")) {
                        if (!inputText.equals("0")) {
                            modifyProNum(position, Integer.parseInt(inputText));
                        } else {
                            ToastUtil.showToast(getContext(), "\u53d7\u4e0d\u4e86\u4e86,\u5b9d\u8d1d\u4e0d\u80fd\u518d\u51cf\u5c11\u4e86\u54e6!");
                        }
                    } else {
                        ToastUtil.showToast(getContext(), "\u53d7\u4e0d\u4e86\u4e86,\u5b9d\u8d1d\u4e0d\u80fd\u518d\u51cf\u5c11\u4e86\u54e6!");
                    }
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    };

    /**
     * Deletes the checked products.
     */
    private void deletePro() {
        //join the tradeIds of the checked products, then call the delete API
        final List<CartProParam> checkedProList = mAdapter.getIsCheckedList();
        if (checkedProList.size() > 0) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "\u786e\u5b9a\u5220\u9664\u8be5\u5546\u54c1\u5417\uff1f", new ConfirmDialog.DialogConfirmClick() {
                @Override
                public void ConfirmClick(Boolean isClick) {
                    if (isClick) {
                        String tradeId = "";
                        // The ids are joined with commas and no separator follows the last one.
                        // For example, ids 11, 12 and 13 give "11,12,13", and a single id 11 gives
                        // "11".
                        for (int i = 0; i < checkedProList.size(); i++) {
                            tradeId = tradeId + checkedProList.get(i).getTradeId();
                            if (i != checkedProList.size() - 1) {
                                tradeId = tradeId + ",";
                            }
                        }

                        String url = "https://www.shop.example/user/app/shoppingcart/deleteshoppingcart.do";
                        Map<String, String> map = new HashMap<>();
                        map.put("tradeId", tradeId);

                        OkHttpUtils.postAsyn(url, map, new HttpCallback<BaseBean>(getContext(), getProgressDialog()) {
                            @Override
                            public void onSuccess(BaseBean responseData) {
                                super.onSuccess(responseData);
                                if (responseData.getCode() == 0) {
                                    // After a delete the whole cart is reloaded instead of
                                    // removing rows locally, so the ticks, select-all box and
                                    // total are reset as well.
                                    initData();
                                } else {
                                    ToastUtil.showToast(getContext(), responseData.getMsg());
                                }
                            }
                        });
                    }
                }
            });
            confirmDialog.show();
        } else {
            ToastUtil.showToast(getContext(), "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u5546\u54c1\uff01");
        }
    }

    /**
     * Checks out the checked products.
     */
    private void toConfirmOrder() {
        //collect the tradeIds and pass them on with the intent
        final List<CartProParam> checkedProList = mAdapter.getIsCheckedList();
        if (checkedProList.size() > 0) {
            String tradeId = "";
            // Checkout joins the ids with "@", not the comma used for deletes. For example, 11 and
            // 12 give "11@12".
            for (int i = 0; i < checkedProList.size(); i++) {
                tradeId = tradeId + checkedProList.get(i).getTradeId();
                if (i != checkedProList.size() - 1) {
                    tradeId = tradeId + "@";//separate the checked items with @
                }
            }

            Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
            intent.putExtra("tradeId", tradeId);
            startActivityForResult(intent, 200);
        } else {
            ToastUtil.showToast(getContext(), "\u8bf7\u9009\u62e9\u8981\u7ed3\u7b97\u7684\u5546\u54c1\uff01");
        }
    }

    /**
     * Changes the quantity of a product.
     */
    private void modifyProNum(final int position, final int newNum) {
        CartProParam cart = mDataList.get(position);
        String url = "https://www.shop.example/user/app/shoppingcart/upstocknum.do";
        Map<String, String> map = new HashMap<>();
        map.put("tradeId", cart.getTradeId());
        map.put("stockId", cart.getStockId());
        map.put("stockNum", newNum + "");

        // Unlike the load and delete requests, this callback gets no progress dialog.
        OkHttpUtils.postAsyn(url, map, new HttpCallback<BaseBean>(getContext()) {
            @Override
            public void onSuccess(BaseBean responseData) {
                super.onSuccess(responseData);
                if (responseData.getCode() == 0) {
                    // The row is updated only after code 0. On any other code the list keeps its
                    // old quantity and the server message is shown.
                    mDataList.get(position).setStockNum(newNum + "");
                    mAdapter.notifyDataSetChanged();
                    //recalculate the total if the changed item is checked
                    if (mAdapter.getPositionIsChecked(position)) {
                        mathMoney();
                    }
                } else {
                    ToastUtil.showToast(getContext(), responseData.getMsg());
                }
            }
        });
    }

    /**
     * Adds up quantity times unit price over the ticked rows. For example, ticked rows of 2 at
     * 9.90 and 1 at 5.00 give 19.80 + 5.00 = 24.80 before rounding. With no rows ticked the sum
     * stays at zero.
     */
    private void mathMoney() {
        //sum the prices of the checked products
        final List<CartProParam> checkedProList = mAdapter.getIsCheckedList();
        double sum = 0.00d;
        for (int i = 0; i < checkedProList.size(); i++) {
            //quantity and price are strings, parse them before multiplying
            double lineMoney = MathExtend.multiply(Double.parseDouble(checkedProList.get(i).getStockNum()), Double.parseDouble(checkedProList.get(i).getStockPrice()));
            sum = sum + lineMoney;
        }
        allMoney = sum;
        // The total is turned into a string and passed to MathExtend.round with scale 2 for
        // display.
        mAllMoney.setText("\u00a5" + MathExtend.round(allMoney + "", 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //reload the list when a started page reports a change
        if (requestCode == 200 && resultCode == 200) {
            initData();
        }
    }
}
