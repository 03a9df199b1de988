/*
 * Reads WebViewerParams from the intent, shows a WebView built in code as the whole content, and
 * loads the URL.
 */
package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * 通用网页界面：显示 WebViewerParams 中的标题，并加载其中的地址。
 */
public class WebAppCommonViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        WebView webView = new WebView(this);
        setContentView(webView);
        // A null title leaves the Activity's own label in place.
        if (params.getTitle() != null) {
            setTitle(params.getTitle());
        }
        webView.loadUrl(params.getUrl());
    }
}
