/*
 * Shows a paged list of wholesale combo orders between two picked dates, along with a total
 * figure, and lets the user ask for a refund of an order after a pay-password check. initData
 * resets paging and calls getDataList, which posts the page number, page size and both date
 * labels, then appends the returned orders to dataList, the list the adapter renders.
 * Pull-to-refresh, load-more, date picks and a successful refund all go through this path. A
 * refund starts in the adapter's returnGoods callback and passes through a confirm dialog that
 * stores the order id in a field; ShowPayPassDialog reads that field later when it posts the
 * refund.
 */
package com.lanraria.dimi.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.WholesaleTotalAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.WholesaleTotalParam;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;
import com.lanraria.dimi.dialog.ReturnWholesaleSetMealDialog;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 批发订单提供进货数量界面
 */
public class WholesaleTotalActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.start_t)
    private TextView mStart;
    @ViewInject(R.id.end_t)
    private TextView mEnd;
    @ViewInject(R.id.wt_num)
    private TextView mNum;
    @ViewInject(R.id.wt_listview)
    private NRecyclerView mRecyclerView;
    private WholesaleTotalAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter; it is cleared and appended in place, so
     * the adapter picks up each change after notifyDataSetChanged.
     */
    private ArrayList<WholesaleTotalParam.DataBean.OrdersBean.ListBean> dataList = new ArrayList<>();
    /**
     * 1-based number of the last requested page; load-more raises it before requesting, and error
     * or failure callbacks step it back.
     */
    private int mPage = 1;
    private int pagsize = 10;
    /**
     * Date picker defaults, filled in onCreate from the current date; month stays zero-based as
     * Calendar.MONTH returns it, which is the form DatePickerDialog takes.
     */
    private int year;
    private int month;
    private int day;
    private SimpleDateFormat formatter;
    private Date date;
    private PayPassDialog mPayPassDialog;
    /**
     * Order id picked in the return dialog, read by the refund request when the password is
     * entered.
     */
    private int id;
    private ReturnWholesaleSetMealDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_total);
        ViewUtils.inject(this);
        // initView must run before initData, because initData notifies mAdapter and resets
        // mRecyclerView, both of which initView sets up.
        initView();
        initData();
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DATE);
    }

    private void initView() {
        mTittle.setText("进货总数");
        mBackImage.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mEnd.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // mlistener is an instance field initializer, so it is already assigned when onCreate
        // reaches this line, even though it is declared further down.
        mAdapter = new WholesaleTotalAdapter(this, dataList,mlistener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and drops the current rows.
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the callbacks in getDataList lower it
                // again if the request fails or returns a non-zero code.
                mPage++;
                getDataList();
            }
        });
    }
    private WholesaleTotalAdapter.ItemClickListener mlistener = new WholesaleTotalAdapter.ItemClickListener() {
        @Override
        public void returnGoods(final int position) {
            // The dialog is kept in a field so that ok() can dismiss it from inside its own
            // listener.
            dialog = new ReturnWholesaleSetMealDialog(WholesaleTotalActivity.this, new ReturnWholesaleSetMealDialog.DialogItemClickListener() {
                @Override
                public void ok() {
                    // The id is read at the captured position only when ok is pressed, so that
                    // position must still be valid in dataList at that moment.
                    id = dataList.get(position).getId();
                    dialog.dismiss();
                    // A null or empty pay password leads to a prompt to set one instead of the
                    // password entry.
                    if (ApplicationData.mCustomer.getPayPassword() != null && !"".equals(ApplicationData.mCustomer.getPayPassword())){
                        ShowPayPassDialog();
                    }else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "您还没有支付密码，是否去设置支付密码", new ConfirmDialog.DialogConfirmClick() {
                            @Override
                            public void ConfirmClick(Boolean confirm) {
                                if (confirm){
                                    startActivity(new Intent(WholesaleTotalActivity.this,UpdatePayWordActivity.class));
                                }
                            }
                        });
                        confirmDialog.show();
                    }

                }

                @Override
                public void cancel() {
                    ToastUtil.showToast(WholesaleTotalActivity.this, "点击取消");
                }
            },0);
            dialog.show();
        }
    };
    private void initData() {
        // Resetting the page, the rows and the no-more flag before fetching lets a new date range
        // or a finished refund start again from page 1 with load-more enabled.
        mPage = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    private void getDataList() {
        // The labels are sent as they stand; until a date is picked they hold the prompt text,
        // which the range check below excludes.
        String startTime = mStart.getText().toString();
        String endTime = mEnd.getText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(mPage));
        param.put("pageSize", String.valueOf(pagsize));
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        // The order check runs only when both dates are picked and differ; a false result from
        // MathExtend.getTwoDateYMD is treated as an end date before the start date, so the rows
        // are cleared and a toast is shown.
        if (!startTime.equals("选择开始时间") && !endTime.equals("选择结束时间") && !startTime.equals(endTime)) {
            if (!MathExtend.getTwoDateYMD(mStart.getText().toString(), mEnd.getText().toString())) {
                ToastUtil.showToast(this, "输入的结束时间不能小于开始时间");
                dataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        OkHttpUtils.postAsyn("https://www.mall.example/wholesaling/getComboOrder.do", param, new HttpCallback<WholesaleTotalParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(WholesaleTotalParam result) {
                super.onSuccess(result);
                // Both completion calls are made because the same callback serves refresh and
                // load-more, and only one of the two indicators is running.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                if (result.getCode() == 0) {
                    int totalPage = result.getData().getOrders().getTotalPage();
                    mNum.setText(String.valueOf(result.getData().getUserAchievement()));
                    if (result.getData().getOrders().getList() != null) {
                        dataList.addAll(result.getData().getOrders().getList());
                        mAdapter.notifyDataSetChanged();
                        // Stops load-more once the current page reaches the reported total; e.g.
                        // totalPage 3 with mPage 3 sets no-more, while mPage 2 leaves it open.
                        if (totalPage <= mPage) {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // A null list is treated as the end of the data.
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastUtil.showToast(context, result.getMsg());
                    // Stepping back means the next load-more asks for the same page again; page 1
                    // is never lowered.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (mPage > 1) {
                    mPage--;
                }
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.start_t:
                showDatePicker(mStart);
                break;
            case R.id.end_t:
                showDatePicker(mEnd);
                break;
        }
    } public void ShowPayPassDialog(){
        // The password dialog is built once and reused; its listener reads the id field at submit
        // time, so it refunds the order confirmed most recently.
        if (mPayPassDialog == null) {
            mPayPassDialog = new PayPassDialog(getContext(), new PayPassDialog.DialogBtnListener() {
                @Override
                public void complete(String content) {
                    Map<String,String> params = new HashMap<>();
                    params.put("orderId",String.valueOf(id));
                    params.put("password",content);
                    OkHttpUtils.postAsyn("https://www.mall.example/combo/refund.do", params, new HttpCallback<CenterBean>(WholesaleTotalActivity.this,getProgressDialog()) {
                        @Override
                        public void onSuccess(CenterBean result) {
                            super.onSuccess(result);
                            // Input is cleared on every outcome so a reopened dialog starts empty;
                            // only a zero code dismisses the dialog and reloads the list from page
                            // 1.
                            mPayPassDialog.clearInput();
                            if (result.getCode() == 0) {
                                initData();
                                mPayPassDialog.dismiss();
                                ToastUtil.showToast(WholesaleTotalActivity.this, "提交成功！");
                            }else {
                                ToastUtil.showToast(WholesaleTotalActivity.this,result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            mPayPassDialog.clearInput();
                        }
                    });
                }

                @Override
                public void cancel() {
                    mPayPassDialog.clearInput();
                }
            });
        }
        mPayPassDialog.show();
    }

    private void showDatePicker(final TextView textView) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int myear, int monthOfYear, int dayOfMonth) {
                try {
                    // The picked date is applied only while the picker view is shown.
                    if (view.isShown()) {
                        formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // monthOfYear is zero-based, so 1 is added; e.g. monthOfYear 0 and
                        // dayOfMonth 5 give a string ending "-1-5", which the yyyy-MM-dd pattern
                        // still parses, and formatting it back gives "-01-05".
                        String dateText = myear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        date = formatter.parse(dateText);
                        // calendar is moved to the start of the current day, with hour, minute and
                        // second zeroed, for the comparison below.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        // Dates before that point are shown formatted; a date after the current
                        // day is replaced by MathExtend.getNewTime() and a toast is shown.
                        if (date.before(calendar.getTime())) {
                            textView.setText(formatter.format(date));
                        } else {
                            textView.setText(MathExtend.getNewTime());
                            ToastUtil.showToast(WholesaleTotalActivity.this, "选择的时间不可超过当前时间");
                        }
                        // Any pick, whether accepted or replaced, reloads the list from page 1.
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }
}
