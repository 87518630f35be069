/*
 * Shows the product description as HTML in a WebView, as one page of ProductDetailActivity. The
 * detail data is taken from the host activity in onAttach. The HTML is loaded lazily the first
 * time the fragment becomes visible after its view is created, and the firstShow flag stops it
 * from loading again.
 */
package com.lanraria.dimi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.bean.ProductDetailInfo;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.util.MathExtend;

public class ProductDetailEnsureFragment extends FragmentSupport {
    @ViewInject(R.id.p_d_e_webview)
    private WebView                mWebView;
    private ProductDetailInfo mData;
    private View                   layout;
    private Boolean firstShow = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a ProductDetailActivity; the detail data is read once, at
        // attach time.
        mData = ((ProductDetailActivity)activity).getDetailInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_product_detail_ensure,container,false);
        ViewUtils.inject(this, layout);
        // Marks the freshly created view as not yet loaded.
        firstShow = true;
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, firstShow is false and mWebView is not injected yet, so no load is
        // attempted then.
        if(isVisibleToUser && firstShow){
            initData();
        }
    }

    private void initData() {
        showProgressDialog();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        //setWideViewPort方法设置webview推荐使用的窗口
        //setLoadWithOverviewMode方法是设置webview加载的页面的模式
        webSettings.setLoadWithOverviewMode(true);// 覆盖
        // The base URL lets relative links and images in the description resolve against the
        // server; the description is passed through getNewContent first.
        mWebView.loadDataWithBaseURL("https://app-server.example/",MathExtend.getNewContent(mData.data.productDesc), "text/html", "utf-8", null);
        firstShow = false;
        closeProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup)layout.getParent()).removeView(layout);
    }
}
