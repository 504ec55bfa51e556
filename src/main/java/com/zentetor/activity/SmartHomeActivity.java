/*
 * Screen declared with the smarthome_item layout through @KActivity; onCreate calls
 * BindClass.bind, then clicking re_01 finishes it, and the @KListener method for rela_jtbj opens
 * AlarmActivity.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KListener;
import com.wdcnys.R;

/**
 * 智能家居
 */
@KActivity(R.layout.smarthome_item)
public class SmartHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }

    @KListener(R.id.rela_jtbj)
    private void rela_jtbjOnClick() {
        startActivity(new Intent(this,AlarmActivity.class));
    }


}
