/*
 * Lists collection records for a date range, ten per page, under a total amount shown at the top.
 * The start date comes from the "time" intent extra and the end date from the current time, and
 * these two labels supply the request's date parameters. initData resets to page 1 and fetches
 * again, load-more increments mPage and fetches the next page, and a failed load rolls mPage back.
 * Picking a date in either picker writes it to that label and reloads from page 1.
 */
package com.lanraria.dimi.modules.personal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.CapitalBean;
import com.lanraria.dimi.bean.CapitalDataListBean;
import com.lanraria.dimi.bean.ShouKuanBean;
import com.lanraria.dimi.modules.personal.adapter.ShouKuanRecordAdapter;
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

public class ShouKuanRecordActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView          mBackImage;
    @ViewInject(R.id.top_title)
    private TextView           mTittle;
    @ViewInject(R.id.cap_monery)
    private TextView           mCapMonery;
    @ViewInject(R.id.ll_start)
    private LinearLayout       mLlStart;
    @ViewInject(R.id.start_time)
    private TextView           mStartTime;
    @ViewInject(R.id.ll_end)
    private LinearLayout       mLlEnd;
    @ViewInject(R.id.end_time)
    private TextView           mEndTime;
    @ViewInject(R.id.recycler_capital)
    private NRecyclerView      recyclerView;
    private ShouKuanRecordAdapter adapter;
    private ArrayList<CapitalDataListBean> dataListBeanList = new ArrayList<>();
    /**
     * Page to request next, counting from 1. initData resets it, and a failed load-more decrements
     * it again.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server. Together with totalPage it decides when load-more stops.
     */
    private int pagsize = 10;
    /**
     * Recreated on each date pick and used together with date only inside onDateSet.
     */
    private SimpleDateFormat formatter;
    private Date date;

    /**
     * 当前的日
     */
    private int day;
    /**
     * 当前的月
     */
    private int month;
    /**
     * 当前的年
     */
    private int year;
    /**
     * Start-date text passed in by the caller and shown unchanged as the initial start label.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_record);
        ViewUtils.inject(this);
        time = getIntent().getStringExtra("time");
        initView();
        // getMoney and the first getList are both in flight at once, and each updates different
        // views.
        getMoney();
        initData();
        // These fields only seed the pickers' initial selection, so assigning them after the
        // requests start is harmless. They hold the day the screen opened, not the last pick.
        final Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        //通过Calendar.get(Calendar.MONTH)得到的月份要+1才是当前月,先暂时不+1
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
    }

    private void initView() {
        mTittle.setText("收银记录");
        mBackImage.setOnClickListener(this);
        mLlStart.setOnClickListener(this);
        mLlEnd.setOnClickListener(this);
        mStartTime.setText(time);
        mEndTime.setText(MathExtend.getNewTime());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ShouKuanRecordAdapter(this, dataListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and drops the rows already loaded.
                initData();
            }

            @Override
            public void onLoadMore() {
                // Advances before fetching. onFailure undoes this, so the same page is requested
                // again next time.
                mPage++;
                getList();
            }
        });
    }

    private void initData() {
        mPage = 1;
        // Clearing and notifying before the request stops the list from showing old rows while
        // page 1 loads.
        dataListBeanList.clear();
        adapter.notifyDataSetChanged();
        // Turns load-more back on in case an earlier fetch reached the last page.
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(pagsize));
        // Equal labels skip the comparison. Otherwise getTwoDateYMD must return true for the range
        // to be accepted.
        if (!mStartTime.getText().toString().equals(mEndTime.getText().toString())) {
            if (!MathExtend.getTwoDateYMD(mStartTime.getText().toString(), mEndTime.getText().toString())) {
                ToastUtil.showToast(this, "输入的结束时间不能小于开始时间");
                // When the range is rejected, the end label is reset to now and the rows are
                // cleared. The request below then reads the corrected end label.
                mEndTime.setText(MathExtend.getNewTime());
                dataListBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        params.put("startDate", mStartTime.getText().toString());
        params.put("endDate", mEndTime.getText().toString());
        OkHttpUtils.postAsyn("https://www.app-host.example/app/card/cashierrecordList.do", params, new HttpCallback<CapitalBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(CapitalBean bean) {
                super.onSuccess(bean);
                // Both completions are called because this callback serves refreshes and load-more
                // alike.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (bean.getCode() == 0) {
                    int totalPage = bean.getData().getTotalPage();
                    if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        // Rows are added only when the first entry has a user attached. Otherwise
                        // the whole page is skipped, but the no-more check below still runs.
                        if (bean.getData().getList().get(0).getUser() != null) {
                            dataListBeanList.addAll(bean.getData().getList());
                        }
                    }
                    // With totalPage 3, loading page 3 turns off further load-more. A totalPage of
                    // 0 turns it off on page 1.
                    if (totalPage <= mPage) {
                        recyclerView.setNoMore(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(ShouKuanRecordActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Page 1 is never decremented, so mPage stays at 1 or above.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

    private void getMoney() {
        OkHttpUtils.postAsyn("https://www.app-host.example/app/card/cashierrSum.do", null, new HttpCallback<ShouKuanBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ShouKuanBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    // A null total shows "0". Otherwise the value is converted to a string and
                    // passed to MathExtend.round with 2.
                    if (bean.getData() == null) {
                        mCapMonery.setText("0");
                    } else {
                        mCapMonery.setText(MathExtend.round(bean.getData() + "", 2));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.ll_start:
                showDatePicker(mStartTime);
                break;
            case R.id.ll_end:
                showDatePicker(mEndTime);
                break;
        }
    }

    // 日期选择
    private void showDatePicker(final TextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Acts only while the picker view is shown.
                if (view.isShown()) {
                    try {
                        // 转换date格式
                        formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // monthOfYear counts from 0, hence the +1. The yyyy-MM-dd pattern accepts
                        // single digits and formats them back zero-padded, so month 0 and day 5
                        // give -01-05.
                        String downDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        date = formatter.parse(downDate);
                        Calendar instance = Calendar.getInstance();
                        // This is midnight today, so only dates strictly before today are kept.
                        // Today or later is replaced by the current time from getNewTime.
                        instance.set(Calendar.HOUR_OF_DAY, 0);
                        instance.set(Calendar.MINUTE, 0);
                        instance.set(Calendar.SECOND, 0);
                        Date time = instance.getTime();
                        if (date.before(time)) {
                            textView.setText(formatter.format(date));
                        } else {
                            textView.setText(MathExtend.getNewTime());
                            ToastUtil.showToast(ShouKuanRecordActivity.this, "选择的时间不可超过当前时间");
                        }
                        // The reload runs in both branches, including after the fallback to the
                        // current time.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, day);
        dialog.show();
    }
}
