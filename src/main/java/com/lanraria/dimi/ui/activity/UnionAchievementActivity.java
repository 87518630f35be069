/*
 * Shows the alliance performance figure as a two-slice pie chart with the customer's level in its
 * centre. onCreate binds the views, configures the chart once in initChart, then getAchievement
 * posts with no form data. A reply whose message is SUCCESS goes to initData, which fills in the
 * date and totals and chooses the slice sizes that setData draws; any other reply only shows its
 * message.
 */
package com.lanraria.dimi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.unionBean;
import com.lanraria.dimi.bean.unionDataBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 联盟业绩评估界面
 */
public class UnionAchievementActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.ua_pie_chart)
    private PieChart mChart;
    @ViewInject(R.id.ua_time)
    private TextView mTime;
    @ViewInject(R.id.ua_total_num)
    private TextView mTotalNum;
    @ViewInject(R.id.ua_min_num)
    private TextView mMinNum;

    /**
     * Collects the values of the parsed achievement map; the largest of them becomes the reached
     * slice.
     */
    private List<Integer> nums=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_achievement);
        ViewUtils.inject(this);
        initView();
        initChart();
        getAchievement();
    }


    private void initView(){
        mTittle.setText("联盟业绩");
        mBackImage.setOnClickListener(this);
    }


    private void initChart() {
        // With percent values on, each slice is drawn as a share of the two sizes' sum, so only
        // their ratio matters: 0 and 100 draw one full slice, and 0.6 and 0.4 split 60 to 40.
        mChart.setUsePercentValues(true);
        mChart.setExtraOffsets(8, 15, 8, 8);
        mChart.getDescription().setEnabled(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(52f);
        // The no-data text and the HTML centre text both read the level from
        // ApplicationData.mCustomer, which has to be set before this screen opens.
        mChart.setNoDataText("v" + ApplicationData.mCustomer.getType() + "\n" + "当前等级");
        mChart.setCenterText(Html.fromHtml("<font color=\"#F31C2C\"><big>V</big><small>"
                + ApplicationData.mCustomer.getType() + "</small></font><br>当前等级"));
        mChart.setCenterTextSize(16f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(180f);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawEntryLabels(false);
        mChart.getLegend().setEnabled(false);//是否显示图列
        mChart.animateY(800);
    }


    private void getAchievement(){
        OkHttpUtils.postAsyn("https://www.shop.example/wholesaling/getAchievement.do", null,
                new HttpCallback<unionBean>(UnionAchievementActivity.this,getProgressDialog()) {
                    @Override
                    public void onSuccess(unionBean unionBean) {
                        super.onSuccess(unionBean);
                        if (unionBean.getMsg().equals("SUCCESS")){
                            initData(unionBean.getData());
                        }else {
                            ToastUtil.showToast(UnionAchievementActivity.this,unionBean.getMsg());
                        }
                    }


                });
    }

    private void initData(unionDataBean bean){
        if (bean!=null){
            // A missing date leaves only the label.
            mTime.setText("评估时间"+(bean.getDate()==null?"":bean.getDate()));
            // When getMkAchievements is null, or parses to no values, both numbers show the total
            // and the chart draws the whole ring as unreached.
            if (bean.getMkAchievements()==null){
                mTotalNum.setText(bean.getTotalAchievement()+"");
                mMinNum.setText(bean.getTotalAchievement()+"");
                setData(0,100);
            }else {
                Map<String,Integer> map=MathExtend.parseData(bean.getMkAchievements());
                for (Integer num:map.values()){
                    nums.add(num);
                }
                if (nums!=null&&nums.size()>0){
                    // Worked example: a total of 1000 with parsed values 300 and 600 gives max
                    // 600, so the second figure shows 400 and the slices are divide(600,1000)
                    // reached and divide(400,1000) unreached.
                    Integer max=Collections.max(nums);
                    int unReached=bean.getTotalAchievement()-max;
                    mTotalNum.setText(bean.getTotalAchievement()+"");
                    mMinNum.setText(unReached+"");
                    double reachedShare=MathExtend.divide(max,bean.getTotalAchievement());
                    double unReachedShare=MathExtend.divide(unReached,bean.getTotalAchievement());
                    // The doubles are turned into floats by way of their string form.
                    setData(Float.parseFloat(reachedShare+""),Float.parseFloat(unReachedShare+""));
                }else {
                    mTotalNum.setText(bean.getTotalAchievement()+"");
                    mMinNum.setText(bean.getTotalAchievement()+"");
                    setData(0,100);
                }
            }
        }


    }


    private void setData(float max,float unReached){
        //这里的这些数据是构建数据集进集合
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Entry order fixes the colours: index 0 is the unreached part in color_orange, and index
        // 1 is the reached part in color_orange_shallow.
        entries.add(new PieEntry(unReached));
        entries.add(new PieEntry(max));

        //构建饼的状图
        PieDataSet dataSet = new PieDataSet(entries, "Pie");

        dataSet.setSelectionShift(10f);//选中扩大模块部分
        dataSet.setDrawValues(false);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.color_orange));
        colors.add(getResources().getColor(R.color.color_orange_shallow));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // After the data is set, x 0 of data set 0 (the unreached slice) is highlighted, and the
        // selection shift of 10 draws it pushed outward.
        mChart.setData(data);

        // 默认选中第一块
        mChart.highlightValue(0f, 0);
        mChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.top_back){
            onBackPressed();
        }
    }

}
