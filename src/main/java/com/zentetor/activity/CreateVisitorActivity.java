/*
 * Collects a visitor's phone, car licence, remark, count and hours and posts them to the pass
 * service. Both submit buttons run the same checks: a valid phone first, then a non-empty count.
 * They differ only in the type value sent, "0" or "1". On success the fields are cleared,
 * AppValue.fish is set to 1 and the screen closes.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.VisitorBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @描述 ：添加访客
 */
@KActivity(R.layout.activity_create_visitor)
public class CreateVisitorActivity extends Activity {
    @KBind(R.id.visitor_phone)
    private EditText mVisitorPhone;
    @KBind(R.id.visitor_text)
    private EditText mVisitorText;
    /**
     * Required before submitting and sent as totalCount.
     */
    @KBind(R.id.editText_cs)
    private EditText editText_cs;
    /**
     * Sent as hours with no check, so it may be empty.
     */
    @KBind(R.id.editText_xs)
    private EditText editText_xs;
    @KBind(R.id.card_num)
    private EditText mCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
    }


    private void initView() {
        mVisitorText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mVisitorText.setSingleLine(false);
        mVisitorText.setHorizontallyScrolling(false);
    }

    @KListener(R.id.visitor_post_but)
    private void visitor_post_butOnClick() {
        // The phone is checked before the count, so a bad phone shows its message even when the
        // count is also empty.
        if (isMobileNO(mVisitorPhone.getText().toString())) {
            if (!editText_cs.getText().toString().equals("")) {
                postData("0");

            } else {
                Utils.showOkDialog(this, getResources().getString(R.string.property_content_sycs));
            }

        } else {
            Utils.showOkDialog(this, getResources().getString(R.string.ToastUtils_zqsjh));
        }

    }

    /**
     * Same checks as the other button, but sends type "1".
     */
    @KListener(R.id.tv_code_but)
    private void tv_code_butOnClick() {
        if (isMobileNO(mVisitorPhone.getText().toString())) {
            if (!editText_cs.getText().toString().equals("")) {
                postData("1");

            } else {
                Utils.showOkDialog(this, getResources().getString(R.string.property_content_sycs));
            }

        } else {
            Utils.showOkDialog(this, getResources().getString(R.string.ToastUtils_zqsjh));
        }
    }

    /**
     * @ 提交内容
     */
    private void postData(String type) {
        // Every user field is URL-encoded; the type is appended as given. The reply is read from
        // the "post" bundle entry.
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/pass/add", "passMobile=" + encodeParam(mVisitorPhone.getText().toString()) + "&carLicense=" + encodeParam(mCardNum.getText().toString())
                + "&remark=" + encodeParam(mVisitorText.getText().toString()) + "&totalCount=" + encodeParam(editText_cs.getText().toString())+"&hours="+encodeParam(editText_xs.getText().toString())+ "&type=" + type, new Handler(msg -> {
            Utils.exitLoad();
            VisitorBean ltb = Json.toObject(msg.getData().getString("post"), VisitorBean.class);
            if (ltb == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }

            if (!ltb.isSuccess()) {
                Utils.showOkDialog(this, ltb.getMessage());
                return false;
            }
            // The fields are cleared before the shared flag is set and the screen closes.
            mVisitorPhone.setText("");
            mCardNum.setText("");
            mVisitorText.setText("");
            editText_cs.setText("");
            editText_xs.setText("");
            AppValue.fish = 1;
            finish();
            return false;
        }));

    }

    /**
     * The whole string must be 11 digits: first 1, second 1 to 9, then nine more. "12345678901"
     * passes; "10345678901" fails on the second digit, and a leading "+" fails.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return mobiles.matches("[1][1-9]\\d{9}");
    }

    /**
     * Encodes as UTF-8 form data, so "a b" becomes "a+b"; the raw value is returned only if the
     * charset is rejected.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


}
