/*
 * Builds and drives a dialog anchored to the bottom of the screen, where the buyer picks one value
 * per product attribute and a quantity, then buys or adds to the cart. The constructor keeps
 * references to the caller's attribute names, per-attribute tag lists and two selection maps. It
 * reads price, stock, image and whether SKUs exist from the product detail. Each tag pick updates
 * the shared maps and rebuilds the selection label; once every row in the map is chosen, it
 * fetches that combination's price and stock, and every change is reported to
 * ShopDeialPresenterCallBack. showDialog must run before closeDialog or any click handling,
 * because it creates the dialog and every view field.
 */
package com.lanraria.dimi.ui.activity.sku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.bean.SkuInfo;
import com.lanraria.dimi.dialog.LoadingDialog;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对接商品数据，产品规格
 */
@SuppressLint("UseSparseArrays")
public class CcommodityPresenter implements CcommodityPresenterInf, View.OnClickListener {
    private Activity mActivity;
    private Dialog dialog;
    /**
     * A new dialog is made on each showDialog call; closeDialog dismisses whichever one was made
     * last.
     */
    public Dialog mBottomSheetDialog;
    private View contentView;
    private TextView mSkuPrice;
    private TextView mSkuStock;
    private TextView mSkuChoose;
    private ImageView mSkuImage;
    private Button mSkuSure;
    private Button mSkuAdd;
    private Button mSkuReduce;
    private EditText mSkuEdit;
    private LinearLayout mAllSku;
    private ImageView mSkuDimiss;
    ShopDeialPresenterCallBack callBack;
    /**
     * Quantity text that lasts across openings of the dialog, so reopening it shows the last value
     * set by the plus or minus buttons.
     */
    private String editNum = "1";
    private String mProductPrice = "", mStockNum = "", mFilePath = "";
    /**
     * Sku筛选之后
     */
    private String chooseSkuName = "";
    /**
     * 所有SKU的数据初始化---->TabName
     */
    private ArrayList<String> mSkuNameData = new ArrayList<>();
    /**
     * 所有SKU的可选属性数据
     */
    private ArrayList<ArrayList<TagInfo>> mSkuChooseData = new ArrayList<>();
    /**
     * 选择的sku及其属性的Id
     */
    private LinkedHashMap<Integer, String> mChooseSkuMap = new LinkedHashMap<>();
    /**
     * 选择的sku及其属性的名称
     */
    private LinkedHashMap<Integer, String> mChooseSkuMapName = new LinkedHashMap<>();
    /**
     * 商品详情
     */
    private ProductDetailInfo mDetailData;
    /**
     * 是否有SKU
     */
    private boolean hasSku;
    /**
     * True only when no entry of mChooseSkuMap holds "-1"; set by tag picks and checked by the
     * confirm button.
     */
    private boolean hasChooseAll;
    private ScrollView mScrollView;
    /**
     * Type passed to showDialog and handed back unchanged to addCarOrGoPay.
     */
    private int mSureType = 0;

    public CcommodityPresenter(final Activity mActivity, ShopDeialPresenterCallBack shopDeial, ArrayList<String> mSkuDataName,
                               ArrayList<ArrayList<TagInfo>> mSkuChooseData, ProductDetailInfo mDetailData,
                               LinkedHashMap<Integer, String> mChooseSkuMap, LinkedHashMap<Integer, String> mChooseSkuMapName,
                               String chooseSkuName) {
        this.mActivity = mActivity;
        callBack = shopDeial;
        // The lists and maps are stored by reference, so selections made here are seen by the
        // caller that passed them.
        this.mSkuNameData = mSkuDataName;
        this.mSkuChooseData = mSkuChooseData;
        this.mDetailData = mDetailData;
        this.mChooseSkuMap = mChooseSkuMap;
        this.mChooseSkuMapName = mChooseSkuMapName;
        this.chooseSkuName = chooseSkuName;
        mStockNum = mDetailData.data.num;
        mProductPrice = mDetailData.data.productPrice;
        if (mDetailData.data.attachs != null && mDetailData.data.attachs.size() != 0) {
            mFilePath = mDetailData.data.attachs.get(0).filePath;
        }
        // SKUs exist only when productSkuList is non-null and non-empty; without them the
        // selection label is hidden and confirm skips the all-chosen check.
        hasSku = mDetailData.data.productSkuList == null || mDetailData.data.productSkuList.size() == 0 ? false : true;
    }

