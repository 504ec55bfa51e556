/*
 * Confirmation screen with two exits. The orders button opens SingleQTqueryActivity and closes
 * this screen. The shop button only closes it.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.wdcnys.R;

/**
 * 交易成功: after a paid shop order; leads to the order list or back to shopping.
 */
@KActivity(R.layout.screens_qt_success)
public class QTSuccessJYActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_qt_success);
    }

    @KListener(R.id.screens_orders)
    private void ordersOnClick() {
        startActivity(new Intent(this, SingleQTqueryActivity.class));
        // Finishing after the start keeps this screen off the back stack, so going back from the
        // order list skips it.
        finish();
    }

    @KListener(R.id.screens_shop)
    private void shopOnClick() {
        finish();
    }
}
