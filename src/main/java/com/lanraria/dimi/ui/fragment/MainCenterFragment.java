/*
 * Shows the signed-in user's profile page inside a paged screen. Each time the fragment becomes
 * visible it asks the server for the user record and for order counts, then fills in the header,
 * balances, referee phone, verification tip and four order badges. The user record is kept in
 * dataBean and also stored in ApplicationData.mCustomer. Its status value is split into Status and
 * PicStatus, and these decide which screen the verify, withdraw and bank entries open. When a
 * screen started with request code 200 finishes with result code 200, both fetches run again so
 * the page shows changes made there.
 */
package com.lanraria.dimi.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.CenterDataBean;
import com.lanraria.dimi.bean.OrderNumBean;
import com.lanraria.dimi.modules.banck.BanckCenterActivity;
import com.lanraria.dimi.modules.order.activity.ExchangeGoodsActivity;
import com.lanraria.dimi.modules.order.activity.MyOrderActivity;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.modules.personal.AuthenticationNextActivity;
import com.lanraria.dimi.modules.personal.DaMiRecordActivity;
import com.lanraria.dimi.modules.personal.PersonalInformationActivity;
import com.lanraria.dimi.modules.personal.SetUpActivity;
import com.lanraria.dimi.modules.personal.ShouKuanRecordActivity;
import com.lanraria.dimi.modules.personal.TiXianActivity;
import com.lanraria.dimi.modules.personal.TiXianRecordActivity;
import com.lanraria.dimi.modules.personal.XiaoMiRecordActivity;
import com.lanraria.dimi.modules.personal.offLineFindActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CommentUtility;
import com.lanraria.dimi.util.GlideCircleTransform;
import com.lanraria.dimi.util.ParseJsonToObject;
import com.lanraria.dimi.util.ToastUtil;

/**
 * One listener serves every view whose id is in cheakId; onClick picks the action by switching on
 * the view id.
 */
public class MainCenterFragment extends FragmentSupport implements View.OnClickListener {
    @ViewInject(R.id.c_head)
    private ImageView mCHead;
    @ViewInject(R.id.c_name)
    private TextView mCName;
    @ViewInject(R.id.c_verified)
    private TextView mVerified;
    @ViewInject(R.id.c_tip)
    private TextView mCtip;
    @ViewInject(R.id.c_xm_number)
    private TextView mCXmNumber;
    @ViewInject(R.id.c_dm_number)
    private TextView mCDmNumber;
    @ViewInject(R.id.banck_number)
    private TextView mBanckNumber;
    @ViewInject(R.id.servie_phone)
    private TextView mServiePhone;
    @ViewInject(R.id.delivery_number)
    private TextView mDeliveryUmber;
    @ViewInject(R.id.shipped_number)
    private TextView mShippedNumber;
    @ViewInject(R.id.return_number)
    private TextView mReturnNumber;
    @ViewInject(R.id.payment_number)
    private TextView mPaymentNumber;
    private View view;
    /**
     * initView attaches this fragment as the click listener of each id here. A new entry needs its
     * id in this array and a case in onClick, and each id must exist in fragment_main_center or
     * the listener call fails.
     */
    private int[] cheakId = new int[]{R.id.c_head, R.id.c_tixian, R.id.c_set,
            R.id.c_xiaomi, R.id.c_dami, R.id
            .payment_orders, R.id.mine_delivery, R.id.to_be_shipped,
            R.id.return_goods, R.id.my_order, R.id.c_verified,
            R.id.c_funds, R.id.c_tixian_funds,R.id.c_banck,
            R.id.c_offline, R.id.c_service};
    /**
     * Holds the first character of the user's status, where "0" means not verified. It is empty
     * until getCenter succeeds, so before then no branch that compares it with "0" matches.
     */
    private String Status = "";
    /**
     * Holds the rest of the status after its first character; it is compared with "0", "1" and "2"
     * to tell the ID photo review state.
     */
    private String PicStatus = "";
    /**
     * Incremented before each avatar load and passed to Glide as the signature, so each load has a
     * new cache key.
     */
    private int mSignature=0;//头像刷新
    /**
     * Holds the last user record from getCenter. It is null until the first successful load, which
     * is why several click cases check it first.
     */
    private CenterDataBean dataBean;

