/*
 * Shows the same pile and amount picker, but hands the request (flag=false) to ChargePaymentDialog
 * instead of checking the balance. The payment result can come back three ways: broadcasts with
 * the three actions registered in onCreate, a main-thread EventBus String equal to the success
 * text, or the map returned by the Alipay SDK's PayTask through mHandler. Each success path opens
 * ChargeActivity. The EventBus registration and the receiver are added at the end of onCreate and
 * removed in onDestroy.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cqxb.yecall.YETApplication;
import com.google.gson.Gson;
import com.zentetor.beans.BeanMyf;
import com.zentetor.beans.ChildChargeBean;
import com.zentetor.dialog.ChargePaymentDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.zentetor.utlis.alipays.PayResult;
import com.wdcnys.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargePayActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Message tag that pay() uses to hand the SDK result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private TextView mTv_name;
    private TextView mTv_type;
    private View mViews;
    private TextView mTv;
    private LinearLayout mLl;
    private RadioGroup mRadiogroup;
    private RadioButton mRb_one;
    private RadioButton mRb_three;
    private RadioButton mRb_five;
    private EditText mEt_custom;
    private LinearLayout mLl_time;
    private TextView mTv_time;
    private TextView mTv_ture;
    private LinearLayout mLl_money;
    private TextView mTv_money;
    private TextView mTv_pay;
    private TextView  tv_area;
    private TextView tv_price;
    /**
     * Pile price sent as areaMoney; it is 0.0 when the bean has none.
     */
    private double price = 0.0;
    /**
     * Chosen amount as text and sent unparsed; "0.0" means nothing chosen.
     */
    private String money = "0.0";
    /**
     * Device id sent as deviceId; scanResult can replace it.
     */
    private String ids = "";
    private ChildChargeBean.DataBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_pay);
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mTv_name = findViewById(R.id.tv_name);
        mTv_type = findViewById(R.id.tv_type);
        mViews = findViewById(R.id.Views);
        mTv = findViewById(R.id.tv);
        mLl = findViewById(R.id.ll);
        mRadiogroup = findViewById(R.id.radiogroup);
        mRb_one = findViewById(R.id.rb_one);
        mRb_three = findViewById(R.id.rb_three);
        mRb_five = findViewById(R.id.rb_five);
        mEt_custom = findViewById(R.id.et_custom);
        mLl_time = findViewById(R.id.ll_time);
        mTv_time = findViewById(R.id.tv_time);
        mTv_ture = findViewById(R.id.tv_ture);
        mLl_money = findViewById(R.id.ll_money);
        mTv_money = findViewById(R.id.tv_money);
        mTv_pay = findViewById(R.id.tv_pay);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        mRe_01.setOnClickListener(this);
        mTv_ture.setOnClickListener(this);
        mTv_pay.setOnClickListener(this);
        mRadiogroup.setOnCheckedChangeListener(this);
        mEt_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadiogroup.clearCheck();
            }
        });
        mEt_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Utils.isEmpty(s.toString())) {
                    mTv_money.setText(s + "元");
                    money = s.toString();
                } else {
                    if (mRb_one.isChecked() == false && mRb_three.isChecked() == false && mRb_five.isChecked() == false) {
                        mTv_money.setText("0.0元");
                        money = "0.0";
                    }
                }
            }
        });
        // Shows 0.0 before the extra is read; this value stays if no bean arrives.
        mTv_money.setText(money + "元");
        String bean1 = getIntent().getStringExtra("bean");
        if (!Utils.isEmpty(bean1)) {
            bean = new Gson().fromJson(bean1, ChildChargeBean.DataBean.class);
            if (bean != null) {
                mTv_name.setText(bean.getName());
                mTv_type.setText(bean.getDeviceName());
                if (bean.getPrice() != null) {
                    tv_price.setText(bean.getPrice()+"元");
                    price =bean.getPrice();
                }else {
                    tv_price.setText("0.0元");
                    price=0.0;
                }
                if(!Utils.isEmpty(bean.getAreaName())){
                    tv_area.setText(bean.getAreaName());
                }
                ids = bean.getId();
            }
            // The 10.0 default is applied only when the extra is non-empty. Without it, nothing is
            // checked and money stays 0.0, so the pay click asks the user to choose an amount.
            mRb_one.setChecked(true);
            money = "10.0";
            mTv_money.setText(money + "元");
            mEt_custom.setText("");
        }
        // Both registrations are undone in onDestroy, so they must stay paired with the calls
        // there.
        EventBus.getDefault().register(this);
        registBoradcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_01:
                finish();
                break;
            case R.id.tv_pay:
                // parseMoney turns bad text into 0, so "abc" or "0" shows the choose-amount toast.
                // Unlike the balance screen, no balance check is made, and the body carries
                // flag=false.
                if (!Utils.isEmpty(money) && parseMoney(money) > 0) {
                    ChargePaymentDialog.showDialog(this, "money=" + money + "&deviceId=" + ids+ "&areaMoney="+price+"&flag=false&subject=subject", "payCharging");
                } else {
                    ToastUtils.showToast(this, "请选择金额");
                }
                break;
        }
    }

    /**
     * Returns 0 instead of throwing for non-numeric text; the caller checks emptiness first.
     */
    private static double parseMoney(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param chargingId 二维码结果
     */
    private void scanResult(String chargingId) {
        // Looks up a pile by its id with a GET request, and the body comes back under "get". Only
        // name, type and ids are updated, so price and area keep their earlier values and
        // areaMoney is unchanged.
        Utils.showLoad(this);
        Client.sendGet("http://app.example/community/api/v1/ownerChargingpile/queryByCharId", "chargingId=" + chargingId, new Handler(msg -> {
            Utils.exitLoad();
            String s = msg.getData().getString("get");
            org.linphone.mediastream.Log.e("scancharge++++", s);
            ChildChargeBean bean = Json.toObject(s, ChildChargeBean.class);
            if (bean == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            if (bean.getData() != null) {
                mTv_name.setText(bean.getData().getName());
                mTv_type.setText(bean.getData().getDeviceName());
                ids = bean.getData().getId();
            }
            return false;
        }));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // money is set before the custom field is cleared. The text watcher then sees empty text
        // with a preset checked and keeps the preset amount.
        switch (checkedId) {
            case R.id.rb_one:
                money = "10.0";
                mTv_money.setText(money + "元");
                mEt_custom.setText("");
                break;
            case R.id.rb_three:
                money = "30.0";
                mTv_money.setText(money + "元");
                mEt_custom.setText("");
                break;
            case R.id.rb_five:
                money = "50.0";
                mTv_money.setText(money + "元");
                mEt_custom.setText("");
                break;
        }
    }

    /**
     * Only these three actions are registered, so the receiver sees no other intents and their
     * action is never null.
     */
    private final static String IntentKeyWechatPay = "com.highnes.cjkcckd.action_callback_wechat_pay_ok";
    private final static String IntentKeyWechatPayFailed = "com.highnes.cjkcckd.action_callback_wechat_pay_failed";
    private final static String IntentKeyWechatPayCancel = "com.highnes.cjkcckd.action_callback_wechat_pay_cancel";
    /**
     * 创建广播接收器
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());

            String action = intent.getAction();
            // Success opens ChargeActivity and closes this screen, failure only shows a toast, and
            // cancel only shows a toast.
            switch (action) {
                case IntentKeyWechatPay: // 微信支付结果 成功
                    paySuccessCall();
                    break;
                case IntentKeyWechatPayFailed: // 微信支付结果 失败

                    requestByFailOrder();

                    break;
                case IntentKeyWechatPayCancel:
                    ToastUtils.showToast(ChargePayActivity.this, "支付取消");
                    break;
            }
        }
    };

    /**
     * 注册广播
     */
    private void registBoradcast() {
        IntentFilter intentFilter = new IntentFilter();
        // 设置接收广播的类型
        intentFilter.addAction(IntentKeyWechatPay);
        intentFilter.addAction(IntentKeyWechatPayFailed);
        intentFilter.addAction(IntentKeyWechatPayCancel);
        // Registered with the activity context and removed in onDestroy; leaving it registered
        // past destruction would leak the receiver.
        this.registerReceiver(updateReceiver, intentFilter);
    }


    /**
     * 支付成功调用
     */
    private void paySuccessCall() {
        // Success path shared by the broadcast route: toast, open ChargeActivity, close this
        // screen.
        ToastUtils.showToast(ChargePayActivity.this, "支付成功");
        Intent ints = new Intent(ChargePayActivity.this, ChargeActivity.class);
        startActivity(ints);
        finish();
    }

    /**
     * 支付失败调用
     */
    private void requestByFailOrder() {
        ToastUtils.showToast(ChargePayActivity.this, "支付失败");
    }


    /**
     * Created on the main thread as a field, so handleMessage runs there even though pay() sends
     * from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, passed through unchanged.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Waits 1000 ms before opening ChargeActivity; this path does not finish
                        // this screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(YETApplication.getContext(), YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfcg));
                                Intent intent = new Intent(ChargePayActivity.this, ChargeActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);

                    } else {
                        ToastUtils.showToast(YETApplication.getContext(), YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfsb));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread for any posted String. Only text equal to the success resource
     * string navigates, and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String str) {
        if (str.equals(this.getResources().getString(R.string.ToastUtils_zfcg))) {
            Intent intent = new Intent(ChargePayActivity.this, ChargeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 充电按月
     */
    private void payMonthly(String money, String ids, String result) {
        // The body carries timer=result but no areaMoney or flag. The reply's data is either the
        // literal success text, meaning nothing more to pay, or a payment string passed to pay().
        Utils.showLoad(this);
        Client.sendPost("http://app.example/community/api/v1/charging/payCharging", "money=" + money + "&deviceId=" + ids + "&subject=subject&timer="+result,
                new Handler(msg -> {
                    Utils.exitLoad();
                    String s = msg.getData().getString("post");
                    org.linphone.mediastream.Log.e("pay+++++", s);
                    BeanMyf bean = Json.toObject(s, BeanMyf.class);
                    if (bean == null) {
                        Utils.showNetErrorDialog(ChargePayActivity.this);// 网络异常
                        return false;
                    }
                    if (!bean.isSuccess()) {
                        Utils.showOkDialog(ChargePayActivity.this, bean.getMessage());
                        return false;
                    }
                    if ("成功".equals(bean.getData())){
                        Intent intent = new Intent(ChargePayActivity.this, ChargeActivity.class);
                        startActivity(intent);
                    }else {
                        pay(ChargePayActivity.this, bean.getData());
                    }
                    return false;
                }));
    }

    /**
     * 调用支付宝支付
     */
    private void pay(final Activity activity, final String proenty) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread, and the result
        // goes back to mHandler instead of touching views here.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(proenty, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
