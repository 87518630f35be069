/*
 * Holds one tab page of the product detail and shows one HTML text section in a WebView.
 * getInstance places the page index and the text in the fragment's arguments, and keeps the pager
 * in a static field. onCreateView registers its layout under that index, then loads the text.
 */
package com.lanraria.dimi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.FragmentSupport;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.view.CustomViewPager;

public class PropertyFragment extends FragmentSupport {

    @ViewInject(R.id.p_d_e_webview)
    private WebView mWebView;

    /**
     * Static, so every instance shares the pager from the most recent getInstance call.
     */
    private static CustomViewPager mViewPager;

    public static Fragment getInstance(int position, CustomViewPager viewPager, String introduce) {
        PropertyFragment.mViewPager = viewPager;
        Fragment mFragment = new PropertyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putString("introduce", introduce);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private View layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_property, container, false);
        ViewUtils.inject(this, layout);
        // Registers this page's root view with the pager under its index, read back from the
        // arguments.
        mViewPager.setObjectForPosition(layout, getArguments().getInt("index"));
        initData(getArguments().getString("introduce"));
        return layout;
    }

    private void initData (String introduce) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);      //设置显示大小自适应屏幕
        webSettings.setUseWideViewPort(true);
        // The text passes through MathExtend.getNewContent before loading. The site root serves as
        // base URL, so relative paths in the HTML resolve against it.
        mWebView.loadDataWithBaseURL("https://www.mall.example/", MathExtend.getNewContent(introduce), "text/html", "utf-8", null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) layout.getParent()).removeView(layout);
    }
}
