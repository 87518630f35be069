/*
 * Takes payment for one of three purchase kinds chosen by the launching intent's intoType: a meal
 * package (1), a wholesale order (2) or paying for an existing order again (3). On create it loads
 * the account's 大米 balance and the amount to show, and the radio buttons set payOnlineType. The
 * submit button either asks for a pay password (type 0) or sends the order request at once. Every
 * request runs asynchronously through OkHttpUtils with an HttpCallback, and a reply with code 0
 * leads either to the Alipay PayTask on a worker thread, whose result returns through mHandler, or
 * straight to paySuccess. intoType and payOnlineType are the shared state each branch reads.
 */
package com.lanraria.dimi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.AuthResult;
import com.lanraria.dimi.bean.BaseBeanParam;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.bean.OrderPayParam;
import com.lanraria.dimi.bean.PayResult;
import com.lanraria.dimi.dialog.ConfirmDialog;
import com.lanraria.dimi.dialog.PayPassDialog;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so onClick dispatches by view id for the back button, the submit
 * button and the four radio buttons.
 */
public class PaymentActivity extends ActivitySupport implements View.OnClickListener {

	@ViewInject(R.id.top_back) private ImageView mBackImage;
	@ViewInject(R.id.top_title) private TextView mTittle;
	@ViewInject(R.id.p_money_type) private TextView mMoneyType;
	@ViewInject(R.id.p_price) private TextView mPrice;
	@ViewInject(R.id.p_dm_num_hint) private TextView mDaMiNumHint;
	@ViewInject(R.id.p_submit) private TextView mSubmit;
	@ViewInject(R.id.p_dm_checkbox) private RadioButton mDmCheckBox;
	@ViewInject(R.id.p_zfb_checkbox) private RadioButton mZfbCheckBox;
	@ViewInject(R.id.p_wx_checkbox) private RadioButton mWxCheckBox;
	@ViewInject(R.id.p_yl_checkbox) private RadioButton mYlCheckBox;

	/**
	 * Built lazily on the first password prompt and reused after that, so its listener is created
	 * only once.
	 */
	private PayPassDialog dialog;

	/**
	 * 0:大米支付
	 * 1:支付宝支付
	 * 2:微信支付
	 * 3:银联支付
	 */
	int payOnlineType = 1;

	/**
	 * 第一种(intoType = 1):攒套餐，套餐支付
	 * 第二种(intoType = 2):攒餐量，批发支付
     * 第三种(intoType = 3):再来一单支付
	 * intent获得这个参数
     */
	private int intoType = -1;

    /**
     * 第三种支付:订单号
     */
	private String orderId;
	
    /**
     * sdk支付回调标示
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * what codes that mHandler switches on; aliPay posts SDK_PAY_FLAG with the SDK result.
     */
    private static final int SDK_AUTH_FLAG = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// Read before initData, whose switch depends on it.
		intoType = getIntent().getIntExtra("intoType", -1);
		// Must run before initView, which dereferences the injected views; without it they are
		// still null.
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	private void initView() {
		mTittle.setText("支付方式");
		mBackImage.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mZfbCheckBox.setOnClickListener(this);
		mWxCheckBox.setOnClickListener(this);
		mYlCheckBox.setOnClickListener(this);
		mDmCheckBox.setOnClickListener(this);
	}
	
	private void initData() {
		//获得账户大米，此处获得大米个数，不管哪种支付方式都需要
		getAccountData();
		// Types 1 and 2 show the same intent amount rounded to two places; type 3 asks the server,
		// and any other value shows nothing.
		switch (intoType) {
		case 1:
			//攒套餐，套餐支付
			String price = getIntent().getStringExtra("money");
			mMoneyType.setText("订单总金额¥" + MathExtend.round(price, 2));
			mPrice.setText("¥" + MathExtend.round(price, 2));
			break;

		case 2:
			//攒餐量，批发支付
			String price2 = getIntent().getStringExtra("money");
			mMoneyType.setText("订单总金额¥" + MathExtend.round(price2, 2));
			mPrice.setText("¥" + MathExtend.round(price2, 2));
			break;

		case 3:
			//再来一单支付
			orderId = getIntent().getStringExtra("orderId");
			getOrderPayParam();//获得订单支付明细
			break;
		}
	}
	
