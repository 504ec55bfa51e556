/*
 * Checks that phone and password are not empty, then POSTs them URL-encoded to the login endpoint
 * through Client.sendPost and handles the reply on a Handler. On success, keep copies the owner's
 * fields into AppValue statics and saves the account in SettingInfo, ShareOption and ACache. The
 * screen then posts "Qonline1=1" on EventBus and closes. The phone field is prefilled from the
 * last login, and again from the forgot-password screen's result.
 */
package com.cqxb.yecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.cqxb.until.ACache;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.wdcnys.R;
import com.zentetor.activity.ForgetPwdActivitys;
import com.zentetor.activity.RegistAgreementActivity;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.ShareOption;
import com.zentetor.utlis.Utils;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;

/** Logs the owner in with phone and password and keeps what the other screens read afterwards. */
@KActivity(R.layout.activity_login_app)
public class LoginAppActivity extends Activity {

    /**
     * The reply read by Json.toObject. message is shown on both success and failure, and data is
     * used only when success is true.
     */
    static class Reply {
        boolean success;
        String message;
        Owner data;
    }

    /**
     * Owner's string fields may be null; keep turns each null into "", except balance, which stays
     * a nullable Double.
     */
    static class Owner {
        String token, ownerId, cellId, cellName, roomId, unitNum, roomNum, sipName, sipPass, headImg, integral;
        Double balance;
    }

    @KBind(R.id.login_phone)
    private EditText mPhone;
    @KBind(R.id.login_password)
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Prefills the last saved phone, or "" if nobody has logged in.
        mPhone.setText(SettingInfo.getParams(PreferenceBean.USERACCOUNT, ""));
    }

    @KListener(R.id.re_01)
    private void re_01OnClick() {
        finish();
    }

    @KListener(R.id.login_forget)
    private void login_forgetOnClick() {
        // Request code 1 is what onActivityResult matches to take the phone back.
        startActivityForResult(new Intent(this, ForgetPwdActivitys.class), 1);
    }

    @KListener(R.id.login_agreement)
    private void login_agreementOnClick() {
        startActivity(new Intent(this, RegistAgreementActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful forgot-password result that carries data changes the form: its phone
        // replaces the field, and the password field is emptied.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mPhone.setText(data.getStringExtra("phone"));
            mPassword.setText("");
        }
    }

    @KListener(R.id.login_but)
    private void login_butOnClick() {
        String phone = mPhone.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Only the phone is trimmed, so a password made only of spaces passes this check and is
        // sent as typed.
        if (phone.length() <= 0) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (password.length() <= 0) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        Utils.showLoad(this);
        // Both values are URL-encoded so that & or = inside them cannot break the form body; for
        // example, password a&b is sent as a%26b.
        Client.sendPost("http://app.example/community/api/owner/login", "phone=" + encode(phone) + "&password=" + encode(password), new Handler(msg -> {
            Utils.exitLoad();
            Reply reply = Json.toObject(msg.getData().getString("post"), Reply.class);
            // A null parse result is treated as a network failure and shows the error dialog
            // instead of a message.
            if (reply == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            // A failed login, or a success without owner data, shows the server's message and
            // keeps the screen open.
            if (!reply.success || reply.data == null) {
                ToastUtils.showToast(this, reply.message);
                return false;
            }
            keep(phone, password, reply.data);
            ToastUtils.showToast(this, reply.message);
            EventBus.getDefault().post("Qonline1=1");
            finish();
            return false;
        }));
    }

    private void keep(String phone, String password, Owner d) {
        // When the server sends no sipName, the phone number becomes the SIP account.
        String sipName = d.sipName == null ? phone : d.sipName;
        AppValue.token = text(d.token);
        // The same token fills both AppValue.authorization and AppValue.token, which
        // AsyncHttpClientManager sends as the Authorization and Token headers.
        AppValue.authorization = AppValue.token;
        AppValue.sipName = sipName;
        AppValue.sipPass = text(d.sipPass);
        AppValue.ownerId = text(d.ownerId);
        AppValue.CellId = text(d.cellId);
        AppValue.CellName = text(d.cellName);
        // The location text starts as the cell name.
        AppValue.locationText = AppValue.CellName;
        AppValue.userHouseId = text(d.roomId);
        AppValue.locationUnitNum = text(d.unitNum);
        AppValue.locationRoomNum = text(d.roomNum);
        AppValue.usrJfs = text(d.headImg);
        AppValue.usrJf = text(d.integral);
        AppValue.balance = d.balance;
        AppValue.online = true;
        SettingInfo.setParams(PreferenceBean.USERACCOUNT, phone);
        SettingInfo.setParams(PreferenceBean.LOGINFLAG, "1");
        SettingInfo.setLinphoneAccount(sipName);
        SettingInfo.setLinphonePassword(AppValue.sipPass);
        SettingInfo.setPassword(password);
        // Stored as name and password joined by a colon; for example, sipName 1001 and sipPass abc
        // give "1001:abc".
        ShareOption.writeString("LOGIN_STATE", sipName + ":" + AppValue.sipPass, this);
        // The token is cached without a lifetime, so ACache keeps it until it is overwritten or
        // the file is removed.
        ACache.get(this).put("token", AppValue.token);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the raw text is sent unencoded.
            return s;
        }
    }
}
