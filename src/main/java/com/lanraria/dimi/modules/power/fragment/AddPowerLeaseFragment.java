/*
 * Lets the user choose a lease quantity in steps of 5 and a rent type, showing the total price,
 * then sends the second package, the total and the rent type to PowerOrderConfirmationActivity.
 * Each time the fragment becomes visible it posts type 2 to the package query service. A reply
 * with at least two entries is stored, and initData takes monery from index 1. The add, reduce and
 * confirm actions rebuild number from the quantity field and recompute allMonery as number ×
 * price; the rent type buttons change only rentType. Price actions do nothing until monery has
 * been loaded.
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
import android.widget.RadioButton;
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

public class AddPowerLeaseFragment extends FragmentSupport implements View.OnClickListener {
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
    @ViewInject(R.id.half_year)
    private RadioButton mHalfYear;
    @ViewInject(R.id.a_year)
    private RadioButton mAYear;
    @ViewInject(R.id.c_confirm)
    private TextView mConfirm;
    /**
     * Packages from the last accepted query; only index 1 is read, by initData and sumbit.
     */
    private ArrayList<MealListParam.MealInfo> dataList = new ArrayList<>();
    private CheckInputFormat checkInputFormat;
    /**
     * 1 after a half_year click and 2 after an a_year click, starting at 1. It is only passed to
     * the confirmation screen; no price sum here reads it.
     */
    private int rentType=1;
    private int number=1;
    /**
     * Total in whole units, number × Integer.valueOf(monery), sent as the money extra.
     */
    private int allMonery;
    /**
     * Price text of the second package; null until an accepted reply, which keeps the add, reduce
     * and confirm actions inert.
     */
    private String monery;
    private View view;

    /**
     * Kept public and argument-free so the system can recreate the fragment, as the comment
     * insists.
     */
    public AddPowerLeaseFragment() {
        // 必须要有！
    }

    public static Fragment getInstance() {
        return new AddPowerLeaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_power_zu, container, false);
        // Injects the annotated views before initView in onViewCreated attaches listeners to them.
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
        // The list is reloaded on every time the fragment becomes visible, so the price follows
        // the latest reply.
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
                        // At least two entries are needed because index 1 is read later; a shorter
                        // reply leaves monery as it was, which is null on first load.
                        if (response.getCode() == 0 && response.getData().size() > 1) {
                            dataList.clear();
                            dataList.addAll(response.getData());
                            initData(dataList);
                        }
                    }
                });
    }

    private void initView() {
        mHalfYear.setOnClickListener(this);
        mAYear.setOnClickListener(this);
        mBtnReduce.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    private void initData(ArrayList<MealListParam.MealInfo> dataList) {
        // The second entry's price, parsed as an Integer wherever it is used, so it must be
        // whole-number text.
        monery=dataList.get(1).getPrice();
        mPwMonery.setText(MathExtend.round(Integer.parseInt(monery),2)+"元");
        // With number still at its start value of 1, the first total shown equals the unit price.
        allMonery=number*Integer.valueOf(monery);
        mPwAllMonery.setText(MathExtend.round(allMonery,2)+"元");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.half_year:
                rentType=1;
                // Shows the new rentType value in a toast.
                ToastUtil.showToast(getContext(),rentType+"");
                break;
            case R.id.a_year:
                rentType=2;
                ToastUtil.showToast(getContext(),rentType+"");
                break;
            case R.id.s_sku_reduce:
                // A false result from isEmpty on the quantity text, or no price yet, ends the
                // action.
                if(monery==null||!checkInputFormat.isEmpty(mEtnum.getText().toString(),"请输入购买数量")){
                    break;
                }
                int buyNum=Integer.valueOf(mEtnum.getText().toString());
                // 5 or less only shows a toast. Example: field 20 becomes 15, number = 15/5 = 3,
                // total = 3 × price.
                if(buyNum>5){
                    number=(buyNum-5)/5;
                    mEtnum.setText(String.valueOf(buyNum-5));
                    allMonery=number*Integer.valueOf(monery);
                    mPwAllMonery.setText(MathExtend.round(allMonery,2)+"元");
                }else{
                    ToastUtil.showToast(getContext(),"租赁数量不能低于5！");
                }
                break;
            case R.id.s_sku_add:
                if(monery==null||!checkInputFormat.isEmpty(mEtnum.getText().toString(),"请输入购买数量")){
                    break;
                }
                // Adds 5 and truncates on division, e.g. 5 → 10 gives number 2, and a typed 8 → 13
                // also gives 2.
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
        // This local string shadows the number field, hence this.number below.
        String number=mEtnum.getText().toString();
        if(monery==null||!checkInputFormat.isEmpty(number,"请输入购买数量")){
            return;
        }
        // Recomputed from the field on confirm, so a hand-typed quantity is priced too; e.g. 25
        // gives 5 steps.
        this.number=Integer.parseInt(number)/5;
        allMonery=this.number*Integer.valueOf(monery);
        Intent intent = new Intent(getContext(), PowerOrderConfirmationActivity.class);
        Bundle bundle=new Bundle();
        // Index 1, the same package whose price set monery.
        MealListParam.MealInfo meal = dataList.get(1);
        bundle.putSerializable("proObj", meal);
        intent.putExtras(bundle);
        intent.putExtra("money", String.valueOf(allMonery));
        // rentType goes as text alongside the money and the serialized package.
        intent.putExtra("rentType", String.valueOf(rentType));
        startActivity(intent);
    }

}