    public static Fragment getInstance() {
        return new MainCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_main_center, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Listeners are attached here and not in onCreate because initView looks the ids up in the
        // inflated view.
        initView();
    }

    /**
     * Refreshes both data sets every time the fragment turns visible, such as when it is paged
     * into view. Turning it hidden does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            getCenter();
            getOrderNumber();
        }
    }

    private void initView() {
        for (int id : cheakId) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 获取订单数量
     */
    private void getOrderNumber() {
        // Posts with no parameters; the callback receives the parsed OrderNumBean. Code 0 means
        // success, and any other code shows the server's message as a toast without touching the
        // badges.
        OkHttpUtils.postAsyn("https://www.app-host.example/user/app/order/getordernum.do", null, new HttpCallback<OrderNumBean>
                (getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(OrderNumBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    getOrderNumData(bean.getData());
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }
        });
    }

    /**
     * Maps each count to its badge: waitPay to payment, waitSign to delivery, waitEvaluation to
     * shipped, returningNum to return. A count of 0 hides the badge and counts over 99 show "99+".
     * For example 150 shows "99+", 99 shows "99", and 0 hides it.
     */
    private void getOrderNumData(OrderNumBean.DataBean bean) {
        // Each int is turned into text so shouldHideNumber can be reused. The text of an int is
        // never null or empty, so here only "0" hides a badge.
        if (shouldHideNumber(String.valueOf(bean.getWaitPay()))) {
            mPaymentNumber.setVisibility(View.GONE);
        } else {
            mPaymentNumber.setVisibility(View.VISIBLE);
            if (bean.getWaitPay() > 99) {
                mPaymentNumber.setText("99+");
            } else {
                mPaymentNumber.setText(String.valueOf(bean.getWaitPay()));
            }
        }
        if (shouldHideNumber(String.valueOf(bean.getWaitSign()))) {
            mDeliveryUmber.setVisibility(View.GONE);
        } else {
            mDeliveryUmber.setVisibility(View.VISIBLE);
            if (bean.getWaitSign() > 99) {
                mDeliveryUmber.setText("99+");
            } else {
                mDeliveryUmber.setText(String.valueOf(bean.getWaitSign()));
            }
        }
        if (shouldHideNumber(String.valueOf(bean.getWaitEvaluation()))) {
            mShippedNumber.setVisibility(View.GONE);
        } else {
            mShippedNumber.setVisibility(View.VISIBLE);
            if (bean.getWaitEvaluation() > 99) {
                mShippedNumber.setText("99+");
            } else {
                mShippedNumber.setText(String.valueOf(bean.getWaitEvaluation()));
            }
        }
        if (shouldHideNumber(String.valueOf(bean.getReturningNum()))) {
            mReturnNumber.setVisibility(View.GONE);
        } else {
            mReturnNumber.setVisibility(View.VISIBLE);
            if (bean.getReturningNum() > 99) {
                mReturnNumber.setText("99+");
            } else {
                mReturnNumber.setText(String.valueOf(bean.getReturningNum()));
            }
        }

    }

    /**
     * Returns true for "0" or for whatever CommentUtility.isEmpty accepts. Null returns false,
     * which keeps the badge visible.
     */
    private boolean shouldHideNumber(String number) {
        if (number == null) {
            return false;
        } else {
            if (number.equals("0")) {
                return true;
            } else {
                return CommentUtility.isEmpty(number);
            }
        }
    }

    private void getCenter() {
        // On code 0 the record is stored both in this fragment and in the shared
        // ApplicationData.mCustomer field, then rendered. Other codes only show the server
        // message, and the previous data stays.
        OkHttpUtils.postAsyn("https://www.app-host.example/app/getuser.do", null, new HttpCallback<CenterBean>(getContext(),
                getProgressDialog()) {
            @Override
            public void onSuccess(CenterBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    dataBean = bean.getData();
                    ApplicationData.mCustomer = bean.getData();
                    setCenterData(dataBean);//渲染数据
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }
        });
    }

