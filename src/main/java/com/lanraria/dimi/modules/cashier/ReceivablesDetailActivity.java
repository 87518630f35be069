/*
 * Shows a payment result screen built from its launching intent. It shows either a web page in an
 * embedded WebView or plain text, and its back button closes the activity.
 */
package com.lanraria.dimi.modules.cashier;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;

/**
 * 收款结果：有 "url" 时打开该页面（标题 "title"），否则显示 "content"
 */
public class ReceivablesDetailActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.top_back)
    private ImageView mTopBack;
    @ViewInject(R.id.top_title)
    private TextView mTopTitle;
    @ViewInject(R.id.r_d_webview)
    private WebView mWebView;
    @ViewInject(R.id.r_d_content)
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables_detail);
        // Fills the @ViewInject fields from the layout just set; initView uses them, so this must
        // come after setContentView.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mTopBack.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        mTopTitle.setText(title != null ? title : "收款");
        String url = getIntent().getStringExtra("url");
        // A url extra wins even when content is also present; the unused view is set to GONE so it
        // takes no space.
        if (url != null) {
            mContent.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        } else {
            mWebView.setVisibility(View.GONE);
            mContent.setText(getIntent().getStringExtra("content"));
        }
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
