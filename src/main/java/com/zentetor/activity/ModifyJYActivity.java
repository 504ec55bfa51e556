/*
 * Reads the trade from AppValue.tradingsJLBean into the title, price and phone fields, and hides
 * the type selector. Save sends an update with the encoded fields, while delete sends only the
 * tradingId. Both go through post, which on success sets AppValue.fish to 1, shows a toast and
 * closes. A server refusal shows its message in a dialog, and an unparsed reply shows the network
 * error dialog.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseJYJL;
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
 * 修改交易: edits or deletes the owner's trade in AppValue.tradingsJLBean; the record list reloads
 * on return (AppValue.fish).
 */
@KActivity(R.layout.screens_trade_form)
public class ModifyJYActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_name)
    private EditText mName;
    @KBind(R.id.screens_price)
    private EditText mPrice;
    @KBind(R.id.screens_phone)
    private EditText mPhone;
    /**
     * Used only for the starting values and the tradingId; edits are sent to the server and never
     * written back into this object.
     */
    private BaseJYJL.DataBean.TradingsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        findViewById(R.id.screens_type).setVisibility(View.GONE);
        mTitle.setText(R.string.screens_modify_trade);
        // AppValue.tradingsJLBean must be set before this screen opens, or the getters below throw
        // on null.
        bean = AppValue.tradingsJLBean;
        mName.setText(bean.getTitle());
        mPrice.setText(bean.getPrice());
        mPhone.setText(bean.getPhone());
    }

    @KListener(R.id.screens_save)
    private void saveOnClick() {
        // Only the title is required; an empty price or phone is sent as an empty value.
        if (mName.getText().toString().trim().isEmpty()) {
            Utils.showOkDialog(this, getResources().getString(R.string.screens_need_title));
            return;
        }
        // The fields string starts with "&" because post appends it after the id, for example
        // "tradingId=7&title=a&price=5&phone=".
        post("update", "&title=" + enc(mName.getText().toString().trim()) + "&price=" + enc(mPrice.getText().toString().trim())
                + "&phone=" + enc(mPhone.getText().toString().trim()), R.string.screens_saved);
    }

    @KListener(R.id.screens_delete)
    private void deleteOnClick() {
        post("delete", "", R.string.screens_deleted);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void post(String action, String fields, int done) {
        Utils.showLoad(this);
        // action picks the endpoint, either update or delete. A delete body is just
        // "tradingId=<id>".
        Client.sendPost("http://app.community.example/community/api/trading/" + action, "tradingId=" + bean.getTradingId() + fields, new Handler(msg -> {
            Utils.exitLoad();
            BaseOK ok = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (ok == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!ok.isSuccess()) {
                Utils.showOkDialog(this, ok.getMessage());
                return false;
            }
            // Setting fish to 1 tells the record list to reload when it comes back into view.
            AppValue.fish = 1;
            ToastUtils.showToast(this, getResources().getString(done));
            finish();
            return false;
        }));
    }
}
