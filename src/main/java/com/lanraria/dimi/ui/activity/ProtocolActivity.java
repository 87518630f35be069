/*
 * Shows the membership registration agreement, reached from the register screen's terms link, as a
 * web page in a WebView with zoom enabled. The back button finishes the activity.
 */
package com.lanraria.dimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

public class ProtocolActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.process_webview)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ViewUtils.inject(this);
        initView();

    }

    private void initView() {
        mTittle.setText("禾谷会员注册协议");
        mBackImage.setOnClickListener(this);

        // Wide viewport combined with overview mode scales the page to fit the screen width at
        // first. Single-column layout and built-in zoom controls keep the text readable when the
        // user zooms.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // The page is loaded from the server each time the screen opens.
        mWebView.loadUrl("https://www.shop.example/static/mi/agreement.html");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

        }
    }
}