    /**
     * Returns without changing any view when the record is null.
     */
    private void setCenterData(CenterDataBean date) {
        if (date == null) {
            return;
        }
        // Shows the phone number when the user name is null or empty.
        if (date.getUserName() == null || TextUtils.isEmpty(date.getUserName())) {
            mCName.setText(date.getUserPhone());
        } else {
            mCName.setText(date.getUserName());
        }
        /**
         *  头像渲染
         */
        if (date.getHeadImage() != null && !"".equals(date.getHeadImage())) {
            // Only runs for a non-empty head image path; backslashes in the path become forward
            // slashes before it is joined to the base address. Memory and disk caching are off and
            // the signature changes on every call, so a new avatar stored under the same path is
            // always fetched again. The image is cropped to a circle, with the default circle
            // image as placeholder and on error.
            Glide.with(getContext())
                    .load("https://www.app-host.example/" + date.getHeadImage().replace("\\","/"))
                    .error(R.mipmap.default_image_circle)
                    .placeholder(R.mipmap.default_image_circle)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideCircleTransform(getContext()))
                    .signature(new StringSignature(String.valueOf(++mSignature)))
                    .into(mCHead);
        }
        // Both balances are shown as the plain text of their numbers, with no formatting.
        mCXmNumber.setText(String.valueOf(date.getEdimi()));
        mCDmNumber.setText(String.valueOf(date.getBigEdimi()));
        // Without a referee the phone text is left as it was.
        if (date.getReferee() != null) {
            mServiePhone.setText(date.getReferee().getUserPhone());
        }
        // The status is turned into text and split after its first character. For example, status
        // 12 gives Status "1" and PicStatus "2", and status 10 gives "1" and "0".
        Status = ("" + date.getStatus()).substring(0, 1);
        PicStatus = ("" + date.getStatus()).substring(1, ("" + date.getStatus()).length());
        // A Status of "0" shows the not-verified tip whatever the photo state. Otherwise PicStatus
        // "0" means the photo was rejected, "1" under review, "2" fully verified, and any other
        // value means no photo was uploaded. For example, status 11 shows the under-review tip.
        if (Status.equals("0")) {
            mCtip.setText("未认证");
        } else if (PicStatus.equals("0")) {
            mCtip.setText("已认证，证件照审核不通过");
        } else if (PicStatus.equals("1")) {
            mCtip.setText("已认证，证件照审核中");
        } else if (PicStatus.equals("2")) {
            mCtip.setText("已认证");
        } else {
            mCtip.setText("已认证，证件照未上传");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The order entries open MyOrderActivity on the tab given by INDEX: 0 for all sold
            // orders, 1 awaiting payment, 2 awaiting receipt and 3 awaiting shipment. They use
            // request code 200 so a matching result refreshes the page.
            case R.id.my_order://我的卖出订单
                Intent orders = new Intent(getActivity(), MyOrderActivity.class);
                orders.putExtra("INDEX", 0);
                startActivityForResult(orders, 200);
                break;
            case R.id.payment_orders://待付款
                Intent pOrders = new Intent(getContext(), MyOrderActivity.class);
                pOrders.putExtra("INDEX", 1);
                startActivityForResult(pOrders, 200);
                break;
            case R.id.to_be_shipped://待发货
                Intent shipped = new Intent(getActivity(), MyOrderActivity.class);
                shipped.putExtra("INDEX", 3);
                startActivityForResult(shipped, 200);
                break;
            case R.id.mine_delivery://待收货
                Intent delivery = new Intent(getActivity(), MyOrderActivity.class);
                delivery.putExtra("INDEX", 2);
                startActivityForResult(delivery, 200);
                break;
            case R.id.return_goods://退换货（售后）
                Intent goods = new Intent(getActivity(), ExchangeGoodsActivity.class);
                startActivityForResult(goods,200);
                break;
            case R.id.c_tixian://提现
                // Users who are not verified get a toast and the authentication screen instead.
                // Otherwise the record is required; DAMI is only added when getBigEdimi is
                // non-zero, and BANKID carries the whole user record as JSON text.
                if (Status.equals("0")) {
                    ToastUtil.showToast(getActivity(),"您的身份状态还未认证，请前往认证！");
                    Intent pi = new Intent(getActivity(), AuthenticationActivity.class);
                    startActivityForResult(pi, 200);
                }else if (dataBean != null) {
                    Intent piw = new Intent(getActivity(), TiXianActivity.class);
                    if (dataBean.getBigEdimi() != 0) {
                        piw.putExtra("DAMI", dataBean.getBigEdimi());
                    }
                    piw.putExtra("BANKID", ParseJsonToObject.getJsonFromObj(dataBean).toString());
                    startActivityForResult(piw, 200);
                }
                break;
            case R.id.c_head://用户信息
                // Entries that need the user record ignore taps until the first load has
                // succeeded.
                if (dataBean == null) break;
                Intent info = new Intent(getActivity(), PersonalInformationActivity.class);
                info.putExtra("DATABEAN", ParseJsonToObject.getJsonFromObj(dataBean).toString());
                startActivityForResult(info, 200);
                break;
            case R.id.c_xiaomi://小蜜余额
                if (dataBean == null) break;
                Intent xm = new Intent(getActivity(), XiaoMiRecordActivity.class);
                // Passes the first ten characters of createTime as "time". The three record
                // screens below get the same value.
                xm.putExtra("time", dataBean.getCreateTime().substring(0, 10));
                startActivity(xm);
                break;
            case R.id.c_dami://大蜜余额
                if (dataBean == null) break;
                Intent dm = new Intent(getActivity(), DaMiRecordActivity.class);
                dm.putExtra("time", dataBean.getCreateTime().substring(0, 10));
                startActivity(dm);
                break;
            case R.id.c_funds://售款记录
                if (dataBean == null) break;
                Intent funds = new Intent(getActivity(), ShouKuanRecordActivity.class);
                funds.putExtra("time", dataBean.getCreateTime().substring(0, 10));
                startActivity(funds);
                break;
            case R.id.c_tixian_funds://提现记录
                if (dataBean == null) break;
                Intent tfunds = new Intent(getActivity(), TiXianRecordActivity.class);
                tfunds.putExtra("time", dataBean.getCreateTime().substring(0, 10));
                startActivity(tfunds);
                break;
            case R.id.c_service:
                // Opens a tel: URI built from the referee's phone with ACTION_VIEW. Nothing is
                // started when there is no record or no referee.
                Intent phone = new Intent();
                phone.setAction(Intent.ACTION_VIEW);
                if (dataBean != null && dataBean.getReferee() != null) {
                    phone.setData(Uri.parse("tel:" + dataBean.getReferee().getUserPhone()));
                    startActivity(phone);
                }
                break;
            case R.id.c_set:
                Intent set = new Intent(getActivity(), SetUpActivity.class);
                startActivity(set);
                break;
            case R.id.c_verified:
                // Follows the same order as the tip text. Not verified opens
                // AuthenticationActivity, PicStatus "2" does nothing, and "1" only shows a toast.
                // Any other photo state opens AuthenticationNextActivity.
                if (Status.equals("0")) {
                    Intent pi = new Intent(getActivity(), AuthenticationActivity.class);
                    startActivityForResult(pi, 200);
                } else if (PicStatus.equals("2")) {
                    // 已认证，无需操作
                } else if (PicStatus.equals("1")) {
                    ToastUtil.showToast(getActivity(), "证件照审核中");
                } else {
                    Intent pi = new Intent(getActivity(), AuthenticationNextActivity.class);
                    startActivityForResult(pi, 200);
                }
                break;
            case R.id.c_offline:
                Intent offline=new Intent(getActivity(),offLineFindActivity.class);
                startActivity(offline);
                break;
            case R.id.c_banck:
                // Gated on verification like withdrawal, but it does not need the user record. The
                // bank screen is started without a request code, so closing it does not refresh
                // this page.
                if (Status.equals("0")) {
                    ToastUtil.showToast(getActivity(),"您的身份状态还未认证，请前往认证！");
                    Intent pi = new Intent(getActivity(), AuthenticationActivity.class);
                    startActivityForResult(pi, 200);
                }else{
                    Intent banck=new Intent(getActivity(), BanckCenterActivity.class);
                    startActivity(banck);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200. Screens started with plain startActivity never reach here.
        if (requestCode == 200 && resultCode == 200) {
            getCenter();
            getOrderNumber();
        }
    }
}
