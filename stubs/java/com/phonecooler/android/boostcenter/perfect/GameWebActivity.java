/*
 * Stand-in for the game centre library's page host (the library cannot be had): it plays a web
 * game by loading the game's page in a WebView. Leaving it marks on_h5game_exit, which the app
 * reads on its next start to invite the user back to the game centre.
 */
package com.phonecooler.android.boostcenter.perfect;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skyunion.android.base.utils.SPHelper;

public class GameWebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        SPHelper.getInstance().putBoolean("on_h5game_exit", true);
        super.finish();
    }
}
