/*
 * Recharge screen: the entered amount is checked only for emptiness and then handed to
 * BaseAllAlipay along with a Handler. That Handler closes the screen when a message with what
 * equal to 1 carries a result containing "9000". A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, turns three WeChat pay result actions into toasts. getOrderWechat
 * posts an order to the server and, when the JSON reply reports success with data, passes that
 * data to BaseAllWechatPay. The static AppValue fields notifyUrl, sipName and fish are shared with
 * other code.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentetor.beans.WechatBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.zentetor.utlis.alipay.BaseAllAlipay;
import com.zentetor.utlis.alipay.Result;
import com.wdcnys.R;
import com.wdcnys.wxapi.BaseAllWechatPay;

@KActivity(R.layout.activity_add_money)
public class AddMoneyActivity  extends BaseActivity {
    @KBind(R.id.money)
    private EditText mMoney;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any click handler, because mMoney and the add_but and wechat listeners
        // are declared through the K annotations instead of findViewById.
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registered for the whole life of the activity and paired with unregisterReceiver in
        // onDestroy, so WeChat pay results are handled only while this screen exists.
        registBoradcast();
    }

    @KListener(R.id.add_but)
    private void add_butOnClick() {
        String money = mMoney.getText().toString();
        // Only emptiness is checked; text such as "abc" or "0" is passed on exactly as typed.
        if(money.length()<=0) {
            Utils.showOkDialog(this,getResources().getString(R.string.my_content_czje));
            return ;
        }

        // Created on the UI thread during the click, so handleMessage runs on the main looper and
        // may call finish and show toasts; msg.obj is expected to be the raw result String that
        // Result parses.
        final Handler mHandlerAlipay = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Result resultObj = new Result((String) msg.obj);
                int what = msg.what;
                if (what == 1) {
                    // A plain substring test: any status without "9000", or a message whose what
                    // is not 1, leaves the screen open with no feedback.
                    if (resultObj.resultStatusReplace.indexOf("9000") != -1) {
                        // Global flag that stays set after this screen closes, so other code
                        // reading AppValue.fish can tell this branch ran.
                        AppValue.fish = 1;
                        finish();
                        ToastUtils.showToast(AddMoneyActivity.this, getResources().getString(R.string
                                .my_content_czcg));
                        finish();
                    }
                }
            }
        };
        AppValue.notifyUrl = "http://web.service.example/yecall/jsp/notify_url.jsp";
        // Arguments in order: subject text from resources, null, the notify URL, the account in
        // AppValue.sipName and the amount string.
        BaseAllAlipay baseAllAlipay=new BaseAllAlipay(this,mHandlerAlipay, getResources().getString(R
                .string.my_content_hfcz),null, AppValue.notifyUrl,AppValue.sipName,money);
        baseAllAlipay.pay();
    }

    @KListener(R.id.wechat)
    private void wechatOnClick() {
        String money = mMoney.getText().toString();
        if(money.length()<=0) {
            Utils.showOkDialog(this,getResources().getString(R.string.my_content_czje));
            return ;
        }
    }

    /**
     * 广播服务
     */
    private void registBoradcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot fire into a destroyed
        // activity; Android reports a leaked receiver otherwise.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * A field initializer, so it exists before onCreate calls registBoradcast; onReceive runs on
     * the main thread, which lets it show toasts directly.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok"://paymentCallback
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed"://paymentCallback
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel"://paymentCallback
                    ToastUtils.showToast(AddMoneyActivity.this,"支付取消");
                    break;
                default:
                    break;
            }
        }
    };

    //支付成功提示
    private void paySuccessCall() {
        ToastUtils.showToast(this,"支付成功");
    }

    //支付失败提示
    private void requestByFailOrder() {
        ToastUtils.showToast(this,"支付失败");
    }



    /**
     * Sends total_fee, billId and subject as a form body, with billId taken from the mobile
     * parameter and all values inserted as given.
     */
    private void getOrderWechat(final Activity activity, String money, String mobile, String formatId){
        Client.sendPost("http://app.service.example/community/api/bill/billGatherWxpay",
                "total_fee=" + money + "&billId=" + mobile + "&subject=" + formatId, new Handler
                (msg -> {
            // The reply text is read from the message data under "post"; a null bean shows the
            // network error dialog.
            WechatBean wechatBean = Json.toObject(msg.getData().getString("post"), WechatBean.class);
            if (wechatBean == null) {
                Utils.showNetErrorDialog(activity);
                return false;
            }
            // A success flag with null data does nothing; a failure shows the server's message.
            if (wechatBean.isSuccess()) {
                if (wechatBean.getData() != null) {
                    BaseAllWechatPay.wechatpay(activity, wechatBean.getData());
                }
            }else {
                Utils.showOkDialog(activity,wechatBean.getMessage());
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }));
    }
}
