/*
 * Lets the user ask to return or exchange items from one order, with refund totals, a reason, a
 * remark and photo attachments. On creation it reads the order id from the launching intent, then
 * asks the server for the order's lines and for an attachment root id. Row callbacks from
 * ApplyAdapter change which lines are checked and how many of each are sent back, and each change
 * re-runs mathMoney to refresh the amount and points. Photos are uploaded as soon as they are
 * picked and are deleted on the server before they leave the grid. Submit checks the inputs, sends
 * the checked lines as JSON, and on success returns result code 200 and finishes.
 */
package com.lanraria.dimi.modules.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.UploadImageAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.BaseBeanParam;
import com.lanraria.dimi.bean.Filepath;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.bean.jsonBean;
import com.lanraria.dimi.bean.productListbean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.DialogModifyBuyNum;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.imageloader.GlideImageLoader;
import com.lanraria.dimi.modules.order.adapter.ApplyAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UploadImgUtil;
import com.lanraria.dimi.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退换货申请
 * */

public class ApplyReturnGoodsActivity extends ActivitySupport implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.ll_cos)
    private RadioGroup mRgType;
    @ViewInject(R.id.order_recycler_view)
    private NRecyclerView mRecyclerView;
    @ViewInject(R.id.re_monery)
    private TextView mMoery;
    @ViewInject(R.id.re_xiaomi)
    private TextView mXiMi;
    @ViewInject(R.id.submit)
    private TextView mSubmit;
    @ViewInject(R.id.input_comments_suggestions)
    private EditText mInputComments;
    @ViewInject(R.id.tv_num)
    private TextView mTvNum;

    @ViewInject(R.id.order_img)
    private MyGridView mGdUpLoadView;
    @ViewInject(R.id.line)
    private LinearLayout mlinear;
    @ViewInject(R.id.se_reason)
    private TextView mReason;
    private CheckInputFormat checkInputFormat;
    private String orderId;
    private ApplyAdapter mAdapter;
    private UploadImageAdapter mUpLoadeAdapter;
    /**
     * Shared with ApplyAdapter. Each line's returnEditNum starts at its full purchased quantity
     * when the order arrives.
     */
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> dataList = new ArrayList<>();

    /**
     * Request type sent on submit: 3 while the exchange button is checked, 2 for return, as set in
     * onCheckedChanged.
     */
    private int type = 3;

    /**
     * Maximum remark length. afterTextChanged shows num minus the current length in mTvNum.
     */
    private int num = 200;
    /**
     * Reason code from the reason dialog's showValue. It stays empty until a reason is chosen, and
     * getSubmit refuses to send while it is empty.
     */
    private String returnRreasonValue = "";
    private String returnReason = "";
    //上传图片
    private ArrayList<Filepath> mFilePathList = new ArrayList<>();
    /**
     * Stays null until getAttachroothid succeeds. It is sent with every photo upload and with the
     * submission.
     */
    private String attachRoothId = null;
    /**
     * Photo-source options for showSelectDialog. Value "1" opens the picker from the camera and
     * "2" opens the album.
     */
    private ArrayList<String> photoData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return);
        // Injection must run first, because every @ViewInject field is null until it does.
        ViewUtils.inject(this);
        initImagePicker();
        checkInputFormat = CheckInputFormat.getInstance(this);
        orderId = getIntent().getStringExtra("OrderId");
        // initView has to create mAdapter before the responses to the requests below arrive, since
        // their callbacks use it.
        initView();
        getOrderlist();
        getAttachroothid();
        inputCommentsSuggestions();
    }

    private void initView() {
        mTittle.setText("申请退换货");
        mBackImage.setOnClickListener(this);
        mReason.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mRgType.setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter = new ApplyAdapter(this, dataList, itemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter draws mFilePathList and reports add and delete taps through callback.
        mUpLoadeAdapter = new UploadImageAdapter(this, mFilePathList, 4, callback);
        mGdUpLoadView.setAdapter(mUpLoadeAdapter);
    }

    /*
     * 初始化图片选择器
     * */
    private void initImagePicker() {
        photoData.add("1@拍照");
        photoData.add("2@相册");
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Single mode means onActivityResult only ever reads the first returned item.
        imagePicker.setMultiMode(false);    //设置单选
    }


    /**
     * Handles taps from ApplyAdapter rows. Each quantity change edits the row's returnEditNum in
     * dataList, redraws the list and recomputes the totals.
     */
    private ApplyAdapter.ItemClickListener itemClickListener = new ApplyAdapter.ItemClickListener() {
        @Override
        public void onBoxClick(int position) {
            // When nothing is checked, the submit button is hidden and the totals are reset to
            // zero instead of being computed.
            if (mAdapter.getIsCheckedList().size() <= 0) {
                mSubmit.setVisibility(View.GONE);
                mMoery.setText("¥0.00");
                mXiMi.setText("0");
            } else {
                mSubmit.setVisibility(View.VISIBLE);
                mathMoney();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddNum(int position) {
            int num = dataList.get(position).getReturnEditNum();
            // The upper bound is the purchased quantity cast to int. For example, with quantity 3
            // and a current count of 3, the tap only shows a toast.
            if (num == (int) dataList.get(position).getQuantity()) {
                ToastUtil.showToast(getContext(), "退换数量不可大于购买的数量!");
            } else {
                num = num + 1;
                dataList.get(position).setReturnEditNum(num);
                mAdapter.notifyDataSetChanged();
                mathMoney();
            }
        }

        @Override
        public void onReduce(int position) {
            int num = dataList.get(position).getReturnEditNum();
            // The count never drops below one, so an unwanted line has to be unchecked rather than
            // set to zero.
            if (num == 1) {
                ToastUtil.showToast(getContext(), "退换数量至少一件！");
            } else {
                num = num - 1;
                dataList.get(position).setReturnEditNum(num);
                mAdapter.notifyDataSetChanged();
                mathMoney();
            }

        }

        @Override
        public void onEditNum(final int position) {
            final DialogModifyBuyNum.Builder builder = new DialogModifyBuyNum.Builder(getContext());
            // The dialog opens showing the current count rounded to zero decimals.
            builder.setNum(MathExtend.round(String.valueOf(dataList.get(position).getReturnEditNum()), 0));
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String num = builder.getInputText();
                    // An empty input or zeros only are rejected before parsing; anything above the
                    // purchased quantity is rejected after.
                    if (!num.matches("0*")) {
                        // The comparison is done as a double against the purchased quantity, so
                        // input 5 against quantity 3.0 is refused.
                        if (Double.parseDouble(num) > dataList.get(position).getQuantity()) {
                            ToastUtil.showToast(getContext(), "退换数量不可大于购买的数量!");
                        } else {
                            dataList.get(position).setReturnEditNum(Integer.parseInt(num));
                            mAdapter.notifyDataSetChanged();
                            mathMoney();
                        }
                    } else {
                        ToastUtil.showToast(getContext(), "退换数量至少一件！");
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    };


    /**
     * Posts orderId to the order-detail endpoint. The returned lines are appended to dataList.
     */
    private void getOrderlist() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpUtils.postAsyn(Constant.MYORDERDETAIL, map, new HttpCallback<OrderDetailBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);
                if (orderDetailBean.getCode() == 0) {
                    if (orderDetailBean.getData().getThOrderDetailList().size() == 0) {
                        ToastUtil.showToast(ApplyReturnGoodsActivity.this, orderDetailBean.getMsg());
                    } else {
                        for (int i = 0; i < orderDetailBean.getData().getThOrderDetailList().size(); i++) {
                            OrderDetailBean.DataBean.ThOrderDetailListBean thOrderDetailListBean = orderDetailBean.getData().getThOrderDetailList().get(i);
                            // Each line defaults to returning its whole quantity, so checking a
                            // line counts all of it until the user changes the number.
                            thOrderDetailListBean.setReturnEditNum((int) thOrderDetailListBean.getQuantity());
                            dataList.add(thOrderDetailListBean);
                        }

                        // The checked map is built only after dataList is filled, so it covers
                        // every row received.
                        mAdapter.initCheckedMap();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(ApplyReturnGoodsActivity.this, orderDetailBean.getMsg());
                }

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Exchange hides mlinear and return shows it. The list is redrawn in both cases.
            case R.id.p_choose_exchange:
                type = 3;
                mAdapter.notifyDataSetChanged();
                mlinear.setVisibility(View.GONE);
                break;
            case R.id.p_choose_return:
                type = 2;
                mAdapter.notifyDataSetChanged();
                mlinear.setVisibility(View.VISIBLE);
                break;
        }
    }


    /*
     * 改变退换货原因
     * */

    private void showDialog() {
        // Entries use the form "code@text". The chosen code and text are kept separately for
        // submission, and the text is also shown in mReason.
        ArrayList<String> list = new ArrayList<>();
        list.add("1@不喜欢");
        list.add("2@商品有破损");
        list.add("3@实际商品和图片上不同");
        list.add("4@大小不符");
        list.add("5@颜色不对");
        list.add("6@其他");
        new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int ItemId, String showValue, String showText, int selectIndex) {
                returnRreasonValue = showValue;
                returnReason = showText;
                mReason.setText(showText);
            }
        }, list, 0).show();
    }

    /*
     * 实时计算钱数
     * */
    private void mathMoney() {
        // Only checked lines count towards the totals.
        List<OrderDetailBean.DataBean.ThOrderDetailListBean> thOrderDetailListBeanList = mAdapter.getIsCheckedList();
        double sumCount = 0.0;
        int sumIntCount = 0;
        double singlePrice;
        int singleIntPrice;
        int singleSumPoint;
        for (int i = 0; i < thOrderDetailListBeanList.size(); i++) {
            double price = thOrderDetailListBeanList.get(i).getPayAmount();
            int size = (int) thOrderDetailListBeanList.get(i).getQuantity();
            // Unit price is payAmount divided by quantity. Unit points use integer division, so
            // any remainder is lost.
            singlePrice = MathExtend.divide(price, size);
            int returnEditNun = thOrderDetailListBeanList.get(i).getReturnEditNum();
            int singlePoint = thOrderDetailListBeanList.get(i).getPoint();
            singleIntPrice = singlePoint / size;
            double singleSumPrice = MathExtend.multiply(returnEditNun, singlePrice);
            singleSumPoint = singleIntPrice * returnEditNun;
            // A line returned in full adds its original payAmount and points, which avoids
            // rounding loss. For example, with payAmount 10.00, quantity 3 and 10 points,
            // returning 3 adds 10.00 and 10 points. Returning 2 adds 2 × (10.00 / 3), about 6.67,
            // and 10 / 3 = 3 points × 2 = 6 points.
            if (size == returnEditNun) {
                sumIntCount = sumIntCount + singlePoint;
                sumCount = sumCount + price;
            } else {
                sumIntCount = sumIntCount + singleSumPoint;
                sumCount = sumCount + singleSumPrice;
            }
        }
        // The money total is rounded to two decimals; the points total is shown as a whole number.
        mMoery.setText("¥" + MathExtend.round((sumCount + ""), 2));
        mXiMi.setText(sumIntCount + "");
    }


    /*
     * 实时校验输入备注信息的个数
     * */
    private void inputCommentsSuggestions() {
        mInputComments.addTextChangedListener(new TextWatcher() {
            // temp holds the text reported by onTextChanged, which afterTextChanged compares
            // against the limit.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int result = num - s.length();
                mTvNum.setText(result + "");
                selectionStart = mInputComments.getSelectionStart();
                selectionEnd = mInputComments.getSelectionEnd();
                // When typing goes over the limit, the character just before the cursor is
                // deleted. For example, a 201st character typed at the end is removed, and setText
                // then fires afterTextChanged again, so the counter shows 0 again after briefly
                // showing -1.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mInputComments.setText(s);
                    // The cursor goes back to where it was, because setText would otherwise move
                    // it.
                    mInputComments.setSelection(tempSelection);
                    ToastUtil.showToast(ApplyReturnGoodsActivity.this, "已经没有可输入的字数了");
                }
            }
        });
    }


    /*
     * 提交数据
     * */
    private void getSubmit() {
        List<jsonBean> beanList = new ArrayList<>();
        // Checks run in this order: a reason is chosen, the remark has no emoji, the remark is not
        // empty. The first one that fails stops submission.
        if (!checkInputFormat.isEmpty(returnRreasonValue, "请选择你退换货的原因")) {
            return;
        }
        if (!checkInputFormat.isNoEmoji(mInputComments.getText().toString()))
            return;
        if (!checkInputFormat.isEmpty(mInputComments.getText().toString(), "请填写您的备注，不得超过200字")) {
            return;
        }
        // This local list holds only the checked lines and hides the field of the same name.
        List<OrderDetailBean.DataBean.ThOrderDetailListBean> dataList = mAdapter.getIsCheckedList();
        for (int i = 0; i < dataList.size(); i++) {
            // Each line is sent as its detail id in string form plus the count chosen for it.
            beanList.add(new jsonBean(String.valueOf(dataList.get(i).getOrdDetailId()), dataList.get(i).getReturnEditNum()));
        }
        // The payload combines the lines, the order id, the request type, the attachment root id,
        // the remark and both forms of the reason, and Gson serializes it to JSON.
        productListbean applyParam = new productListbean(beanList, orderId, type, attachRoothId, mInputComments.getText().toString(), returnRreasonValue, returnReason);
        Gson gson = new Gson();
        String json = gson.toJson(applyParam);
        OkHttpUtils.postAync(Constant.APPLYRETURNORDER, json, new HttpCallback<BaseBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    ToastUtil.showToast(ApplyReturnGoodsActivity.this, "申请成功，请等待客服人员审核！");
                    // Result code 200 tells the calling screen that the request was accepted. On a
                    // nonzero code the screen stays open.
                    setResult(200);
                    finish();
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
            case R.id.submit:
                getSubmit();
                break;
            case R.id.se_reason:
                showDialog();
                break;
        }
    }

    /*获取attachRootId
     * */
    private void getAttachroothid() {
        Map<String, String> map = new HashMap<>();
        // The request has no parameters. A failure is only shown as a toast, and attachRoothId
        // stays null.
        OkHttpUtils.postAsyn(Constant.GETATTACHROOTHID, map, new HttpCallback<ImageBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ImageBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    attachRoothId = bean.getData();
                } else {
                    ToastUtil.showToast(ApplyReturnGoodsActivity.this, bean.getMsg());
                }
            }
        });
    }


    /**
     * The request code passed in comes back to onActivityResult. The "TAKE" extra makes the picker
     * start from the camera.
     */
    private void showSelectDialog(final int code) {
        new ListDialog(ApplyReturnGoodsActivity.this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int ItemId, String showValue, String showText, int selectIndex) {
                if (showValue.equals("1")) {//拍照
                    startActivityForResult(new Intent(ApplyReturnGoodsActivity.this, ImageGridActivity.class).putExtra("TAKE", true), code);
                } else if (showValue.equals("2")) {//相册
                    startActivityForResult(new Intent(ApplyReturnGoodsActivity.this, ImageGridActivity.class), code);

                }
            }
        }, photoData, 0).show();
    }


    private UploadImageAdapter.SelectPicCallBack callback = new UploadImageAdapter.SelectPicCallBack() {
        @Override
        public void addImg() {
            // Request code 200 is the one onActivityResult checks for a picked photo.
            showSelectDialog(200);
        }

        @Override
        public void deleteImg(int p) {
            // The entry is removed from the grid only once the server confirms the deletion.
            removeAttach(p);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result returned for request code 200 is handled. Any other result is left
        // to the superclass.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 200) {//添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                // The entry is added before the upload starts, so its thumbnail appears at once.
                // The callbacks below then act on the last entry.
                mFilePathList.add(new Filepath(images.get(0).path));
                mUpLoadeAdapter.notifyDataSetChanged();
                //上传图片
                List<File> file = new ArrayList<>();
                // The file produced by UploadImgUtil.getSmallFile for the picked path is posted
                // under the form field "file", together with attachRootId.
                file.add(UploadImgUtil.getSmallFile(images.get(0).path));
                Map<String, String> map = new HashMap<>();
                map.put("attachRootId", attachRoothId);
                OkHttpUtils.postAsynFiles(Constant.AJAXADDATTACH, "file", file, map, new HttpCallback<BaseBeanParam>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBeanParam baseBeanParam) {
                        super.onSuccess(baseBeanParam);
                        if (baseBeanParam.getCode() == 0) {
                            // The id returned by the server is stored on the entry, so
                            // removeAttach can later delete that file on the server.
                            mFilePathList.get(mFilePathList.size() - 1).setFileId(baseBeanParam.getData());
                        } else {
                            ToastUtil.showToast(ApplyReturnGoodsActivity.this, baseBeanParam.getMsg());
                            // After a server-side error code the just-added entry is dropped, so
                            // the grid matches what the server holds.
                            mFilePathList.remove(mFilePathList.size() - 1);
                            mUpLoadeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showToast(ApplyReturnGoodsActivity.this, "上传失败！");
                        // After a transport failure the just-added entry is also dropped, and the
                        // failure is logged.
                        mFilePathList.remove(mFilePathList.size() - 1);
                        mUpLoadeAdapter.notifyDataSetChanged();
                        Log.e("上传失败", "上传失败");
                    }
                });
            }
        }
    }

    private void removeAttach(final int position) {
        Map<String, String> map = new HashMap<>();
        // The file is identified by the fileId saved when its upload succeeded.
        map.put("fileId", mFilePathList.get(position).getFileId());
        OkHttpUtils.postAsyn(Constant.REMOVEFILE, map, new HttpCallback<ImageBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ImageBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    mFilePathList.remove(position);
                    mUpLoadeAdapter.notifyDataSetChanged();
                } else {
                    // If the server refuses the deletion, the entry stays in the grid and only the
                    // server's message is shown.
                    ToastUtil.showToast(ApplyReturnGoodsActivity.this, bean.getMsg());
                }
            }
        });

    }
}
