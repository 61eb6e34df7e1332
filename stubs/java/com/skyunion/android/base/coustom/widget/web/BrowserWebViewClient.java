/*
 * Stand-in for the maker's base library, written from the app's callers: the WebViewClient of the
 * app's web pages. The given view (may be null) shows while a page loads.
 */
package com.skyunion.android.base.coustom.widget.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebViewClient extends WebViewClient {
    private final View loadingView;

    public BrowserWebViewClient(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
