/*
 * Binds payment channel rows and decides what a tap on a row does. Each row shows the channel's
 * short name with its daily time window, rate, fee, single amount range, settlement type, count
 * limit and total limit. On tap the current time must fall inside the channel's window, then the
 * channel's image flags, its id and the user's review status choose between opening
 * CashierActivity with the channel as JSON, showing a pending-review message, or sending the user
 * to AuthenticationNextActivity.
 */
package com.lanraria.dimi.modules.cashier.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.SelectListBean;
import com.lanraria.dimi.modules.cashier.CashierActivity;
import com.lanraria.dimi.modules.personal.AuthenticationNextActivity;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 收款通道列表
 */
public class AisleAdapter extends RecyclerView.Adapter<AisleAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * Held by reference, so items the activity adds appear after it notifies the adapter.
     */
    private ArrayList<SelectListBean> mData;

    public AisleAdapter(Activity activity, ArrayList<SelectListBean> data) {
        this.mActivity = activity;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.advisory_aisle_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Times are in "yyyy-MM-dd HH:mm:ss" form, the same pattern the click handler parses.
        String startTime = mData.get(i).getSTime();
        String endTime = mData.get(i).geteTime();
        // substring(11, length - 3) keeps only hours and minutes: a value "yyyy-MM-dd 09:30:00"
        // shows as "09:30", giving for example "Name(09:30~21:00)".
        holder.mAisleName.setText(mData.get(i).getShortName() + "(" + startTime.substring(11, startTime.length() - 3) + "~" + endTime.substring(11, endTime.length() - 3) + ")");
        holder.mRates.setText(mData.get(i).getRate() + "%");
        holder.mPen.setText(mData.get(i).getCharge() + "元");
        holder.mSingle.setText(mData.get(i).getAmountOff() + "~" + mData.get(i).getAmountOn());
        // "0" shows D+0 and "1" shows T+0; any other value leaves mTime with the text this holder
        // had before.
        if (mData.get(i).getAccountTime().equals("0")) {
            holder.mTime.setText("D+0");
        } else if (mData.get(i).getAccountTime().equals("1")) {
            holder.mTime.setText("T+0");
        }
        holder.mDay.setText(mData.get(i).getRestriction() + "笔");
        holder.mLimit.setText(mData.get(i).getAllAmountOn());

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status number becomes text so that its digits after the first can be read as
                // the image review state below.
                String status = String.valueOf(ApplicationData.mCustomer.getStatus());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Both now and the window bounds are parsed with the full date pattern; if any
                    // parse fails the exception is printed and the tap does nothing.
                    boolean effectiveDate = MathExtend.isEffectiveDate(dateFormat.parse(MathExtend.getNowTimehh()), dateFormat.parse(mData.get(i).getSTime()), dateFormat.parse(mData.get(i).geteTime()));
                    if (effectiveDate) {
                        // When none of the four image flags equals 1 the channel needs no images,
                        // so it opens directly.
                        if (mData.get(i).getIdCardFront() != 1 && mData.get(i).getIdCardBack() != 1 && mData.get(i).getBankCardFront() != 1 && mData.get(i).getHandCard() != 1) {
                            Intent intent = new Intent(mActivity, CashierActivity.class);
                            intent.putExtra("data", ParseJsonToObject.getJsonFromObj(mData.get(i)).toString());
                            mActivity.startActivity(intent);

                        } else {
                            //第三套通道直接跳转到收款页面，其他通道需要图片审核通过
                            if (mData.get(i).getId() == 3) {
                                Intent intent = new Intent(mActivity, CashierActivity.class);
                                intent.putExtra("data", ParseJsonToObject.getJsonFromObj(mData.get(i)).toString());
                                mActivity.startActivity(intent);
                            } else {
                                // At least two characters are needed so something follows the
                                // first digit: status 12 gives "2" (approved, open), 11 gives "1"
                                // (pending), any other remainder sends the user to upload.
                                if (status != null && status.length() > 1) {
                                    String reviewState = status.substring(1, status.length());
                                    if (reviewState.equals("2")) {
                                        Intent intent = new Intent(mActivity, CashierActivity.class);
                                        intent.putExtra("data", ParseJsonToObject.getJsonFromObj(mData.get(i)).toString());
                                        mActivity.startActivity(intent);
                                    } else if (reviewState.equals("1")) {
                                        ToastUtil.showToast(mActivity, "您的图片正在审核中，请耐心等待！");
                                    } else {
                                        // Any review state other than 1 or 2 is treated as not
                                        // uploaded and opens the upload screen.
                                        ToastUtil.showToast(mActivity, "您的图片还未上传，请前往上传！");
                                        Intent intent = new Intent(mActivity, AuthenticationNextActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.showToast(mActivity, "您的图片还未上传，请前往上传！");
                                    Intent intent = new Intent(mActivity, AuthenticationNextActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(mActivity, "该通道在目前不能使用，请选择其他通道");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the count changes as soon as the activity adds items.
        return mData.size();
    }


    /**
     * Views are found by ViewUtils.inject against the row view, using the ViewInject annotations
     * on these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }

        @ViewInject(R.id.ll_aisle_view)
        private LinearLayout mItemView;

        @ViewInject(R.id.aisle_name)
        private TextView mAisleName;

        @ViewInject(R.id.a_rates)
        public TextView mRates;

        @ViewInject(R.id.a_pen)
        public TextView mPen;

        @ViewInject(R.id.a_single)
        private TextView mSingle;

        @ViewInject(R.id.a_time)
        private TextView mTime;

        @ViewInject(R.id.a_day)
        private TextView mDay;

        @ViewInject(R.id.a_limit)
        private TextView mLimit;
    }


}
