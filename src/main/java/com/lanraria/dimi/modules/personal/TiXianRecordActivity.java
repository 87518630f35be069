/*
 * Lists withdrawal records page by page for a date range and shows their total. The start date
 * comes from the time extra and the end date from MathExtend.getNewTime(); both live only as text
 * in two TextViews, which getList reads for each request. initData resets to page 1 and reloads,
 * and it runs on create, on pull to refresh and after every date pick, while load-more advances
 * mPage and calls getList directly. getMoney fetches the total once, with no date range.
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
import com.lanraria.dimi.modules.personal.adapter.TiXianRecordAdapter;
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
 * 描述：提现记录
 */

public class TiXianRecordActivity extends ActivitySupport implements View.OnClickListener{

    @ViewInject(R.id.recycler_capital)
    private NRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, so the adapter is
     * notified after each change.
     */
    private ArrayList<CapitalDataListBean> dataListBeanList = new ArrayList<>();
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.top_right)
    private ImageView mTopRight;
    @ViewInject(R.id.ll_start)
    private LinearLayout mLlStart;
    @ViewInject(R.id.start_time)
    private TextView mStartTime;
    @ViewInject(R.id.ll_end)
    private LinearLayout mLlEnd;
    @ViewInject(R.id.end_time)
    private TextView mEndTime;
    @ViewInject(R.id.cap_monery)
    private TextView mCapMonery;
    private TiXianRecordAdapter adapter;
    /**
     * Page to request next; starts at 1 and is stepped back after a failed load-more.
     */
    private int mPage = 1;
    private int pagsize = 10;
    private String time;
    private SimpleDateFormat formatter;
    private Date date;
    /**
     * Date picker defaults, set from the current date at the end of onCreate; month is 0-based as
     * Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_record);
        ViewUtils.inject(this);
        time = getIntent().getStringExtra("time");

        initView();
        // getMoney and initData each start their own asynchronous request, so their replies may
        // arrive in either order.
        getMoney();
        initData();
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    private void initView(){
        mTittle.setText("提现记录");
        mBackImage.setOnClickListener(this);
        mLlStart.setOnClickListener(this);
        mLlEnd.setOnClickListener(this);
        mStartTime.setText(time);
        mEndTime.setText(MathExtend.getNewTime());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TiXianRecordAdapter(this,dataListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; onFailure steps it back so the next
                // load-more asks for the same page again.
                mPage++;
                getList();
            }
        });
    }

    private void initData() {
        // Resetting the page and clearing the list first keeps a refresh from appending to old
        // rows; setNoMore(false) re-enables load-more after an earlier last page.
        mPage = 1;
        dataListBeanList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList(){
        Map<String,String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(mPage));
        param.put("pageSize",String.valueOf(pagsize));

        // The order check runs only when the two dates differ. If the end date is before the start
        // date, the end is reset to today and the shown list is emptied.
        if(!(mStartTime.getText().toString().equals(mEndTime.getText().toString()))){
            boolean isTime = MathExtend.getTwoDateYMD(mStartTime.getText().toString(),mEndTime.getText().toString());
            if(!isTime){
                ToastUtil.showToast(this,"输入的结束时间不能小于开始时间");
                mEndTime.setText(MathExtend.getNewTime());
                dataListBeanList.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // The dates are added after the check, so a reset end date is the one sent.
        param.put("startDate",mStartTime.getText().toString());
        param.put("endDate",mEndTime.getText().toString());
        OkHttpUtils.postAsyn("https://www.cashapp.example/app/account/withdrawalList.do",param,new HttpCallback<CapitalBean>(this,getProgressDialog()){
            @Override
            public void onSuccess(CapitalBean bean) {
                super.onSuccess(bean);
                // Both indicators are stopped on every reply, since the same callback serves
                // refresh and load-more.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if(bean.getCode() == 0){
                    int totalPage = bean.getData().getTotalPage(); //获取总页数
                    // A null or empty list, or one whose first item has no user, adds nothing, but
                    // the last-page check below still runs.
                    if(bean.getData().getList() == null || bean.getData().getList().size() <=0 || bean.getData().getList().get(0).getUser() == null){

                    }else{
                        dataListBeanList.addAll(bean.getData().getList());
                    }
                    adapter.notifyDataSetChanged();
                    // When the page just loaded is the last, e.g. page 3 of 3, load-more is
                    // switched off.
                    if(totalPage <= mPage){
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if(mPage > 1){
                    mPage--;
                }
            }
        });
    }

    private void getMoney(){
        // Sent with no parameters; a null data value shows 0, otherwise the total is rounded to
        // two decimal places by MathExtend.round.
        OkHttpUtils.postAsyn("https://www.cashapp.example/app/account/withdrawalSum.do",null,new HttpCallback<ShouKuanBean>(this,getProgressDialog()){
            @Override
            public void onSuccess(ShouKuanBean bean) {
                super.onSuccess(bean);
                if(bean.getCode() == 0){
                    mCapMonery.setText(bean.getData() == null ? "0" : MathExtend.round(bean.getData()+"",2));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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

    /**
     * Opens a picker preset to the date captured in onCreate and writes the chosen date into the
     * given TextView.
     */
    private void showDatePicker(TextView tv) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The listener's year, month and day parameters shadow the fields of the same
                // names, so the fields keep their onCreate values.
                if (datePicker.isShown()) {
                    try {
                        formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // DatePicker months are 0-based, so 1 is added; the built text may have
                        // single-digit parts, and format turns the parsed date back into the
                        // two-digit yyyy-MM-dd form that the request sends.
                        String dateText = year + "-"
                                + (month + 1) + "-" + day;
                        date = formatter.parse(dateText);

                        Calendar cal = Calendar.getInstance();
                        // The reference is the current day with hour, minute and second set to
                        // zero; a picked date after today fails the before check and is replaced
                        // by MathExtend.getNewTime() with a warning.
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        if (date.before(cal.getTime())) {
                            tv.setText(formatter.format(date));
                        } else {
                            tv.setText(MathExtend.getNewTime());
                            ToastUtil.showToast(TiXianRecordActivity.this, "选择的时间不可超过当前时间");
                        }
                        // The list is reloaded for either outcome, and getList then checks the
                        // start date against the end date.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, day).show();

    }
}
