/*
 * Paged list of records between a start date and an end date, with a balance label filled from the
 * returned data. The start date comes from the "time" intent extra and the end date defaults to
 * the current time. Choosing a date, pulling to refresh or opening the screen all go through
 * initData, which resets the page and the list before getList fetches page one. Load-more raises
 * mPage, and a failed request lowers it again. getList checks that the end date is not before the
 * start date before it sends both dates with the page number.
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
import com.lanraria.dimi.modules.personal.adapter.RecordAdapter;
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

public class XiaoMiRecordActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.ll_start)
    private LinearLayout mLlStart;
    @ViewInject(R.id.ll_end)
    private LinearLayout mLlEnd;
    @ViewInject(R.id.recycler_xiaomi)
    private NRecyclerView recyclerView;
    @ViewInject(R.id.start_time)
    private TextView mStartTime;
    @ViewInject(R.id.end_time)
    private TextView mEndTime;
    @ViewInject(R.id.xiaomi_monery)
    private TextView mCapMonery;
    @ViewInject(R.id.top_title)
    private TextView mTittle;


    private RecordAdapter adapter;
    private ArrayList<CapitalDataListBean> dataListBeanList =new ArrayList<>();
    /**
     * Holds the last date parsed in the picker; it is overwritten on each choice.
     */
    private Date date;
    /**
     * year, month and day hold today's date as the picker's starting value; month is 0-based, as
     * DatePickerDialog expects.
     */
    private int year;
    private int month;
    private int day;
    /**
     * 1-based page number sent as pageNo; initData resets it to 1 and onLoadMore raises it.
     */
    private int mPage=1;
    private int pageSize=10;
    private String time;
    private SimpleDateFormat formatter;// 格式化时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_record);
        ViewUtils.inject(this);
        // Used as the initial start date; if the extra is absent, the start field is set to null
        // text.
        time=getIntent().getStringExtra("time");
        initView();
        // The picker fields below are filled after this call, which is fine because they are only
        // read when a date field is clicked.
        initData();
        // 获取日历实例
        final Calendar instance = Calendar.getInstance();
        // 日历中的年
        year = instance.get(Calendar.YEAR);
        // 日历中的月份(从0开始)
        month = instance.get(Calendar.MONTH);
        // 日历中的号
        day = instance.get(Calendar.DAY_OF_MONTH);
    }
    private void initView(){
        mTittle.setText("小米记录");
        mBackImage.setOnClickListener(this);
        mLlStart.setOnClickListener(this);
        mLlEnd.setOnClickListener(this);
        mStartTime.setText(time);
        mEndTime.setText(MathExtend.getNewTime());
        //初始化recyclerView
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new RecordAdapter(this,dataListBeanList);
        recyclerView.setAdapter(adapter);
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
     * 重置数据
     */
    private void initData(){
        // Resets paging, empties the list and clears the no-more flag before fetching, so a new
        // date range never mixes with rows from the old one.
        mPage=1;
        dataListBeanList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setNoMore(false);
        getList();

    }
    /**
     * 获取列表
     */
    private void getList(){
        Map<String,String> map=new HashMap<>();
        map.put("pageNo",String.valueOf(mPage));
        map.put("pageSize",String.valueOf(pageSize));
        // The range is accepted when both texts are equal or when getTwoDateYMD returns true for
        // start and end. Otherwise the end date is reset to the current time, the list is emptied,
        // and the request below is still sent with the reset end date.
        if(mStartTime.getText().toString().equals(mEndTime.getText().toString())||MathExtend.getTwoDateYMD(mStartTime.getText().toString(),mEndTime.getText().toString())){

        } else {
            ToastUtil.showToast(this,"输入的结束时间不能小于开始时间");
            mEndTime.setText(MathExtend.getNewTime());
            dataListBeanList.clear();
            adapter.notifyDataSetChanged();
        }
        map.put("startDate",mStartTime.getText().toString());
        map.put("endDate",mEndTime.getText().toString());
        OkHttpUtils.postAsyn("https://www.app.example/app/edimi/getuseredimi.do", map, new HttpCallback<CapitalBean>(this,  getProgressDialog()){
            @Override
            public void onSuccess(CapitalBean bean) {
                super.onSuccess(bean);
                // Both completion calls run on every response, so whichever spinner started the
                // request, refresh or load-more, is stopped.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if(bean.getCode()==0){
                    int sumpage=bean.getData().getTotalPage();
                    // Rows are added only when the page is non-empty and its first item carries a
                    // user. The balance label is taken from that first item's user.
                    if(bean.getData().getList()!=null&&bean.getData().getList().size()>0){
                        if(bean.getData().getList().get(0).getUser()!=null){
                            dataListBeanList.addAll(bean.getData().getList());
                            mCapMonery.setText(String.valueOf(bean.getData().getList().get(0).getUser().getEdimi()));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Stops load-more once the current page reaches the total page count; for
                    // example, with totalPage 3, page 3 sets no-more.
                    if (sumpage<=mPage){
                        recyclerView.setNoMore(true);
                    }
                }else{
                    ToastUtil.showToast(XiaoMiRecordActivity.this,bean.getMsg());
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if(mPage > 1){
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back://顶部返回
                XiaoMiRecordActivity.this.finish();
                break;
            case R.id.ll_start://开始时间
                showDatePicker(mStartTime);
                break;
            case R.id.ll_end://结束时间
                showDatePicker(mEndTime);
                break;
            default:
                break;
        }

    }
    private void showDatePicker(final TextView textView) {
        // The listener's year parameter hides the year field; inside it, year is the chosen year.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Acts only while the picker view is shown.
                if (view.isShown()) {
                    // 选择年月日的字符串
                    String content_year = year + "";
                    // DatePicker months are 0-based, so 1 is added; month index 2 becomes "3".
                    String content_month = (monthOfYear + 1) + "";
                    String content_day = dayOfMonth + "";
                    try {
                        formatter = new SimpleDateFormat("yyyy-MM-dd");// 格式化日期
                        String time = content_year + "-" + content_month + "-" + content_day;
                        // The pattern parses unpadded parts such as "3", and format below writes
                        // them back with two digits.
                        date = formatter.parse(time);
                        // 获得当天零点
                        Calendar c = Calendar.getInstance();
                        // Hour, minute and second are set to zero but milliseconds are not, so
                        // curDate is today's midnight plus the current millisecond fraction.
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        Date curDate = c.getTime();

                        // A date before that moment is written to the field. Anything later resets
                        // the field to the current time and shows a warning.
                        if (date.before(curDate)) {// 判断所选时间是否小于当前时间
                            textView.setText(formatter.format(date));
                        } else {
                            textView.setText(MathExtend.getNewTime());
                            ToastUtil.showToast(XiaoMiRecordActivity.this,"选择的时间不可超过当前时间");
                        }
                        // Reloads from page one after either branch. If parsing throws, the
                        // exception is printed and no reload happens.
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
