/*
 * Shows the signed-in user's paged "大米" record list, filtered by a start and end date. The start
 * date comes from the launching intent and the end date from MathExtend.getNewTime(). Date fields
 * are edited through a DatePickerDialog, and every accepted pick calls initData. initData clears
 * the list and page counter, then getList posts the page number and both date texts and appends
 * the returned rows. The pull-to-refresh and load-more callbacks drive the same two methods. mPage
 * and dataListBeanList are shared by all of them.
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
import com.lanraria.dimi.bean.DamiBean;
import com.lanraria.dimi.bean.DamiListBean;
import com.lanraria.dimi.modules.personal.adapter.DamiRecordAdapter;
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

public class DaMiRecordActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.ll_end)
    private LinearLayout mLlEnd;
    @ViewInject(R.id.ll_start)
    private LinearLayout mLlStart;
    @ViewInject(R.id.recycler_xiaomi)
    private NRecyclerView recyclerView;
    @ViewInject(R.id.xiaomi_monery)
    private TextView mCapMonery;
    @ViewInject(R.id.start_time)
    private TextView mStartTime;
    @ViewInject(R.id.end_time)
    private TextView mEndTime;
    private SimpleDateFormat formatter;
    private Date date;
    private ArrayList<DamiListBean> dataListBeanList = new ArrayList<>();
    private DamiRecordAdapter adapter;
    /**
     * Start-date text read from the intent extra "time"; initView puts it in the start field.
     */
    private String time;
    /**
     * One-based page sent as pageNo. Load-more raises it, initData resets it to 1, and a failed
     * request steps it back.
     */
    private int mPage = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_record);
        ViewUtils.inject(this);
        // Must be read before initView, which writes it into mStartTime.
        time = getIntent().getStringExtra("time");
        initView();
        initData();
        // The picker always opens on the date captured here. onDateSet's parameters shadow these
        // fields, so a pick never updates them.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
    }

    private void initView() {
        mTittle.setText("大米记录");
        mBackImage.setOnClickListener(this);
        mLlStart.setOnClickListener(this);
        mLlEnd.setOnClickListener(this);
        mStartTime.setText(time);
        mEndTime.setText(MathExtend.getNewTime());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DamiRecordAdapter(this, dataListBeanList);
        recyclerView.setAdapter(adapter);
        // Refresh starts again from page 1 with an empty list; load-more asks for the next page
        // and appends to it.
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getList();
            }
        });
    }


    /**
     * Resets paging, empties the adapter at once so stale rows vanish, and fetches page 1.
     */
    private void initData() {
        mPage = 1;
        dataListBeanList.clear();
        adapter.notifyDataSetChanged();
        // Re-enables load-more, which a previous last page may have switched off.
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(pageSize));
        // Equal texts skip the check. Otherwise, when getTwoDateYMD rejects the pair, the end
        // field is reset and the list emptied before the request is still sent.
        if (!mStartTime.getText().toString().equals(mEndTime.getText().toString())) {
            if (!MathExtend.getTwoDateYMD(mStartTime.getText().toString(), mEndTime.getText().toString())) {
                ToastUtil.showToast(DaMiRecordActivity.this, "输入的结束时间不能小于开始时间");
                mEndTime.setText(MathExtend.getNewTime());
                dataListBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        }


        // Sent from the field texts as they stand after any reset above.
        map.put("startDate", mStartTime.getText().toString());
        map.put("endDate", mEndTime.getText().toString());
        OkHttpUtils.postAsyn("https://www.shop.example/app/edimi/getuserbigedimi.do", map, new HttpCallback<DamiBean>(DaMiRecordActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(DamiBean damiBean) {
                super.onSuccess(damiBean);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Only code 0 is treated as success; any other code shows the server's message.
                if (damiBean.getCode() == 0) {
                    int pageCount = damiBean.getData().getTotalPage();
                    if (damiBean.getData().getList() != null && damiBean.getData().getList().size() > 0) {
                        // Rows are appended only when the first one carries a user, because the
                        // total shown in mCapMonery is read from that user.
                        if (damiBean.getData().getList().get(0).getUser() != null) {
                            dataListBeanList.addAll(damiBean.getData().getList());
                            mCapMonery.setText(damiBean.getData().getList().get(0).getUser().getBigEdimi() + "");
                        }
                    }
                    // With totalPage 3, loading page 3 sets "no more", so load-more stops asking.
                    if (pageCount <= mPage) {
                        recyclerView.setNoMore(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(DaMiRecordActivity.this, damiBean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Undoes the increment from onLoadMore. If page 3 fails, mPage returns to 2 and
                // the next load-more asks for 3 again.
                if (mPage > 1) {
                    mPage--;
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


    //年月日时间选择
    private int year;
    private int month;
    private int day;

    /**
     * Opens a date picker whose result is written into dateView. The same dialog serves both the
     * start field and the end field.
     */
    private void showDatePicker(final TextView dateView) {
        new DatePickerDialog(DaMiRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Acts only while the picker's view is on screen.
                if (view.isShown()) {
                    try {
                        formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // monthOfYear is zero-based, hence +1. Parsing and then formatting with
                        // yyyy-MM-dd pads single digits, so month 3 becomes "03".
                        String dateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        date = formatter.parse(dateText);
                        // Today with hours, minutes and seconds set to zero is the upper bound.
                        // Only a date before it is kept; any other pick falls back to getNewTime()
                        // with a toast.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        if (date.before(calendar.getTime())) {
                            dateView.setText(formatter.format(date));
                        } else {
                            dateView.setText(MathExtend.getNewTime());
                            ToastUtil.showToast(DaMiRecordActivity.this, "选择的时间不可超过当前时间");
                        }
                        // Every handled pick, kept or replaced, reloads the list from page 1 with
                        // the new range.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, day).show();

    }

}
