/*
 * Renews a monthly parking card and pays for it. `ok_but` posts the month count with
 * `AppValue.parkphone` and `parkId`. The reply stores the order number and fee in `AppValue`,
 * shows the amount and reveals `mTempStop`. Both pay buttons read those `AppValue` values, so they
 * depend on that call having succeeded first. Alipay runs `PayTask` on a worker thread and reports
 * back through `mHandler`. WeChat is handed to `BaseAllWechatPay`, and its outcome comes back as
 * broadcasts to `updateReceiver`, which is registered in onCreate and unregistered in onDestroy.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cqxb.until.AsyncHttpClientManager;
import com.cqxb.yecall.BaseActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.OrderBean;
import com.zentetor.beans.WechatBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.zentetor.utlis.alipays.PayResult;
import com.wdcnys.R;
import com.wdcnys.wxapi.BaseAllWechatPay;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@KActivity(R.layout.activity_month_money)
public class MonthMoneyActivity extends BaseActivity {
    @KBind(R.id.month_num)
    private EditText mMonthNum;

    @KBind(R.id.temp_stop)
    private LinearLayout mTempStop;

    @KBind(R.id.money_text)
    private TextView mMoneyText;

    /**
     * Created while the activity is built on the main thread, so results sent from the pay thread
     * are handled on the UI thread. Only `SDK_PAY_FLAG` messages are acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // `msg.obj` is the map that `payV2` returned in `pay`.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast(MonthMoneyActivity.this,getResources().getString(R.string.ToastUtils_zfcg));
                        // The activity closes only on this status; on any other status the user
                        // stays and can pay again.
                        finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast(MonthMoneyActivity.this,getResources().getString(R.string.ToastUtils_zfsb));

                    }
                    break;
                }
             }
        }
    };
    /**
     * Used in both `mHandler` and `pay` to tag the Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
        //注册广播
        registBoradcast();
    }

    /**
     * Sends the month count exactly as typed. The server computes the order and fee.
     */
    private void loadData(){
        Utils.showLoad(this);
        RequestParams params = new RequestParams();
        params.put("carNum", AppValue.parkphone);
        params.put("months", mMonthNum.getText().toString());
        params.put("parkId", AppValue.parkId);
        AsyncHttpClientManager.post("http://app.community-api.example/community/api/park/v1/orderMonthCardDefer", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 200 is handled; any other success status changes nothing on screen.
                if (statusCode ==200){

                    try {
                        // If "order" or "fee" is missing, the `JSONException` path shows the
                        // reply's "message" in a dialog instead.
                        AppValue.orderNum = response.getString("order");
                        // `Money` keeps the full fee, while the display uses integer division by
                        // 100. For example, a fee of "12050" stores "12050" and shows "120".
                        AppValue.Money = ""+(Integer.parseInt(response.getString("fee")));
                        mMoneyText.setText(""+(Integer.parseInt(response.getString("fee"))/100));
                        mTempStop.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        try {
                            Utils.showOkDialog(MonthMoneyActivity.this, response.getString("message"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(MonthMoneyActivity.this,getResources().getString(R.string.index_content_jcwl));
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the loading indicator always closes.
                Utils.exitLoad();
                super.onFinish();
            }
        });
    }

    @KListener(R.id.ok_but)
    private void ok_butOnClick(){
        // Only empty input is rejected; the content itself is not checked here.
        if (mMonthNum.getText().toString().length() <= 0){
            Utils.showOkDialog(this,getResources().getString(R.string.index_content_qsrjfys));
            return;
        }
        loadData();

    }

    @KListener(R.id.ali_pay)
    private void ali_payOnClick(){
        getOrderNum();
    }

    @KListener(R.id.tencent_pay)
    private void tencent_payOnClick(){

        getOrderWx();

    }

    //获取订单  ali
    private void getOrderNum(){
        // Posts the stored order fields and gets back an order string, which `pay` passes to the
        // Alipay SDK.
        Client.sendPost("http://app.community-api.example/community/api/order/alipay", "order_num=" + AppValue.orderNum + "&car_num=" + AppValue.parkphone + "&park_id=" + AppValue.parkId + "&total_fee=" + AppValue.Money + "&subject=" + getResources().getString(R.string.index_content_ykyq), new Handler(msg -> {
            Utils.exitLoad();
            String post = msg.getData().getString("post");
            OrderBean orderBean = Json.toObject(post , OrderBean.class);
            if (orderBean == null){
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!orderBean.isSuccess()){
                Utils.showOkDialog(this , orderBean.getMessage());
                return false;
            }
            pay(orderBean.getData());
            return false;
        }));
    }

    //获取订单  wx
    private void getOrderWx(){
        // Same request fields as the Alipay path, but the reply's data object goes to
        // `BaseAllWechatPay`. The result then comes back through `updateReceiver`, not through
        // this handler.
        Client.sendPost("http://app.community-api.example/community/api/order/wxpay", "order_num=" + AppValue.orderNum + "&car_num=" + AppValue.parkphone + "&park_id=" + AppValue.parkId + "&total_fee=" + AppValue.Money + "&subject=" + getResources().getString(R.string.index_content_ykyq), new Handler(msg -> {
            Utils.exitLoad();
            String post = msg.getData().getString("post");
            WechatBean orderBean = Json.toObject(post , WechatBean.class);
            if (orderBean == null){
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!orderBean.isSuccess()){
                Utils.showOkDialog(this , orderBean.getMessage());
                return false;
            }
            // A successful reply with no data does nothing and shows no message.
            if (orderBean.getData() != null){
                BaseAllWechatPay.wechatpay(this, orderBean.getData());
            }

            return false;
        }));
    }


    //ali
    private void pay(String payInfo){
        final String orderInfo = payInfo;  // 订单信息
        // `payV2` blocks until the payment UI finishes, which is why it runs on its own thread.
        // Its result map is posted to `mHandler` tagged `SDK_PAY_FLAG`.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //wx  回调分为成功事件和失败事件
    private void registBoradcast(){
        // Listens for the three WeChat outcomes (success, failure, cancel), only while this
        // activity is alive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }



    private final BroadcastReceiver updateReceiver = new BroadcastReceiver(){
        // Runs on the main thread; any action outside the three cases is ignored.
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action："+intent.getAction());
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok"://成功事件
                    paySuccessCall();//支付成功回调
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed"://失败事件
                    requestByFailOrder();//支付失败回调
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(MonthMoneyActivity.this,"支付取消");
                    break;
            }
        }
    };

    /**
     * Unlike an Alipay success, this only shows a toast and leaves the activity open.
     */
    private void paySuccessCall(){
        ToastUtils.showToast(this,"支付成功");
    }
    private void requestByFailOrder(){
        ToastUtils.showToast(this,"支付失败");
    }

}
