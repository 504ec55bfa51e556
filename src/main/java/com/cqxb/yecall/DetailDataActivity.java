/*
 * Splits the "detail" extra at its last comma into the door plate and the phone, and shows each in
 * its own view. Without the extra, both views keep their layout text.
 */
package com.cqxb.yecall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.wdcnys.R;

/**
 * 邻居详细资料: the extra "detail" holds "<door plate>,<phone>".
 */
@KActivity(R.layout.screens_detail_data)
public class DetailDataActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_plate)
    private TextView mPlate;
    @KBind(R.id.screens_phone)
    private TextView mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_detail_data);
        String detail = getIntent().getStringExtra("detail");
        if (detail != null) {
            // The split uses the last comma, so "A,1,555" shows plate "A,1" and phone "555".
            int comma = detail.lastIndexOf(',');
            mPlate.setText(detail.substring(0, comma));
            mPhone.setText(detail.substring(comma + 1));
        }
    }
}
