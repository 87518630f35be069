/*
 * Shows one news article: onCreate binds the views, sets the title bar and calls getDetail at
 * once. getDetail posts the newsId extra to the news-detail endpoint; the typed callback receives
 * an AdvisoryDetailBean and, on code 0 with data present, fills the title and date text and
 * renders the article body as HTML in the WebView, otherwise it shows the response message as a
 * toast.
 */
package com.lanraria.dimi.modules.advisory;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.bean.AdvisoryDetailBean;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.util.MathExtend;
import com.lanraria.dimi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情，需要 "newsId"
 */
public class AdvisoryDetailActivity extends ActivitySupport implements View.OnClickListener {

    @ViewInject(R.id.top_back)
    private ImageView mBackImage;
    @ViewInject(R.id.top_title)
    private TextView mTittle;
    @ViewInject(R.id.a_d_title)
    private TextView mNewsTitle;
    @ViewInject(R.id.a_d_time)
    private TextView mNewsTime;
    @ViewInject(R.id.a_d_webview)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        // Injection must come before getDetail, whose callback writes to the injected views.
        ViewUtils.inject(this);
        mTittle.setText("资讯详情");
        mBackImage.setOnClickListener(this);
        getDetail();
    }

    private void getDetail() {
        Map<String, String> map = new HashMap<>();
        // A missing extra puts null into the map under newsId.
        map.put("newsId", getIntent().getStringExtra("newsId"));
        OkHttpUtils.postAsyn("https://www.shop.example/app/news/newsdetail.do", map, new HttpCallback<AdvisoryDetailBean>(this, getProgressDialog()) {
            @Override
            public void onSuccess(AdvisoryDetailBean response) {
                super.onSuccess(response);
                // Both checks are needed: a code 0 response with no data would otherwise throw at
                // getData().getTitle(); any other code, or null data, goes to the toast branch.
                if (response.getCode() == 0 && response.getData() != null) {
                    mNewsTitle.setText(response.getData().getTitle());
                    mNewsTime.setText(response.getData().getAddDate());
                    // The body first passes through MathExtend.getNewContent; loadDataWithBaseURL
                    // then renders it as UTF-8 HTML, resolving relative links and image paths
                    // against the fixed base URL, with null as the history URL.
                    mWebView.loadDataWithBaseURL("https://www.cardnews.example/", MathExtend.getNewContent(response.getData().getContent()), "text/html", "utf-8", null);
                } else {
                    // Reached both for a non-zero code and for code 0 with null data, so the toast
                    // text comes from the response in either case.
                    ToastUtil.showToast(context, response.getMsg());
                }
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
}
