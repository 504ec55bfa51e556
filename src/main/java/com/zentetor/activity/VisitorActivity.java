/*
 * Collects a visitor pass request (phone, car licence, remark, use count and hours) and posts it
 * to the server as a URL-encoded form body. The submit button and the code button run the same two
 * checks and then call postData, which differ only in the type value sent: "0" for submit and "1"
 * for the code button. On success the form is cleared, a toast is shown and VisitorInfoActivityTab
 * is opened. A reply that can't be parsed shows the network error dialog, and a parsed failure
 * shows the server's message.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.VisitorBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@KActivity(R.layout.activity_visitor)
public class VisitorActivity extends Activity {

    @KBind(R.id.tv_code)
    private TextView tv_code;
    @KBind(R.id.card_num)
    private EditText mCardNum;
    @KBind(R.id.visitor_text)
    private EditText mVisitorText;
    @KBind(R.id.visitor_phone)
    private EditText mVisitorPhone;
    /**
     * Sent as totalCount. It must be non-empty before either button posts.
     */
    @KBind(R.id.editText_cs)
    private EditText editText_cs;
    /**
     * Sent as hours. Neither button checks it, so an empty field is posted as an empty value.
     */
    @KBind(R.id.editText_xs)
    private EditText editText_xs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls methods on the bound mVisitorText.
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the list screen directly, without posting anything.
        findViewById(R.id.menu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VisitorActivity.this, VisitorInfoActivityTab.class));
            }
        });
        initView();
    }

    private void initView(){
        // Multi-line text input, together with turning off single-line mode and horizontal
        // scrolling, lets a long remark wrap onto new lines instead of scrolling sideways.
        mVisitorText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mVisitorText.setSingleLine(false);
        mVisitorText.setHorizontallyScrolling(false);
    }

    @KListener(R.id.visitor_post_but)
    private void visitor_post_butOnClick(){
        // The phone is checked first and the count second, and each failure returns at once, so
        // the user sees only the first problem.
        if(!isMobileNO(mVisitorPhone.getText().toString())){//验证手机号
            Utils.showOkDialog(this,getResources().getString(R.string.ToastUtils_zqsjh));
            return;
        }
        if(editText_cs.getText().toString().equals("")){
            Utils.showOkDialog(this,getResources().getString(R.string.property_content_sycs));
            return;
        }
        postData("0");
    }

    @KListener(R.id.tv_code)
    private void tv_codeOnClick(){//生成二维码
        if(!isMobileNO(mVisitorPhone.getText().toString())){//验证手机号
            Utils.showOkDialog(this,getResources().getString(R.string.ToastUtils_zqsjh));
            return;
        }
        if(editText_cs.getText().toString().equals("")){
            Utils.showOkDialog(this,getResources().getString(R.string.property_content_sycs));
            return;
        }
        // Same checks as the submit button. Only the type value sent differs.
        postData("1");
    }

    /**
     * Each name=value pair is passed through encodeParam before being joined with '&', so spaces
     * or '&' typed into a field can't break the body. The Handler is created here on the UI
     * thread, so its callback runs there and may update the views.
     */
    private void postData(String type){
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/pass/add", "passMobile=" + encodeParam(mVisitorPhone.getText().toString()) + "&carLicense=" + encodeParam(mCardNum.getText().toString()) +
                "&remark=" + encodeParam(mVisitorText.getText().toString()) + "&totalCount=" + encodeParam(editText_cs.getText().toString())+"&hours="+encodeParam(editText_xs.getText().toString())+"&type="+encodeParam(type), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The loading dialog is closed before the reply is looked at, so it goes away on
                // every outcome.
                Utils.exitLoad();
                String text = msg.getData().getString("post");
                // A missing or unparsable reply gives null here, which is handled as a network
                // error.
                VisitorBean typeBean = Json.toObject(text, VisitorBean.class);
                if (null == typeBean) {
                    Utils.showNetErrorDialog(VisitorActivity.this);
                } else {
                    if (!typeBean.isSuccess()) {
                        Utils.showOkDialog(VisitorActivity.this, typeBean.getMessage());
                    } else {
                        // Fields are cleared only on success, so after a failure the user can
                        // correct the input and retry without retyping it.
                        mVisitorPhone.setText("");
                        mCardNum.setText("");
                        mVisitorText.setText("");
                        editText_cs.setText("");
                        editText_xs.setText("");
                        ToastUtils.showToast(VisitorActivity.this,getResources().getString(R.string.property_content_tjok));
                        startActivity(new Intent(VisitorActivity.this,VisitorInfoActivityTab.class));
                    }
                }
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        }));


    }

    /**
     * String.valueOf turns a null into the text "null" before encoding, and form encoding maps "a
     * b&c" to "a+b%26c". Every Java platform must support UTF-8, so the catch is not expected to
     * run; it rethrows unchecked so callers need no try block.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 手机号验证
     * @param mobiles 被验证的手机号
     * @return 是否为手机号
     */
    public static boolean isMobileNO(String mobiles){
        // matches() tests the whole string: a '1', then a digit from 1 to 9, then nine more
        // digits, 11 in all. For example, "13812345678" passes; "10812345678" fails on its second
        // digit, and a 10-digit "1381234567" fails on length.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("[1][1-9]\\d{9}");
    }


}
