/*
 * Shows each line item of one order as an evaluation row, collects a star rating, text and photos
 * per row, and submits all rows in one JSON request. onCreate reads the order id, builds the list
 * and fetches the order detail. On success each item gets an empty photo list, five stars and
 * empty text, and a second request asks for one attachment root id per item. The adapter reports
 * edits through mListener, which writes them back into dataList. Photo picks travel through the
 * picker with the row index as request code, so results, uploads and deletes all find their row by
 * that index.
 */
package com.lanraria.dimi.modules.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.BaseBeanParam;
import com.lanraria.dimi.bean.EvaParam;
import com.lanraria.dimi.bean.EvaSubmitParam;
import com.lanraria.dimi.bean.Filepath;
import com.lanraria.dimi.bean.ImageBean;
import com.lanraria.dimi.bean.ImageBeanParam;
import com.lanraria.dimi.bean.OrderDetailBean;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.imageloader.GlideImageLoader;
import com.lanraria.dimi.modules.order.adapter.EvaluateAdapter;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.CheckInputFormat;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.util.UploadImgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateProductActivity extends ActivitySupport implements
        View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;

    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.ep_recycler)
    private NRecyclerView mRecyclerView;

    @ViewInject(R.id.top_right_tv)
    private TextView mTopRightTv;

    /**
     * Rows shown by the adapter; this same list object is handed to EvaluateAdapter, so it is
     * filled in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<OrderDetailBean.DataBean.ThOrderDetailListBean> dataList;
    private EvaluateAdapter mAdapter;
    private String orderId;
    private String custId;

    private CheckInputFormat checkInputFormat;
    /**
     * Entries for the photo source dialog in id@label form; showSelectDialogs branches on an id of
     * "1" or "2".
     */
    private ArrayList<String> photoData;
    /**
     * Attachment root ids from getAttachroothId, in server order; index i serves row i both when
     * uploading photos and when submitting. While it is empty, uploads and evaluations send ""
     * instead.
     */
    private List<String> attachRootId;
    /**
     * Seller customer id taken from the order detail and sent as sellerCustId for every row.
     */
    private String saleCustId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_product);
        ViewUtils.inject(this);

        dataList = new ArrayList<>();
        photoData = new ArrayList<>();
        attachRootId = new ArrayList<>();

        checkInputFormat = CheckInputFormat.getInstance(this);

        // The caller must put the order id under the key "OrderId"; every request this screen
        // makes is built around it.
        orderId = getIntent().getStringExtra("OrderId");
        // initView runs first so mAdapter exists before getOrderlist's callback calls
        // notifyDataSetChanged.
        initView();
        initData();
        initImagePicker();
    }

    private void initView() {
        mTittle.setText("商品评价");

        mTopRightTv.setVisibility(View.VISIBLE);
        mTopRightTv.setText("评价");
        mTopRightTv.setTextColor(context.getResources().getColor(R.color.colorAccent));

        mBackImage.setOnClickListener(this);
        mTopRightTv.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The list holds one order's items only, so pull-to-refresh and load-more are turned off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        // mListener is a field initializer, so it is already assigned when onCreate reaches this
        // line.
        mAdapter = new EvaluateAdapter(this, dataList, mListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        getOrderlist();
    }


    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // The digit before @ is the id handed back on click: 1 starts the picker for the camera, 2
        // for the album.
        photoData.add("1@拍照");
        photoData.add("2@相册");
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // Single mode means each pick returns one image, which onActivityResult reads as
        // images.get(0).
        imagePicker.setMultiMode(false);
    }


    /**
     * 获取订单详情
     */

    private void getOrderlist() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);

        OkHttpUtils.postAsyn(Constant.MYORDERDETAIL, map, new HttpCallback<OrderDetailBean>(this) {

            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);

                // Only a zero code with at least one line item fills the list; a zero code with no
                // items falls to the else branch and toasts the server message.
                if (orderDetailBean.getCode() == 0 && orderDetailBean.getData().getThOrderDetailList().size() != 0) {
                    custId = orderDetailBean.getData().getCustId();
                    saleCustId = orderDetailBean.getData().getSaleCustId();
                    for (int i = 0; i < orderDetailBean.getData().getThOrderDetailList().size(); i++) {
                        OrderDetailBean.DataBean.ThOrderDetailListBean item = orderDetailBean.getData().getThOrderDetailList().get(i);
                        // Each item gets its own empty photo list so onActivityResult and
                        // uploadeImg can append to it without null checks.
                        item.setmFilePathList(new ArrayList<Filepath>());  //把图片集合填充数据

                        // Default is five stars, which submit doubles, so an untouched row sends
                        // totalAmount 10.
                        item.setmEvaStar(5);
                        item.setmEvaContent("");
                        dataList.add(item);
                    }
                    // Asks for as many root ids as there are rows, e.g. three items send num=3.
                    getAttachroothId(dataList.size());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(EvaluateProductActivity.this, orderDetailBean.getMsg());
                }
            }
        });

    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_tv:

                // Builds one EvaParam per row and aborts the whole submit at the first row with
                // empty text or text refused by isNoEmoji, so nothing is sent unless every row
                // passes.
                List<EvaParam> evaList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {

                    if (dataList.get(i).getmEvaContent().equals("")) {
                        ToastUtil.showToast(this, "请输入评价内容！");
                        return;
                    } else {
                        if (!checkInputFormat.isNoEmoji(dataList.get(i).getmEvaContent())) {
                            return;
                        }
                    }

                    EvaParam param = new EvaParam();
                    param.setOrderId(orderId);
                    param.setBuyerCustId(custId);
                    param.setSellerCustId(saleCustId);
                    param.setProductId(dataList.get(i).getProductId());
                    // Star count times two, e.g. four stars give totalAmount 8.
                    param.setTotalAmount(dataList.get(i).getmEvaStar() * 2);
                    param.setBuyerDesc(dataList.get(i).getmEvaContent());
                    // With no root ids received every row sends an empty attachId; otherwise row i
                    // uses id i.
                    param.setAttachId(attachRootId.size() == 0 ? "" : attachRootId.get(i));
                    evaList.add(param);
                }

                EvaSubmitParam evaSubmitParam = new EvaSubmitParam();
                evaSubmitParam.setProductEvaluateList(evaList);
                evaSubmitParam.setOrderId(orderId);
                toEva(evaSubmitParam);

                break;
        }

    }

    private void toEva(EvaSubmitParam evaSubmitParam) {

        // The whole submission goes as one Gson JSON string rather than a key-value map.
        OkHttpUtils.postAync(Constant.AppToEva, new Gson().toJson(evaSubmitParam), new HttpCallback<BaseBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);

                if (baseBean.getCode() == 0) {
                    ToastUtil.showToast(EvaluateProductActivity.this, "评价成功！");
                    // Result code 200 is set only here, after a successful submit; the back icon
                    // finishes without it.
                    setResult(200);
                    finish();
                } else {
                    ToastUtil.showToast(EvaluateProductActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 申请一个唯一的附件编号，参数   附件编号的个数
     *
     * @param size
     */

    private void getAttachroothId(int size) {
        Map<String, String> map = new HashMap<>();
        map.put("num", size + "");
        OkHttpUtils.postAsyn(Constant.AppAttachrootIds, map, new HttpCallback<ImageBeanParam>(this) {
            @Override
            public void onSuccess(ImageBeanParam imageBeanParam) {
                super.onSuccess(imageBeanParam);

                if (imageBeanParam.getCode() == 0) {
                    // Appends the ids, keeping the order the server returned, which fixes which
                    // row each id belongs to.
                    attachRootId.addAll(imageBeanParam.getData());
                } else {
                    ToastUtil.showToast(EvaluateProductActivity.this, imageBeanParam.getMsg());
                }
            }
        });
    }


    /**
     * 选择图片来源
     */

    private void showSelectDialogs(final int code) {
        // code is the row index; it becomes the request code so onActivityResult can route the
        // picked image back to that row.
        ListDialog listDialog = new ListDialog(this, new ListDialog.DialogItemClickListener() {
            @Override
            public void onItemClik(int position, String id, String text, int sign) {
                if (id.equals("1")) {
                    // Id 1 is the camera entry; it starts the same picker with the "TAKE" extra
                    // set to true.
                    startActivityForResult(new Intent(EvaluateProductActivity.this, ImageGridActivity.class).putExtra("TAKE", true), code);
                } else if (id.equals("2")) {
                    startActivityForResult(new Intent(EvaluateProductActivity.this, ImageGridActivity.class), code);
                }
            }
        }, photoData, 0);

        listDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result code is checked; the request code is then used directly as the
        // row index chosen in showSelectDialogs.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                Log.e("22222====", images.get(0).path);
                // The photo is appended before uploading so it shows at once; uploadeImg later
                // fills in its file id or removes it, always working on the last entry of the row.
                dataList.get(requestCode).getmFilePathList().add(new Filepath(images.get(0).path));
                mAdapter.notifyDataSetChanged();
                uploadeImg(requestCode, images.get(0).path);
            }
        }
    }

    /**
     * 图片上传
     *
     * @param row
     */
    private void uploadeImg(final int row, String path) {
        // Root id for this row, or "" if the id request has not succeeded yet.
        String rootId = attachRootId.size() == 0 ? "" : attachRootId.get(row);

        List<File> files = new ArrayList<>();
        // Uploads the file that UploadImgUtil.getSmallFile returns for the path, not the path's
        // own file.
        files.add(UploadImgUtil.getSmallFile(path));

        Map<String, String> params = new HashMap<>();
        params.put("attachRootId", rootId);
        OkHttpUtils.postAsynFiles(Constant.AJAXADDATTACH, "file", files, params, new HttpCallback<BaseBeanParam>(this, getProgressDialog()) {
            @Override
            public void onSuccess(BaseBeanParam baseBeanParam) {
                super.onSuccess(baseBeanParam);

                if (baseBeanParam.getCode() == 0) {

                    List<Filepath> mFilePathList = dataList.get(row).getmFilePathList();
                    // The server's file id goes onto the last photo of the row, the one appended
                    // in onActivityResult; removeAttach needs it to delete.
                    mFilePathList.get(mFilePathList.size() - 1).setFileId(baseBeanParam.getData());

                } else {
                    ToastUtil.showToast(EvaluateProductActivity.this, baseBeanParam.getMsg());
                    List<Filepath> mFilePathList = dataList.get(row).getmFilePathList();
                    // On a non-zero code the photo shown ahead of the upload is taken back out and
                    // the list redrawn.
                    mFilePathList.remove(mFilePathList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // Network failures take back the same last photo as a rejected upload does.
                ToastUtil.showToast(EvaluateProductActivity.this, "上传失败！");

                List<Filepath> mFilePathList = dataList.get(row).getmFilePathList();
                mFilePathList.remove(mFilePathList.size() - 1);
                mAdapter.notifyDataSetChanged();

                Log.e("上传失败", "上传失败");
            }
        });
    }

    /**
     * 删除图片
     *
     * @param position
     */

    private void removeAttach(int row, int position) {

        // Kept final so the callback can use it; the photo is removed locally only after the
        // server confirms the delete.
        final List<Filepath> mFilePathList = dataList.get(row).getmFilePathList();
        Map<String, String> map = new HashMap<>();
        // File id set by uploadeImg on a successful upload.
        map.put("fileId", mFilePathList.get(position).getFileId());

        OkHttpUtils.postAsyn(Constant.REMOVEFILE, map, new HttpCallback<ImageBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ImageBean imageBean) {
                super.onSuccess(imageBean);

                if (imageBean.getCode() == 0) {
                    mFilePathList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(EvaluateProductActivity.this, imageBean.getMsg());
                }

            }
        });
    }

    /**
     * Rating and text edits go straight into the matching dataList row, while photo actions go to
     * the source dialog and removeAttach.
     */
    private EvaluateAdapter.ItemClickListener mListener = new EvaluateAdapter.ItemClickListener() {
        @Override
        public void onRatingClick(int position, int star) {
            // Stored as reported by the adapter; submit doubles it.
            dataList.get(position).setmEvaStar(star);
        }

        @Override
        public void onInputChange(int position, String input) {
            //得到输入的评价内容
            dataList.get(position).setmEvaContent(input);
        }

        @Override
        public void showSelectDialog(int position) {
            showSelectDialogs(position);
        }

        @Override
        public void deleteImg(int row, int position) {
            removeAttach(row, position);
        }
    };
}
