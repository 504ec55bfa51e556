/*
 * Menu screen with two buttons. Repair opens HouseKeepActivity and complaint opens
 * ComplaintActivity.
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
 * 报修投诉: leads to a new repair or a new complaint.
 */
@KActivity(R.layout.screens_sales_home)
public class SalesHomeActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_sales_home);
    }

    @KListener(R.id.screens_repair)
    private void repairOnClick() {
        // This screen does not finish, so going back from either form returns here.
        startActivity(new Intent(this, HouseKeepActivity.class));
    }

    @KListener(R.id.screens_complaint)
    private void complaintOnClick() {
        // Same pattern as repair: the complaint form opens on top and back returns to this menu.
        startActivity(new Intent(this, ComplaintActivity.class));
    }
}
