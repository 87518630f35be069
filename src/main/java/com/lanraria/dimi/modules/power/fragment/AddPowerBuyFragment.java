/*
 * Lets the user choose a purchase quantity in steps of 5 and see the total price, then sends the
 * first package and that total to PowerOrderConfirmationActivity. Each time the fragment becomes
 * visible, it posts type 2 to the package query service. A successful, non-empty reply stores the
 * list and sets monery to the first entry's price through initData. The add, reduce and confirm
 * actions each rebuild number from the quantity field and recompute allMonery as number × price.
 * Each does nothing until monery has been loaded.
 */
package com.lanraria.dimi.modules.power.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.MealListParam;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.PowerOrderConfirmationActivity;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddPowerBuyFragment extends FragmentSupport implements View.OnClickListener {
    @ViewInject(R.id.s_sku_reduce)
    private Button mBtnReduce;
    @ViewInject(R.id.s_sku_add)
    private Button mBtnAdd;
    @ViewInject(R.id.s_sku_edit)
    private EditText mEtnum;
    @ViewInject(R.id.pw_monery)
    private TextView mPwMonery;
    @ViewInject(R.id.pw_all_monery)
    private TextView mPwAllMonery;
    @ViewInject(R.id.c_confirm)
    private TextView mConfirm;
    /**
     * Packages from the last successful query; only index 0 is ever read, by initData and sumbit.
     */
    private ArrayList<MealListParam.MealInfo> dataList = new ArrayList<>();
    private CheckInputFormat checkInputFormat;
    /**
     * Counts 5-unit steps, not units. It starts at 1 and is taken from the quantity field (field / 5)
     * on each add, reduce or confirm, so the total is number × unit price, e.g. 3 steps at price 20
     * gives 60.
     */
    private int number=1;
    /**
     * Total price in whole units, number × Integer.valueOf(monery); sumbit passes it on as the
     * money extra.
     */
    private int allMonery;
    /**
     * Unit price text of the first package; null until a query succeeds, and every price action
     * checks for null so it stays inert until then.
     */
    private String monery;
    private View view;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why the comment says it must exist.
     */
    public AddPowerBuyFragment() {
        // 必须要有！
    }

    public static Fragment getInstance() {
        return new AddPowerBuyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_power_buy, container, false);
        // Fills the @ViewInject fields from the inflated view, so it has to run before initView
        // touches the buttons in onViewCreated.
        ViewUtils.inject(this, view);
        checkInputFormat= CheckInputFormat.getInstance(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The package list and price are fetched again every time the fragment is shown to the
        // user.
        if (isVisibleToUser) {
            getDataList();
        }
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        OkHttpUtils.postAsyn("https://www.power-shop.example/combo/query.do", params,
                new HttpCallback<MealListParam>(getContext()) {
                    @Override
                    public void onSuccess(MealListParam response) {
                        super.onSuccess(response);
                        // The list is replaced only on code 0 with at least one entry, because
                        // initData reads index 0; any other reply keeps the previous list and
                        // price.
                        if (response.getCode() == 0 && response.getData().size() > 0) {
                            dataList.clear();
                            dataList.addAll(response.getData());
                            initData(dataList);
                        }
                    }
                });
    }

    private void initView() {
        mBtnReduce.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    private void initData(ArrayList<MealListParam.MealInfo> dataList) {
        // The price is kept as text and parsed as an Integer each time it is used, so it has to be
        // a whole-number string.
        monery=dataList.get(0).getPrice();
        mPwMonery.setText(MathExtend.round(Integer.parseInt(monery),2)+"元");
        // number is still 1 on first load unless a button or confirm changed it, so the first
        // total equals the unit price.
        allMonery=number*Integer.valueOf(monery);
        mPwAllMonery.setText(MathExtend.round(allMonery,2)+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.s_sku_reduce:
                // A false result from isEmpty on the quantity text ends the action with the given
                // prompt; the null check keeps the button inert before a price exists.
                if(monery==null||!checkInputFormat.isEmpty(mEtnum.getText().toString(),"请输入购买数量")){
                    break;
                }
                int buyNum=Integer.valueOf(mEtnum.getText().toString());
                // Quantities of 5 or less are left alone and only raise a toast. Example: field 15
                // becomes 10, number = (15-5)/5 = 2, total = 2 × price.
                if(buyNum>5){
                    number=(buyNum-5)/5;
                    mEtnum.setText(String.valueOf(buyNum-5));
                    allMonery=number*Integer.valueOf(monery);
                    mPwAllMonery.setText(MathExtend.round(allMonery,2)+"元");
                }else{
                    ToastUtil.showToast(getContext(),"购买数量不能低于5！");
                }
                break;
            case R.id.s_sku_add:
                if(monery==null||!checkInputFormat.isEmpty(mEtnum.getText().toString(),"请输入购买数量")){
                    break;
                }
                // Adds 5, then integer division gives the step count, e.g. 10 → 15 and number 3; a
                // typed 12 → 17 and number is still 3.
                int addNum=Integer.valueOf(mEtnum.getText().toString())+5;
                number=addNum/5;
                mEtnum.setText(String.valueOf(addNum));
                allMonery=number*Integer.valueOf(monery);
                mPwAllMonery.setText(MathExtend.round(allMonery,2)+"元");
                break;
            case R.id.c_confirm:
                sumbit();
                break;
            default:
                break;
        }
    }

    private void sumbit() {
        // This local number shadows the field, so the step count below has to be written through
        // this.number.
        String number=mEtnum.getText().toString();
        if(monery==null||!checkInputFormat.isEmpty(number,"请输入购买数量")){
            return;
        }
        // The step count is recomputed from the field at confirm time, so a quantity typed by hand
        // is priced too; e.g. 20 gives 4 steps.
        this.number=Integer.parseInt(number)/5;
        allMonery=this.number*Integer.valueOf(monery);
        Intent intent = new Intent(getContext(), PowerOrderConfirmationActivity.class);
        Bundle bundle=new Bundle();
        // Sends the first package, the same entry whose price set monery.
        MealListParam.MealInfo meal = dataList.get(0);
        bundle.putSerializable("proObj", meal);
        intent.putExtras(bundle);

        // The total goes as a string extra next to the package serialized under proObj.
        intent.putExtra("money", String.valueOf(allMonery));
        startActivity(intent);
    }

}
