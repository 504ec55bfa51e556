/*
 * Shows one web page chosen by whoever started the activity, with the title and address taken from
 * static AppValue fields instead of the intent.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

/**
 * 网页: opens AppValue.webUrl under the title AppValue.webTitle, both set by the caller.
 */
@KActivity(R.layout.screens_web)
public class WebActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_web)
    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(AppValue.webTitle);
        mWeb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.loadUrl(AppValue.webUrl);
    }
}