    @SuppressLint("InflateParams")
    @Override
    public void showDialog(int type) {
        mSureType = type;
        mBottomSheetDialog = new Dialog(mActivity, R.style.SkuDialog);
        /*填充对话框的布局*/
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_by_shop, null);
        /*将布局设置给Dialog*/
        mBottomSheetDialog.setContentView(contentView);
        /*获取Dialog所在的窗体*/
        Window dialogWindow = mBottomSheetDialog.getWindow();
        /*设置Dialog从窗体底部弹出*/
        dialogWindow.setGravity(Gravity.BOTTOM);
        /*获得窗体的属性*/
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mBottomSheetDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        /*价格*/
        mSkuPrice = (TextView) contentView.findViewById(R.id.s_sku_price);
        // Price is rounded to two places for display, the same way getStock shows SKU prices.
        String price = MathExtend.round(mProductPrice, 2);
        mSkuPrice.setText("￥" + price);
        /*库存*/
        mSkuStock = (TextView) contentView.findViewById(R.id.s_sku_stock);
        mSkuStock.setText("库存 " + mStockNum);
        /*图片*/
        mSkuImage = (ImageView) contentView.findViewById(R.id.s_sku_image);
        // The image path is appended to a fixed base address, and disk caching is off for this
        // load.
        Glide.with(mActivity).load("https://www.mall.example/" + mFilePath).error(R.drawable.default_image).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.NONE).into(mSkuImage);
        /*选择相关*/
        mSkuChoose = (TextView) contentView.findViewById(R.id.s_sku_choose);
        if (!hasSku) {
            mSkuChoose.setVisibility(View.INVISIBLE);
        } else {
            mSkuChoose.setText(chooseSkuName);
        }
        /*确定*/
        mSkuSure = (Button) contentView.findViewById(R.id.s_sku_sure);
        mSkuSure.setOnClickListener(this);
        /*加减*/
        mSkuAdd = (Button) contentView.findViewById(R.id.s_sku_add);
        mSkuReduce = (Button) contentView.findViewById(R.id.s_sku_reduce);
        mSkuAdd.setOnClickListener(this);
        mSkuReduce.setOnClickListener(this);
        /*数量*/
        mSkuEdit = (EditText) contentView.findViewById(R.id.s_sku_edit);
        mSkuEdit.setText(editNum);
        /*关闭*/
        mSkuDimiss = (ImageView) contentView.findViewById(R.id.s_sku_dimiss);
        mSkuDimiss.setOnClickListener(this);
        mAllSku = (LinearLayout) contentView.findViewById(R.id.s_sku_listview_show);
        // One row per attribute name; mSkuChooseData needs at least as many entries as
        // mSkuNameData, since row i uses its i-th list.
        for (int i = 0; i < mSkuNameData.size(); i++) {
            View header = LayoutInflater.from(mActivity).inflate(R.layout.activity_pro_sku_item, null);
            TextView mSkuName = (TextView) header.findViewById(R.id.s_sku_name);
            mSkuName.setText(mSkuNameData.get(i));
            FlowTagLayout tagLayout = (FlowTagLayout) header.findViewById(R.id.s_sku_choose_two);
            final ProperyTagAdapter adapter = new ProperyTagAdapter(mActivity, mSkuChooseData.get(i));
            tagLayout.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            /*单选*/
            tagLayout.setTagCheckedMode(1);
            tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int prePosition, String id, String name, Boolean ischeck) {
                    // prePosition is the map key; an empty selection means the value was cleared,
                    // so the row is marked "-1" with an empty name.
                    if (selectedList.isEmpty()) {
                        mChooseSkuMap.put(prePosition, "-1");
                        mChooseSkuMapName.put(prePosition, "");
                    } else {
                        mChooseSkuMap.put(prePosition, id);
                        mChooseSkuMapName.put(prePosition, name);
                    }
                    chooseSkuName = "请选择 ";
                    hasChooseAll = true;
                    // Only rows present in the map are checked, so a row the caller never put into
                    // mChooseSkuMap does not count as missing; each key must be a valid index into
                    // mSkuNameData. Each missing row's name is added to the prompt; e.g. colour
                    // picked and size "-1" gives the prompt followed by the size name.
                    for (Map.Entry<Integer, String> entry : mChooseSkuMap.entrySet()) {
                        int key = entry.getKey();
                        String values = entry.getValue();
                        if (values.equals("-1")) {
                            hasChooseAll = false;
                            chooseSkuName += mSkuNameData.get(key) + " ";
                        }
                    }
                    // With every row chosen, the prompt is replaced by the picked names in quotes,
                    // in map insertion order; e.g. Red and XL give the selected prefix followed by
                    // "Red" "XL" and a trailing space.
                    if (hasChooseAll) {
                        chooseSkuName = "已选: ";
                        Iterator iter = mChooseSkuMapName.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String val = (String) entry.getValue();
                            chooseSkuName += "\"" + val + "\" ";
                        }
                    }
                    // Price and stock are fetched only when the full combination is chosen and the
                    // event's ischeck flag is true.
                    if (hasChooseAll && ischeck) {
                        getStock();
                    }
                    mSkuChoose.setText(chooseSkuName);
                    // The caller is told on every pick, complete or not, with the label, the flag
                    // and the joined id string.
                    callBack.changeChooseSku(chooseSkuName, hasChooseAll, getSkuId());
                }
            });
            mAllSku.addView(header);
        }
        mScrollView = (ScrollView) contentView.findViewById(R.id.c_scrollview_show);
        mScrollView.smoothScrollTo(0, 0);
        /*开启dialog*/
        mBottomSheetDialog.show();
    }

    /**
     * Requires showDialog to have run first; before that the dialog field is null.
     */
    public void closeDialog() {
        mBottomSheetDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_sku_dimiss:
                closeDialog();
                break;
            case R.id.s_sku_add:
                // An empty field counts as 0, so plus gives 1; the new value goes to both the
                // field and the caller.
                int mNum1 = Integer.valueOf(mSkuEdit.getText().length() > 0 ? mSkuEdit.getText().toString() : "0");
                mNum1++;
                editNum = String.valueOf(mNum1);
                mSkuEdit.setText(editNum);
                callBack.changeNum(editNum);
                break;
            case R.id.s_sku_reduce:
                int mNum = Integer.valueOf(mSkuEdit.getText().length() > 0 ? mSkuEdit.getText().toString() : "1");
                // Minus never goes below 1; an empty field counts as 1 and stays 1, while 3
                // becomes 2.
                mNum = mNum > 1 ? mNum - 1 : mNum;
                editNum = String.valueOf(mNum);
                mSkuEdit.setText(editNum);
                callBack.changeNum(editNum);
                break;
            case R.id.s_sku_sure:
                /*立即购买或者是加入购物车*/
                callBack.changeNum(mSkuEdit.getText().toString());
                // Products with SKUs need every attribute chosen; products without them go
                // straight through.
                if (hasSku) {
                    if (hasChooseAll) {
                        callBack.addCarOrGoPay(mSureType);
                    } else {
                        ToastUtil.showToast(mActivity, "请选择商品属性");
                    }
                } else {
                    callBack.addCarOrGoPay(mSureType);
                }
                break;
        }
    }

    /**
     * 根据选择的SKU获取价格和库存
     */
    private void getStock() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", mDetailData.data.productId);
        params.put("attrListId", getSkuId());
        OkHttpUtils.postAsyn("https://www.mall.example/app/product/getproductskuattrlist.do", params, new HttpCallback<SkuInfo>(mActivity, getProgressDialog()) {
            @Override
            public void onSuccess(SkuInfo result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // A success with no data shows price 0.00 and stock 0, and reports an empty
                    // SKU id.
                    String id = "";
                    if (result.data != null) {
                        mProductPrice = result.data.skuPrice;
                        mStockNum = result.data.skuNum;
                        id = result.data.id;
                    }else {
                        mProductPrice = "0.00";
                        mStockNum = "0";
                    }
                    String price = MathExtend.round(mProductPrice, 2);
                    mSkuPrice.setText("￥" + price);
                    mSkuStock.setText("库存 " + mStockNum);
                    // The label is passed without the selected prefix and the quotes; e.g. the
                    // prefix followed by "Red" "XL" becomes " Red XL " with its spaces kept.
                    callBack.changePrice(price, id, mStockNum, chooseSkuName.replace("已选:", "").replace("\"", ""));
                } else {
                    ToastUtil.showToast(mActivity, result.getMsg());
                }
            }
        });
    }

    private String getSkuId() {
        // Joins the map values in insertion order with "@" after each one, unselected "-1" values
        // included; e.g. {0:"12",1:"34"} gives "12@34@", and an empty map gives an empty string.
        String skuId = "";
        Iterator iter = mChooseSkuMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            skuId += (String) entry.getValue() + "@";
        }
        return skuId;
    }

    public Dialog getProgressDialog() {
        // The loading dialog is built on first use and reused for every SKU request.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(mActivity, "载入中...");
        }
        return dialog;
    }

}
