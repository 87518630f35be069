/*
 * Mirrors a WebView's loading progress in a ProgressBar.
 */
package com.lanraria.dimi.util.webutil;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 用进度条显示网页加载进度
 */
public class AllWebChromeClient extends WebChromeClient {
    private ProgressBar bar;

    public AllWebChromeClient(ProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        bar.setProgress(newProgress);
        // The bar shows while progress is below 100. Once a page reaches 100, the bar is removed
        // from layout, not just hidden.
        bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
