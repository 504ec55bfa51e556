/*
 * Lets a user reset a forgotten password by phone. One button requests a verification code and
 * starts a resend countdown on itself. The confirm button validates the phone, code and new
 * password, then posts them to the reset endpoint. Both requests go through Client.sendPost with a
 * Handler callback that reads the response from the message's 'post' bundle entry and parses it
 * into a bean. A null bean shows a network-error dialog, and a false success flag shows the server
 * message. The time field and runnable hold the countdown state, which onDestroy stops.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cqxb.yecall.BaseTitleActivity;
import com.cqxb.yecall.until.T;
import com.zentetor.beans.BaseYzmOK;
import com.zentetor.beans.BeanXg;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivitys extends BaseTitleActivity  implements View.OnClickListener{

    private EditText editText1,editText3,yanzhengma;
    private LinearLayout layout1,layout2;
    private CheckBox psdStatus1;
    private EditText edi_sryzm;
    private Button getCodeyz;
    private Button getCode;
    /**
     * Switches between the two form layouts: what 1 shows layout1 and hides layout2, what 2 does
     * the reverse, and other values are ignored. The countdown runnable is also posted on this
     * handler, which is why onDestroy removes it from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwds);
        setTitleVisiable(View.GONE);
        findViewById(R.id.re_01).setOnClickListener(v -> {
            finish();
        });
        editText1=findViewById(R.id.editTextPhone);
        editText3=findViewById(R.id.editTextPwd);
        yanzhengma=findViewById(R.id.yanzhengma);
        layout1=findViewById(R.id.formRegist_layout);
        layout2=findViewById(R.id.formRegist_layout1);
        psdStatus1 = findViewById(R.id.login_psd_status1);
        edi_sryzm=findViewById(R.id.edi_sryzm);
        getCodeyz = findViewById(R.id.getCodeyz);
        psdStatus1.setOnClickListener(this);
        getCode = findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        getCodeyz.setOnClickListener(this);
        findViewById(R.id.buttonOK).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown; otherwise the runnable keeps reposting itself and updating
        // the button after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * The checks run in order and the first failure shows its toast and returns. For example,
     * '13812345678' with a blank code stops at the code check, and the same phone with a
     * 5-character password stops at the six-character minimum.
     */
    public void registerOk() {
        if (!isMobileNO(editText1.getText().toString())) {
            T.show(getApplicationContext(), getResources().getString(R.string.ToastUtils_zqsjh), Toast.LENGTH_LONG);
            return;
        }
        if (editText1.getText().toString().length() <= 0) {
            T.show(getApplicationContext(), getResources().getString(R.string.ToastUtils_qsrzh), Toast.LENGTH_LONG);
            return;
        }
        if (editText1.getText().toString().length() != 11) {
            T.show(getApplicationContext(),getResources().getString(R.string.ToastUtils_yzleng), Toast.LENGTH_SHORT);
            return;
        }
        if (edi_sryzm.getText().toString().length() <=0) {
            T.show(getApplicationContext(),getResources().getString(R.string.ToastUtils_qsryzm), Toast.LENGTH_LONG);
            return;
        }

        if (editText3.getText().toString().length() <=0) {
            T.show(getApplicationContext(), getResources().getString(R.string.login_dlu_password), Toast.LENGTH_LONG);
            return;
        }
        if (editText3.getText().toString().length() < 6) {
            T.show(getApplicationContext(), getResources().getString(R.string.ToastUtils_password), Toast.LENGTH_LONG);
            return;
        }
        logwj(editText1.getText().toString(),edi_sryzm.getText().toString(), editText3.getText().toString());
    }
    /**
     * Only the password is URI-encoded; the phone and code go into the form body as typed. On
     * success the entered phone is returned under 'phone' in the RESULT_OK intent, then the screen
     * closes and shows a success toast.
     */
    private void logwj(String phones,String yzm, String password) {
        String url = "http://backend.example/community/api/owner/resetpass";
        String params = "phone=" + phones + "&code=" + yzm + "&pass=" + Uri.encode(password);
        Client.sendPost(url, params, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String mString = message.getData().getString("post");
                BeanXg comment=Json.toObject(mString,BeanXg.class);
                if (comment == null) {
                    Utils.showNetErrorDialog(ForgetPwdActivitys.this);
                    return false;
                }
                if (comment.isSuccess() != true) {
                    ToastUtils.showToast(ForgetPwdActivitys.this,comment.getMessage());
                    return false;
                }
                Intent data = new Intent();
                data.putExtra("phone", editText1.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                ToastUtils.showToast(ForgetPwdActivitys.this,getResources().getString(R.string.my_content_xgcg));
                return false;
            }
        }));
    }

    /**
     * Seconds shown on the resend button; the runnable counts it down and restores it to 30 after
     * it reaches 0.
     */
    private int time = 30;
    /**
     * Trace from time 30: each run shows the current value, disables the button, schedules the
     * next run one second later, then decrements. The run that shows 0 sets time to 31, re-enables
     * the button with the resend label and removes the run it just scheduled. The final decrement
     * leaves time at 30 for the next click.
     */
    private Runnable runnable = new Runnable() {//每隔1s执行
        @Override
        public void run() {
            // handler自带方法实现定时器
            getCodeyz.setText(time + "");
            getCodeyz.setClickable(false);
            handler.postDelayed(this, 1000);
            if (time <= 0) {
                time = 31;
                getCodeyz.setClickable(true);
                getCodeyz.setText(getResources().getString(R.string.login_dlu_cxhqyzm));
                handler.removeCallbacks(runnable);
            }
            time--;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getCodeyz) {
            if (!isMobileNO(editText1.getText().toString())) {
                T.show(getApplicationContext(), getResources().getString(R.string.ToastUtils_zqsjh), Toast.LENGTH_LONG);
                return;
            }
            // The label and disabled state are set here so the button changes at once. The
            // countdown starts before the server answers, and logzhuceyz's failure branches do not
            // cancel it.
            getCodeyz.setText(time + "");
            getCodeyz.setClickable(false);
            handler.postDelayed(runnable, 0);
            logzhuceyz(editText1.getText().toString());
        } else if (v.getId() == R.id.buttonOK) {
            registerOk();
        } else if (v.getId() == R.id.login_psd_status1) {
            passwordStatus();
        }
    }

    /**
     * Requests a verification code for the phone. Success needs no UI change because the countdown
     * is already running, so only failures are reported.
     */
    private void logzhuceyz(String phone) {
        String url = "http://backend.example/community/api/owner/authcode";
        String params = "phone="+phone;
        Client.sendPost(url, params, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String mString = message.getData().getString("post");
                BaseYzmOK comment=Json.toObject(mString,BaseYzmOK.class);
                if (comment == null) {
                    Utils.showNetErrorDialog(ForgetPwdActivitys.this);
                    return false;
                }
                if (comment.isSuccess() != true) {
                    ToastUtils.showToast(ForgetPwdActivitys.this,comment.getMessage());
                    return false;
                }
                return false;
            }
        }));
    }


    /**
     * Checked shows the password as plain text and unchecked masks it. The caret is then put at
     * the end of the text so typing continues after the last character.
     */
    private void passwordStatus() {
        if (psdStatus1.isChecked()) {
            editText3.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            editText3.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        CharSequence text = editText3.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
    /**
     * Matches exactly 11 digits that start with 1 and whose second digit is 1–9. For example,
     * '13812345678' passes, while '10812345678', a 10-digit number or text with spaces fails. Null
     * or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        Pattern p = Pattern.compile("[1][1-9]\\d{9}");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }
}
