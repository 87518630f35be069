/*
 * Shows shipment tracking for one order inside a WebView. onCreate reads the carrier and tracking
 * number extras from the launching intent. initView then sets the title, back button and WebView,
 * and loads an external tracking page whose query string is built from those two values. The
 * title-bar back button closes the screen.
 */
package com.lanraria.dimi.modules.order.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.util.webutil.AllWebChromeClient;
import com.lanraria.dimi.util.webutil.AllWebViewClient;

/**
 * 物流详情
 */
public class LogisticsDetailActivity extends ActivitySupport implements View.OnClickListener {
    @ViewInject(R.id.a_progressbar)
    private ProgressBar bar;
    @ViewInject(R.id.a_webview)
    private WebView mWebView;
    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;

    String number, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        // Injection must follow setContentView so the annotated fields can be found in the
        // inflated layout, and it must precede initView, which uses those fields.
        ViewUtils.inject(this);
        // These keys match the extras OrderDetailActivity puts when its logistics button is
        // tapped; an absent extra gives null.
        number = getIntent().getStringExtra("LogisticsNu");
        name = getIntent().getStringExtra("LogisticsCom");
        initView();
    }

    private void initView() {
        mTittle.setText(R.string.l_detail);
        mBackImage.setOnClickListener(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //打开页面时， 自适应屏幕
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //设置WebView默认的缩放比例
        mWebView.setInitialScale(1);
        mWebView.setWebViewClient(new AllWebViewClient());
        mWebView.setWebChromeClient(new AllWebChromeClient(bar));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // name fills type and number fills postid, concatenated as they are; a null extra becomes
        // the text null in the query.
        String url = "https://m.kuaidi100.com/index_all.html?type=" + name + "&postid=" + number + "#result ";
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }
}
