/*
 * Shows the registration agreement page in a WebView with JavaScript on, caching off and zoom
 * controls, and hides the base title bar in favour of the layout's own back row. The web client
 * shows a loading indicator when each page starts and removes it when the page finishes; the
 * chrome client keeps the default behaviour.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseTitleActivity;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

public class RegistAgreementActivity extends BaseTitleActivity {
    private RelativeLayout mRlss;
    private TextView mTitle_text;
    private ImageView mBack_but;
    private RelativeLayout mRe_01;
    private WebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_agreement);
        setTitleVisiable(View.GONE);
        findViewById(R.id.re_01).setOnClickListener((v) -> {
            finish();
        });
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        webView = findViewById(R.id.webView);

        String url0 = "http://service.example/agreement.html";
        webView.loadUrl(url0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts as the object "android"; on these API levels
            // only methods marked @JavascriptInterface are reachable, and on older ones the
            // interface is not added at all.
            webView.addJavascriptInterface(this, "android");
        }
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page is fetched fresh each time
        // it opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//显示缩放控件
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start shows the indicator, and onPageFinished removes it, so each
            // navigation inside the page also shows and clears it.
            Utils.showLoad(RegistAgreementActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so links clicked in the page open inside this WebView
            // rather than in another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Utils.exitLoad();
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // Left empty, so load progress is not shown beyond the indicator the web client controls.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}