	public void getAccountData() {
		String url = "https://www.shop.example/app/getuser.do";
		HttpCallback<CenterBean> mCallBack = new HttpCallback<CenterBean>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(CenterBean json) {
				super.onSuccess(json);
				// On any other code the hint keeps whatever text it had.
				if (json.getCode() == 0) {
					long dmNum = json.getData().getBigEdimi();
					mDaMiNumHint.setText("100大米=1元，当前剩余"+dmNum+"大米");
				}
			}
		};
		// Sent with no parameters.
		OkHttpUtils.postAsyn(url, null, mCallBack);
	}

	public void getOrderPayParam() {
		String url = "https://www.shop.example/user/app/order/getpayorder.do";
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId);
		HttpCallback<OrderPayParam> mCallBack = new HttpCallback<OrderPayParam>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(OrderPayParam param) {
				super.onSuccess(param);
				if (param.getCode() == 0) {
					// The total is the payable amount plus the deducted part, e.g. 12.5 payable
					// and 3 deducted gives a total of 15.5 rounded to two places, while mPrice
					// shows only the 12.5 still to pay.
					mMoneyType.setText("订单总金额¥" + MathExtend.round((param.getData().getPaymentAmount() + param.getData().getCashPay())+"", 2) + "，小米抵扣¥" + MathExtend.round(param.getData().getCashPay()+"", 2) + "元");
					mPrice.setText("¥" + MathExtend.round(param.getData().getPaymentAmount()+"", 2));
				} else {
					ToastUtil.showToast(PaymentActivity.this, param.getMsg());
				}
			}
		};
		OkHttpUtils.postAsyn(url, params, mCallBack);
	}

	@Override
	public void onClick(View v) {
		// Each radio case stores its type code and unchecks the other three, so at most the
		// clicked button stays checked.
		switch (v.getId()) {
			case R.id.p_dm_checkbox:   //大米付款
				payOnlineType = 0;
				mZfbCheckBox.setChecked(false);
				mWxCheckBox.setChecked(false);
				mYlCheckBox.setChecked(false);
				break;
			case R.id.p_zfb_checkbox:   //支付宝付款
				payOnlineType = 1;
				mWxCheckBox.setChecked(false);
				mYlCheckBox.setChecked(false);
				mDmCheckBox.setChecked(false);
				break;
			case R.id.p_wx_checkbox:   //微信付款
				payOnlineType = 2;
				mZfbCheckBox.setChecked(false);
				mYlCheckBox.setChecked(false);
				mDmCheckBox.setChecked(false);
				break;
			case R.id.p_yl_checkbox:   //银联付款
				payOnlineType = 3;
				mZfbCheckBox.setChecked(false);
				mWxCheckBox.setChecked(false);
				mDmCheckBox.setChecked(false);
				break;
			case R.id.top_back:
				finish();
				break;
			case R.id.p_submit:
				// Type 0 spends the account balance, so the user must first pass the pay password
				// check.
				if (payOnlineType == 0) {
					// A null or empty password both count as unset; the early return keeps the
					// password dialog closed, and after setting one the user must tap submit
					// again.
					if (ApplicationData.mCustomer.getPayPassword() == null || "".equals(ApplicationData.mCustomer.getPayPassword())) {
						new ConfirmDialog(context, "您还没有支付密码，是否去设置支付密码", new ConfirmDialog.DialogConfirmClick() {
							@Override
							public void ConfirmClick(Boolean flag) {
								if (flag) {
								    startActivity(new Intent(PaymentActivity.this, UpdatePayWordActivity.class));
								}
							}
						}).show();
						return;
					}
					ShowPayPassDialog();//输入密码
				} else {
					// Non-zero types go straight to the server; for intoType 3 only type 1 has a
					// request, and other types just show a failure toast.
					if (intoType == 1) {
						payMeal();
					} else if (intoType == 2) {
						payWholesale();
					} else if (intoType == 3) {
						if (payOnlineType == 1) {
							payOrderAli();
						} else {
							ToastUtil.showToast(PaymentActivity.this, "支付失败");
						}
					}
				}
				break;
		}
	}

	public void ShowPayPassDialog() {
		if (dialog == null) {
			// The listener reads intoType and orderId when it runs, not when the dialog is built.
			dialog = new PayPassDialog(getContext(), new PayPassDialog.DialogBtnListener() {
				@Override
				public void complete(String password) {
					// 检测支付密码
					String url = "https://www.shop.example/app/paypwd.do";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("payPassword", password);
					HttpCallback<CenterBean> mCallBack = new HttpCallback<CenterBean>(PaymentActivity.this, getProgressDialog()) {
						@Override
						public void onSuccess(CenterBean json) {
							super.onSuccess(json);
							// The input is cleared on every reply so a retry starts empty.
							dialog.clearInput();
							// On code 0 the order request is sent with payOnlineType still 0 and
							// the dialog closes; on any other code it stays open with the server
							// message shown.
							if (json.getCode() == 0) {
								// 类型为大米支付或者全额抵扣
								if (intoType == 1) {
									payMeal();
								} else if (intoType == 2) {
									payWholesale();
								} else if (intoType == 3) {
									payOrderDami();
								}
								dialog.dismiss();
							} else {
								ToastUtil.showToast(PaymentActivity.this, json.getMsg());
							}
						}

						@Override
						public void onFailure(int code, String message) {
							super.onFailure(code, message);
							// A failed request also clears the input but leaves the dialog open.
							dialog.clearInput();
						}
					};
					OkHttpUtils.postAsyn(url, params, mCallBack);
				}

				@Override
				public void cancel() {
					dialog.clearInput();
				}
			});
		}
		// Shown on every submit, whether newly built or reused.
		dialog.show();
	}
	
	/*******************************************支付宝支付******************************************************/
	private void payOrderAli() {
		String url = "https://www.shop.example/app/zfbpay/getprocessforebusiness.do";
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId);
		HttpCallback<BaseBeanParam> mCallBack = new HttpCallback<BaseBeanParam>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(BaseBeanParam param) {
				super.onSuccess(param);
				if (param.getCode() == 0) {
					// getData() is turned into text by string concatenation and handed to aliPay
					// as the order info.
					aliPay(param.getData() + "");
				} else {
					ToastUtil.showToast(PaymentActivity.this, param.getMsg());
				}
			}
		};
		OkHttpUtils.postAsyn(url, params, mCallBack);
	}

	private void payOrderDami() {
		String url = "https://www.shop.example/app/bigedimipay/payforbigedimi.do";
		HashMap<String, String> params = new HashMap<>();
		params.put("orderId", orderId);
		HttpCallback<BaseBeanParam> mCallBack = new HttpCallback<BaseBeanParam>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(BaseBeanParam param) {
				super.onSuccess(param);
				if (param.getCode() == 0) {
				    // This payment completes with the server reply alone, so success needs no SDK
				    // step.
				    paySuccess();
				} else {
					ToastUtil.showToast(PaymentActivity.this, param.getMsg());
				}
			}
		};
		OkHttpUtils.postAsyn(url, params, mCallBack);
	}
	
	private void payMeal() {
		// All request values come from the launching intent's extras, read at submit time.
		String price = getIntent().getStringExtra("money");
		String combotype = getIntent().getStringExtra("mealtype");
		String addressId = getIntent().getStringExtra("addressId");
		String url = "https://www.shop.example/combo/pay.do";
		Map<String, String> params = new HashMap<>();
		params.put("type", combotype);
		params.put("price", price);
		// payWay carries payOnlineType as decimal text, e.g. "0" or "1".
		params.put("payWay", payOnlineType + "");
		params.put("addressId", addressId);

		HttpCallback<BaseBeanParam> mCallBack = new HttpCallback<BaseBeanParam>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(BaseBeanParam param) {
				super.onSuccess(param);
				if (param.getCode() == 0) {
					// With code 0, type 1 still needs the SDK step using the returned data, type 0
					// counts as paid, and types 2 and 3 end with a failure toast.
					if (payOnlineType == 1) {
						String orderInfo = param.getData()+"";
						aliPay(orderInfo);
					} else if (payOnlineType == 0) {
						paySuccess();
					} else {
						ToastUtil.showToast(PaymentActivity.this, "支付失败");
					}
				} else {
					ToastUtil.showToast(PaymentActivity.this, param.getMsg());
				}
			}
		};
		OkHttpUtils.postAsyn(url, params, mCallBack);
	}

	private void payWholesale() {
		String money = getIntent().getStringExtra("money");
		String num = getIntent().getStringExtra("num");
		String url = "https://www.shop.example/combo/wholesaling.do";
		HashMap<String, String> params = new HashMap<>();
		params.put("price", money);
		// The intent's num extra is sent under the key orders.
		params.put("orders", num);
		params.put("payWay", payOnlineType + "");
		HttpCallback<BaseBeanParam> mCallBack = new HttpCallback<BaseBeanParam>(PaymentActivity.this, getProgressDialog()) {
			@Override
			public void onSuccess(BaseBeanParam param) {
				super.onSuccess(param);
				if (param.getCode() == 0) {
					// Same branching on payOnlineType as payMeal.
					if (payOnlineType == 1) {
						String orderInfo = param.getData()+"";
						aliPay(orderInfo);
					} else if (payOnlineType == 0) {
						paySuccess();
					} else {
						ToastUtil.showToast(PaymentActivity.this, "支付失败");
					}
				} else {
					ToastUtil.showToast(context, param.getMsg());
				}
			}
		};
		OkHttpUtils.postAsyn(url, params, mCallBack);
	}

	/**
	 * 支付成功跳转
	 */
	private void paySuccess () {
		// Types 1 and 2 return to the main screen with an action string; type 3 sets result 200
		// and finishes so the calling screen receives it. Any other intoType does nothing.
		switch (intoType) {
			case 1:
				ToastUtil.showToast(PaymentActivity.this, "购买成功");
				ViewUtil.toMainWithAction(PaymentActivity.this, "com.lanraria.dimi.action.to.main.credit.and.refresh");
				break;
			case 2:
				ToastUtil.showToast(PaymentActivity.this, "购买成功");
				ViewUtil.toMainWithAction(PaymentActivity.this, "com.lanraria.dimi.action.to.main.credit.and.refresh");
				break;
			case 3:
				ToastUtil.showToast(PaymentActivity.this, "支付成功！");
				setResult(200);
				finish();
				break;
		}
	}

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
						paySuccess();
                    } else {
						ToastUtil.showToast(getApplicationContext(),"支付失败");
                    }
                    break;
                }
                // Checks both the status and the result code before reporting the authorization as
                // successful.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						ToastUtil.showToast(getApplicationContext(),"授权成功" + "\n" + "authCode:" + authResult.getAuthCode());
                    } else {
						ToastUtil.showToast(getApplicationContext(),"授权失败" + "authCode:" + authResult.getAuthCode());
                    }
                    break;
                }
            default:
                break;
            }
        }

    };
	
   /**
    * 支付宝支付业务*/
	private void aliPay(final String OrderInfo) {
        // payV2 is called on a separate thread, and its result map is passed back to the UI thread
        // through mHandler.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                // This call returns only when the SDK finishes, and its map is logged before being
                // forwarded.
                Map<String, String> result = alipay.payV2(OrderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting the message instead of calling paySuccess here keeps the toast and
                // finish on the handler's thread.
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
