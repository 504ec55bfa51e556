package com.zentetor.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wdcnys.R;

/**
 * 监控画面 of a type-0 camera (extras DevID, username, password, type, zptype). The camera's
 * stream SDK is not available here, so the screen names the device over an empty view.
 */
public class MainYuvShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_yuv_show);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.screens_title)).setText(getIntent().getStringExtra("DevID"));
    }
}
