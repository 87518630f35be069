/*
 * Shows one product's detail pages and lets the user add it to the cart, buy it at once, share it
 * or phone the shop. onCreate binds the views and posts the productId extra to the detail
 * endpoint. On success it builds the tabbed pager and turns the SKU groups into name and tag lists
 * for a CcommodityPresenter, which runs the spec dialog. The presenter reports the chosen
 * quantity, SKU and reserved field back through the ShopDeialPresenterCallBack methods into the m*
 * fields. When the dialog confirms, addCarOrGoPay sends those fields to the cart or quick-buy
 * endpoint.
 */
package com.lanraria.dimi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.ProductDetailPagerAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.bean.QuickBuyBean;
import com.lanraria.dimi.dialog.DialogAdvisoryShare;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.sku.CcommodityPresenter;
import com.lanraria.dimi.ui.activity.sku.ShopDeialPresenterCallBack;
import com.lanraria.dimi.ui.activity.sku.TagInfo;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProductDetailActivity extends ActivitySupport implements View.OnClickListener , ShopDeialPresenterCallBack,EasyPermissions.PermissionCallbacks{
    @ViewInject(R.id.ol_viewpage)
    private ViewPager viewPager;
    @ViewInject(R.id.ol_tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_right)
    private ImageView mShareRe;
    @ViewInject(R.id.p_d_add_cart)
    private TextView mAddCart;
    @ViewInject(R.id.p_d_go_buy)
    private TextView mGoBuy;
    @ViewInject(R.id.p_d_go_cart)
    private TextView mGoCart;
    @ViewInject(R.id.p_d_go_contact)
    private TextView mGoContact;

    private ProductDetailPagerAdapter adapter;

    private ProductDetailInfo mDetailData;  //获取到的详情数据
    /**
     * Quantity sent as stockNum; it starts at "1" and only changeNum updates it.
     */
    private String mBuyNum = "1";
    /**
     * True only when the loaded product has a non-empty productSkuList; it decides whether a SKU
     * must be chosen and sent.
     */
    private boolean hasSku;
    /**
     * Empty until changePrice reports a SKU, so an empty value with hasSku set means no matching
     * SKU has been picked.
     */
    private String mSkuId = "";
    private String mSkuName = "";
    private Boolean mHasChooseAll = false;
    /**
     * Reserved value from changeChooseSku, sent as rsrvStr1 only for SKU products.
     */
    private String rsrvStr1 = "";

    private ArrayList<String> mSkuNameData = new ArrayList<>();   //规格名数据
    private ArrayList<ArrayList<TagInfo>> mSkuChooseData = new ArrayList<>();  //规格值数据
    /**
     * Keyed by SKU group index; getSkuResult seeds each group with "-1" and an empty name, and the
     * same map objects are passed to the presenter.
     */
    private LinkedHashMap<Integer, String> mChooseSkuMap = new LinkedHashMap<>();  //选的规格下标
    private LinkedHashMap<Integer, String> mChooseSkuMapName = new LinkedHashMap<>();  //选的规格名字

    /**
     * Stays null until the detail request succeeds, so dialogShow does nothing before then.
     */
    CcommodityPresenter presenter;
    private DialogAdvisoryShare dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must run before initView, because the @ViewInject fields are null until injection fills
        // them.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mGoBuy.setOnClickListener(this);
        mShareRe.setOnClickListener(this);
        mGoCart.setOnClickListener(this);
        mGoContact.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", getIntent().getStringExtra("productId"));
        OkHttpUtils.postAsyn("https://www.shop.example/app/product/productdetail.do", params,
                new HttpCallback<ProductDetailInfo>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(ProductDetailInfo result) {
                        super.onSuccess(result);
                        // A code of 0 means success; any other code only shows the server message,
                        // so no pager or presenter is built.
                        if (result.getCode() == 0) {
                            mDetailData = result;
                            adapter = new ProductDetailPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            // Keeps up to three pages on each side of the current one alive, so
                            // switching tabs does not rebuild the fragments.
                            viewPager.setOffscreenPageLimit(3);
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            tabLayout.setTabsFromPagerAdapter(adapter);

                            MathExtend.showTabTextAdapteIndicator(tabLayout, context);

                            // Runs after mDetailData is assigned, because getSkuResult reads the
                            // SKU list from that field.
                            getSkuResult(result);
                        } else {
                            ToastUtil.showToast(context, result.getMsg());
                        }
                    }
                });
    }

    //获取规格参数
    public void getSkuResult(ProductDetailInfo data) {
        // A null list and an empty list both count as no SKUs.
        hasSku = mDetailData.data.productSkuList == null || mDetailData.data.productSkuList.size() == 0 ? false : true;
        mSkuNameData.clear();
        mSkuChooseData.clear();
        // Prompt for the dialog; with groups named A and B it becomes "请选择 A B ", and with no SKUs
        // it stays "请选择 ".
        String content = "请选择 ";
        if (hasSku) {
            for (int i = 0; i < data.data.productSkuList.size(); i++) {
                mSkuNameData.add(data.data.productSkuList.get(i).attrName);
                content += data.data.productSkuList.get(i).attrName + " ";
            }
            for (int i = 0; i < data.data.productSkuList.size(); i++) {
                // "-1" marks a group with no value chosen yet.
                mChooseSkuMap.put(i, "-1");
                mChooseSkuMapName.put(i,"");
                ArrayList<TagInfo> list = new ArrayList<>();
                for (int j = 0; j < data.data.productSkuList.get(i).skuAttrList.size(); j++) {
                    // Each tag holds the value text, its id, an unselected flag and the index of
                    // its group, so a tapped tag can be traced back to its group.
                    list.add(new TagInfo(data.data.productSkuList.get(i).skuAttrList.get(j).sdValue,
                            data.data.productSkuList.get(i).skuAttrList.get(j).sdId, false, i));
                }
                mSkuChooseData.add(list);
            }
        }
        // Rebuilt on each call; it gets the live lists and maps, not copies.
        presenter = new CcommodityPresenter(this, this, mSkuNameData, mSkuChooseData, mDetailData, mChooseSkuMap,mChooseSkuMapName, content);
    }

    @Override
    public void onClick(View view) {
        Intent callIntent = null;
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                // Sharing goes through the permission check first; the share dialog only opens
                // once the storage permission is held.
                choicePhotoWrapper();
                break;
            case R.id.p_d_add_cart:
                dialogShow(0);
                break;
            case R.id.p_d_go_buy:
                dialogShow(1);
                break;
            case R.id.p_d_go_cart:
                // Posts code 2 on EventBus and closes this screen; ProductListActivity also
                // finishes on code 2, and the sticky copy stays for any later subscriber.
                EventBus.getDefault().postSticky(new BaseBean(2));
                finish();
                break;
            case R.id.p_d_go_contact:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 000-00000000"));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            default:
                break;
        }
    }

    private void addCart() {
        // With SKUs present, the request is refused until changePrice has set a SKU id.
        if (hasSku && mSkuId.equals("")) {
            ToastUtil.showToast(getApplicationContext(), "无此商品属性！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The product id is sent as stockId; the SKU fields are added only for SKU products.
        params.put("stockId", mDetailData.data.productId);
        params.put("stockNum", mBuyNum);
        if (hasSku) {
            params.put("skuId", mSkuId);
            params.put("rsrvStr1", rsrvStr1);
            params.put("skuName", mSkuName);
        }
        OkHttpUtils.postAsyn("https://www.shop.example/user/app/shoppingcart/addshoppingcart.do", params,
                new HttpCallback<BaseBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(BaseBean result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            // Result code 200 lets the activity that started this one know that an
                            // item went into the cart.
                            setResult(200);
                            presenter.closeDialog();
                            ToastUtil.showToast(context, "加入购物车成功！");
                        } else {
                            ToastUtil.showToast(context, result.getMsg());
                        }
                    }
                });
    }

    private void buyNow() {
        if ( hasSku && mSkuId.equals("")) {
            ToastUtil.showToast(getApplicationContext(), "无此商品属性！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("stockId", mDetailData.data.productId);
        params.put("stockNum", mBuyNum);
        if (hasSku) {
            params.put("skuId", mSkuId);
            params.put("rsrvStr1", rsrvStr1);
            params.put("skuName", mSkuName);
        }

        OkHttpUtils.postAsyn("https://www.shop.example/user/app/shoppingcart/quickbuy.do", params,
                new HttpCallback<QuickBuyBean>(this, getProgressDialog()) {
                    @Override
                    public void onSuccess(QuickBuyBean result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            presenter.closeDialog();
                            Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                            intent.putExtra("tradeId", result.getData());
                            // Opens order confirmation with the trade id returned by quick-buy,
                            // using request code 200.
                            startActivityForResult(intent, 200);
                        } else {
                            ToastUtil.showToast(context, result.getMsg());
                        }
                    }
                });
    }

    //弹窗显示
    public void dialogShow(int type) {
        // The type is passed on to the dialog, which later returns it through addCarOrGoPay.
        if (presenter != null) {
            presenter.showDialog(type);
        }
    }

    public ProductDetailInfo getDetailInfo() {
        return mDetailData;
    }

    @Override
    public void changeChooseSku(String chooseSkuName, boolean isSkuChoose, String rsrvStr1) {
        // chooseSkuName is not stored; only the all-chosen flag and the reserved value are kept.
        this.mHasChooseAll = isSkuChoose;
        this.rsrvStr1 = rsrvStr1;
    }

    @Override
    public void changeNum(String num) {
        this.mBuyNum = num;
    }

    @Override
    public void changePrice(String price, String skuId, String stock, String skuName) {
        // Price and stock are ignored here; only the SKU id and name are kept for the requests.
        this.mSkuId = skuId;
        this.mSkuName = skuName;
    }

    @Override
    public void addCarOrGoPay(int type) {
        // Type 0 comes from the add-to-cart button and any other value from buy-now, matching
        // dialogShow(0) and dialogShow(1).
        if (type == 0) {
            addCart();
        } else {
            buyNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish a share that went through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    private void openShare() {
        dialog = new DialogAdvisoryShare(this, listener);
        dialog.show();
    }

    /**
     * Each button closes the dialog before sharing to its own target; dialog is set in openShare
     * before it is shown, so it is never null here.
     */
    private DialogAdvisoryShare.ShareItemClickListener listener = new DialogAdvisoryShare.ShareItemClickListener() {
        @Override
        public void WXQClick() {
            dialog.dismiss();
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        @Override
        public void WXClick() {
            dialog.dismiss();
            share(SHARE_MEDIA.WEIXIN);
        }

        @Override
        public void QQZClick() {
            dialog.dismiss();
            share(SHARE_MEDIA.QZONE);
        }

        @Override
        public void QQClick() {
            dialog.dismiss();
            share(SHARE_MEDIA.QQ);
        }
    };

    private void share(SHARE_MEDIA medial) {
        UMImage image = new UMImage(context, R.mipmap.ic_launcher);//资源文件
        // The shared link carries the current customer's phone as its referee parameter, with the
        // app icon as its thumbnail.
        UMWeb web = new UMWeb("https://www.shop.example/static/mi/login.html?refereephone=" + ApplicationData.mCustomer.getUserPhone());
        web.setTitle("首页分享管理");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("欢迎注册示例生活");//描述

        // The result comes back through umShareListener, which shows a success or failure toast.
        new ShareAction(ProductDetailActivity.this)
                .setPlatform(medial)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("plat", "platform" + platform);
            Toast.makeText(ProductDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProductDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    // 分享前先确认存储权限，已授权则直接打开分享弹窗
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When the permission is already held the dialog opens at once. Otherwise, after the user
        // grants it, EasyPermissions calls this method again through @AfterPermissionGranted with
        // the same request code.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openShare();
        } else {
            EasyPermissions.requestPermissions(this, "分享需要权限",
                    REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0X01;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial for the share request shows the toast telling the user to change it in
        // settings.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了分享所需要的相关权限!\n您可以去设置里去修改", Toast.LENGTH_SHORT).show();
        }
    }
}
