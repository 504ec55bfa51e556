package com.cqxb.yecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentetor.activity.OrderActivity;

/**
 * 启动页: leads to the bottom-tab main screen. A push opens it too while nobody is logged in.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, OrderActivity.class));
        finish();
    }
}
