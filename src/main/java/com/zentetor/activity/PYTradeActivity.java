/*
 * Posts a new trade from a form. The save handler requires a title, maps the checked radio button
 * to a type, and sends the URL-encoded fields. On success it sets AppValue.fish to 1 for screens
 * that check that flag on resume, then closes. On failure it shows a dialog and keeps the form
 * open for another try.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseOK;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发布交易: posts a new neighbour trade of type 1, 2 or 3; the trade lists reload on return
 * (AppValue.fish).
 */
@KActivity(R.layout.screens_trade_form)
public class PYTradeActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_type)
    private RadioGroup mType;
    @KBind(R.id.screens_name)
    private EditText mName;
    @KBind(R.id.screens_price)
    private EditText mPrice;
    @KBind(R.id.screens_phone)
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        // Hides the delete button, since a post that is not yet created has nothing to delete.
        findViewById(R.id.screens_delete).setVisibility(View.GONE);
        mTitle.setText(R.string.screens_publish_trade);
        // Prefills the phone field from AppValue.sipName; the user may still edit it.
        mPhone.setText(AppValue.sipName);
    }

    @KListener(R.id.screens_save)
    private void saveOnClick() {
        String title = mName.getText().toString().trim();
        if (title.isEmpty()) {
            Utils.showOkDialog(this, getResources().getString(R.string.screens_need_title));
            return;
        }
        // Only the type2 and type3 buttons give 2 and 3. Any other id, including -1 when nothing
        // is checked, gives type 1.
        int type = mType.getCheckedRadioButtonId() == R.id.screens_type2 ? 2
                : mType.getCheckedRadioButtonId() == R.id.screens_type3 ? 3 : 1;
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/trading/create", "type=" + type + "&title=" + enc(title)
                + "&price=" + enc(mPrice.getText().toString().trim()) + "&phone=" + enc(mPhone.getText().toString().trim()), new Handler(msg -> {
            // The loading dialog is dismissed before any branch runs, so it also closes on errors.
            Utils.exitLoad();
            BaseOK bean = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            AppValue.fish = 1;
            ToastUtils.showToast(this, getResources().getString(R.string.screens_published));
            finish();
            return false;
        }));
    }

    /**
     * Encodes one form value as UTF-8 so that & or = typed by the user stay inside that field. For
     * example, "a&b" becomes "a%26b". If the encoding is unsupported, it returns the raw string.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
