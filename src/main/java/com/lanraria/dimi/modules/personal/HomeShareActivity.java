/*
 * Shows advert images fetched with adCode "1001" in an auto-scrolling card carousel. Any one of
 * them can be shared to WeChat, WeChat Moments, QQ or QZone through the Umeng SDK, saved to the
 * gallery, or copied as a referral link. The confirm button checks that data loaded and requests
 * storage permission before opening the share dialog. It also stops the carousel timer. The share
 * listener restarts the timer once a share succeeds, fails or is cancelled. Every share and save
 * action reads the item at the carousel's current index from the shared data list.
 */
package com.lanraria.dimi.modules.personal;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.bean.HomeBean;
import com.lanraria.dimi.bean.HomeBeanList;
import com.lanraria.dimi.config.Constant;
import com.lanraria.dimi.dialog.DialogShare;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ImageUtils;
import com.lanraria.dimi.util.ToastUtil;
import com.lanraria.dimi.view.ImagesCardViewScroll;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeShareActivity extends ActivitySupport implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.image_scroll)
    private ImagesCardViewScroll mImagesScroll;
    @ViewInject(R.id.home_bg_pager_point)
    private LinearLayout mSharePoint;
    @ViewInject(R.id.s_confirm)
    private TextView SConfiem;
    /**
     * Filled once by getHome. The dialog actions and share() index into it by
     * mImagesScroll.getCurIndex().
     */
    private List<HomeBeanList> data = new ArrayList<>();
    private DialogShare dialog;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private int position = 0;
    /**
     * Each platform button delegates to share() with its platform. Save and copy refuse to act
     * while no adverts are loaded.
     */
    private DialogShare.ShareItemClickListener listener = new DialogShare.ShareItemClickListener() {
        @Override
        public void WXQClick() {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        @Override
        public void WXClick() {
            share(SHARE_MEDIA.WEIXIN);
        }

        @Override
        public void QQZClick() {
            share(SHARE_MEDIA.QZONE);
        }

        @Override
        public void QQClick() {
            share(SHARE_MEDIA.QQ);
        }

        @Override
        public void onSave() {
            if (data == null || data.size() == 0) {
                ToastUtil.showToast(HomeShareActivity.this, "暂时没有数据不能保存");
                dialog.dismiss();
                return;
            }
            getSavePhoto();
        }

        @Override
        public void onCopy() {
            if (data == null || data.size() == 0) {
                ToastUtil.showToast(HomeShareActivity.this, "暂时没有数据不能复制");
                dialog.dismiss();
                return;
            }
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The referral link carries the signed-in user's phone as refereephone, the same form
            // share() builds for the login page.
            cmb.setText("https://www.shop.example/static/mi/login.html?refereephone=" + ApplicationData.mCustomer.getUserPhone());
            ToastUtil.showToast(HomeShareActivity.this, "复制成功，可以发给朋友们了");
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_share);
        ViewUtils.inject(this);
        // The request is posted before initView. Its callback arrives asynchronously and only
        // touches the carousel and data.
        getHome();
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.h_share);
        mBackImage.setOnClickListener(this);
        SConfiem.setOnClickListener(this);
        mImagesScroll.setPageMargin(20);
    }

    private void getHome() {
        Map<String, String> map = new HashMap<>();
        map.put("adCode", "1001");
        OkHttpUtils.postAsyn("https://www.shop.example/app/adver/queryadvbyadcode.do", map, new HttpCallback<HomeBean>(HomeShareActivity.this, getProgressDialog()) {
            @Override
            public void onSuccess(HomeBean homeBean) {
                super.onSuccess(homeBean);
                if (homeBean.getData() != null) {
                    // Appended rather than replaced; getHome runs once per onCreate.
                    data.addAll(homeBean.getData());
                    ininViewPagerData(data);
                } else {
                    ToastUtil.showToast(HomeShareActivity.this, homeBean.getMsg());
                }
            }
        });

    }

    /**
     * 初始化轮播的数据
     */
    private void ininViewPagerData(List<HomeBeanList> lists) {
        // The carousel receives only the file paths, in the same order as data, so its current
        // index lines up with data.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            list.add(lists.get(i).getFilePath());
        }
        // Starts auto-scrolling every 3000 ms, drawing one dot per item into mSharePoint.
        mImagesScroll.start(this, list, 3000, mSharePoint, R.layout.ad_bottom_item, R.id.ad_item_v, R.mipmap.dot_on, R.mipmap.dot_off);
        // A single image needs no page indicator, so the dots are shown only for two or more
        // items.
        if (lists.size() > 1) {
            mSharePoint.setVisibility(View.VISIBLE);
        } else {
            mSharePoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.s_confirm:
                if (data == null || data.size() == 0) {
                    ToastUtil.showToast(HomeShareActivity.this, "暂时没有数据不能分享");
                    return;
                }
                choicePhotoWrapper();
                // Pauses scrolling so the current index, and with it the shared item, stays fixed
                // while the dialog is open.
                mImagesScroll.stopTimer();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for the Umeng SDK to receive results returned by the platform apps.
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
        UMShareAPI.get(this).release();
    }

    /**
     * EasyPermissions calls this method again after the permission is granted, which then opens
     * the dialog. That is why onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openShare();
        } else {
            EasyPermissions.requestPermissions(this, "分享需要权限", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Success, error and cancel each close the dialog and restart the carousel paused in onClick.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override

        public void onStart(SHARE_MEDIA platform) {

            Log.e("onStart=====", "onStart" + platform);

        }


        @Override

        public void onResult(SHARE_MEDIA platform) {

            Log.e("onResult=====", "platform" + platform);

            Toast.makeText(HomeShareActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            mImagesScroll.startTimer();
        }


        @Override

        public void onError(SHARE_MEDIA platform, Throwable t) {

            Log.e("onError=====", "throw:" + t.getMessage());
            Toast.makeText(HomeShareActivity.this, " 分享失败啦" + t.toString(), Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.e("onError=====", "throw:" + t.getMessage());
            }
            dialog.dismiss();
            mImagesScroll.startTimer();
        }


        @Override

        public void onCancel(SHARE_MEDIA platform) {

            Log.e("onCancel=====", "onCancel:" + platform);
            dialog.dismiss();
            mImagesScroll.startTimer();
        }

    };


    private void openShare() {
        dialog = new DialogShare(HomeShareActivity.this, listener);
        dialog.show();
    }

    /**
     * Glide's get() blocks, so the image is fetched off the main thread. Only the gallery save and
     * the dialog dismissal are posted back with runOnUiThread.
     */
    private void getSavePhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the current advert at 500×500 with centre-crop, prefixing Constant.URL
                    // to the stored file path.
                    final Bitmap myBitmap = Glide.with(HomeShareActivity.this).load(Constant.URL + data.get(mImagesScroll.getCurIndex()).getFilePath())
                            .asBitmap()
                            .centerCrop()
                            .into(500, 500) // Width and height
                            .get();
                    Log.d("sevaImage", "onClick: " + myBitmap.getByteCount());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtils.saveImageToGallerys(HomeShareActivity.this, myBitmap);
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Any load failure prints the trace and closes the dialog without saving.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }).start();
    }


    /**
     * Builds a web share card from the current advert's title, image and link, with a fixed
     * description.
     */
    private void share(SHARE_MEDIA share_media) {
        //分享的标题
        String mTitle = data.get(mImagesScroll.getCurIndex()).getAdvTitle();
        //分享的图片
        UMImage image = new UMImage(context, Constant.URL + data.get(mImagesScroll.getCurIndex()).getFilePath());
        //分享的链接
        String url = data.get(mImagesScroll.getCurIndex()).getAdvUrl();
        // Only the exact login page link gets the sharer's phone appended as refereephone. Any
        // other advert link is shared unchanged.
        if (url.equals("https://www.shop.example/static/mi/login.html")) {
            url = "https://www.shop.example/static/mi/login.html?refereephone=" + ApplicationData.mCustomer.getUserPhone();
        } else {
            url = data.get(mImagesScroll.getCurIndex()).getAdvUrl();
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(mTitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription("欢迎注册粴米生活");//描述
        new ShareAction(HomeShareActivity.this).setPlatform(share_media)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only denials for the storage request show the hint; other request codes are ignored.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER)
            Toast.makeText(this, "您拒绝了分享所需要的相关权限!\n您可以去设置里去修改", Toast.LENGTH_SHORT).show();
    }
}
