/*
 * Shows a paged product promotion list that the user can refresh, extend and share from.
 * Pull-to-refresh resets to page 1 and load-more advances the page counter before posting the same
 * list request. Each result is appended to the list that the adapter also holds. Tapping a row
 * opens ProductDetailActivity with its productId. Share first fetches the product's attachments
 * into shareList, then, once storage permission is held, passes their full URLs to
 * ImageUtils.WXImgsShare. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy so that a BaseBean event with code 2 can close it.
 */
package com.lanraria.dimi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nrecyclerview.NRecyclerView;
import com.github.nrecyclerview.interfaces.LoadingListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.adapter.ProductPromotionListAdapter;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.BaseBean;
import com.lanraria.dimi.bean.ProductListParam;
import com.lanraria.dimi.bean.ProductParam;
import com.lanraria.dimi.bean.ShareInfoBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.ImageUtils;
import com.lanraria.dimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProductPromotionListActivity extends ActivitySupport implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    @ViewInject(R.id.pl_recycler_view)
    private NRecyclerView mRecyclerView;
    private ProductPromotionListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place and
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<ProductParam> mDataList = new ArrayList<>();

    /**
     * One-based page number sent as "start". Load-more increments it before the request, and every
     * failure path decrements it again (never below 1), so the next attempt asks for the same
     * page.
     */
    private int Start = 1;
    private int PageSize = 10;
    @SuppressWarnings("FieldCanBeLocal")
    private ProductPromotionListAdapter.ItemClickListener mListener = new ProductPromotionListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            String productId = mDataList.get(position).getProductId();
            Intent intent = new Intent(ProductPromotionListActivity.this, ProductDetailActivity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }

        @Override
        public void share(int position) {
            // Sharing does not use the row's own data; it asks the detail endpoint for the
            // attachment list first.
            getImageList(mDataList.get(position).getProductId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        mTittle.setText("商品推广");
        mBackImage.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ProductPromotionListAdapter(ProductPromotionListActivity.this, mDataList, mListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initData();
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                Start++;
                getDataList();
            }
        });
        mRecyclerView.refresh();


    }

    /**
     * Clearing and notifying before the request removes stale rows immediately, and
     * setNoMore(false) re-enables load-more after an earlier end of list.
     */
    private void initData() {
        Start = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(false);
        getDataList();
    }

    /**
     * Runs on the main thread for every BaseBean posted to the default bus; only code 2 has an
     * effect, and it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpPager(BaseBean bean) {
        if (bean.getCode() == 2) {
            finish();
        }
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(Start));
        params.put("pageSize", String.valueOf(PageSize));
        OkHttpUtils.postAsyn("https://www.shop.example/app/product/productlist.do", params, new HttpCallback<ProductListParam>(getContext(), getProgressDialog()) {
            @Override
            public void onSuccess(ProductListParam databean) {
                super.onSuccess(databean);
                // One callback serves both refresh and load-more, so both loading indicators are
                // stopped whichever one started the request.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (databean.getCode() == 0) {
                    if (databean.getData().getPageList() != null) {
                        int totalCount = databean.getData().getTotalCount();

                        mDataList.addAll(databean.getData().getPageList());
                        mAdapter.notifyDataSetChanged();
                        // End-of-list test on the cumulative count: with totalCount 25 and
                        // PageSize 10, page 2 gives 20 < 25 so loading continues, and page 3 gives
                        // 30 ≥ 25 so load-more is turned off.
                        if (totalCount <= Start * PageSize) {
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        // A null page list is treated as the end of the data rather than as an
                        // error.
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ToastUtil.showToast(ProductPromotionListActivity.this, databean.getMsg());
                    // On a server error the page counter is rolled back, but page 1 stays at 1.
                    if (Start > 1) {
                        Start--;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (Start > 1) {
                    Start--;
                }
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }


    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0x01;


    private void getImageList(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        OkHttpUtils.postAsyn("https://www.shop.example/app/product/productdetail.do", params, new HttpCallback<ShareInfoBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(ShareInfoBean databean) {
                super.onSuccess(databean);
                if (databean.getCode() == 0) {
                  // Kept in a field because choicePhotoWrapper takes no arguments and may be
                  // re-run by EasyPermissions after the user grants permission.
                  shareList = databean.getData().getAttachs();
                  choicePhotoWrapper();
                } else {
                    ToastUtil.showToast(ProductPromotionListActivity.this.context, databean.getMsg());
                }
            }
        });
    }

    /**
     * Turns each attachment's relative filePath into an absolute URL by prefixing the site root.
     * An empty list yields an empty URL list, which is still passed on to the share call.
     */
    private void getSavePhoto(List<ShareInfoBean.DataBean.AttachsBean>list){
        List<String>urlList=new ArrayList<>();
        for (int i = 0; i <list.size() ; i++) {
            String url="https://www.shop.example/"+list.get(i).getFilePath();
            urlList.add(url);
        }
        ImageUtils.WXImgsShare(ProductPromotionListActivity.this,"禾谷生活商品",urlList);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private List<ShareInfoBean.DataBean.AttachsBean> shareList;

    /**
     * If permission is missing, it is requested; after a grant, EasyPermissions calls this method
     * again, and the second call takes the first branch using the stored shareList.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showProgressDialog();
            getSavePhoto(shareList);
        } else {
            EasyPermissions.requestPermissions(this, "分享需要权限", REQUEST_CODE_PERMISSION_PHOTO_PICKER, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // re-invocation; without it, sharing would stop after the permission prompt.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A denial is ignored, so the share simply does not happen and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
