/*
 * Starts the scanner for a result tagged with REQUEST_CODE. When the scanner returns result type
 * 1, it opens ChargeActivity with the scanned string as chargingId and closes itself. The monthly
 * button opens MonthlyChargeActivity and leaves this screen open.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cqxb.yecall.CustomZxingActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.wdcnys.R;

/**
 * 扫码充电: the scanned code of a charging pile opens ChargeActivity on that pile
 * ("chargingId"); monthly charging is bought from here too.
 */
@KActivity(R.layout.screens_scan_charge)
public class ScanChargeActivity extends Activity {
    /**
     * Tags the scan request so onActivityResult can ignore results of any other request.
     */
    private static final int REQUEST_CODE = 111;
    @KBind(R.id.screens_title)
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_scan_charge);
    }

    @KListener(R.id.screens_scan)
    private void scanOnClick() {
        startActivityForResult(new Intent(this, CustomZxingActivity.class), REQUEST_CODE);
    }

    @KListener(R.id.screens_monthly)
    private void monthlyOnClick() {
        startActivity(new Intent(this, MonthlyChargeActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code or no data intent are ignored. Result types other than
        // 1 also do nothing and leave this screen open.
        if (requestCode != REQUEST_CODE || data == null) return;
        if (data.getIntExtra("result_type", 0) == 1) {
            startActivity(new Intent(this, ChargeActivity.class).putExtra("chargingId", data.getStringExtra("result_string")));
            // Finishing means going back from the charge screen skips this scan screen.
            finish();
        }
    }
}
