/*
 * Shows a full-window payment dialog with a WeChat option and an Alipay option. Picking one posts
 * the caller's JSON to a server endpoint, chosen by whether url is "payCharging", and hands the
 * returned order data to the WeChat pay helper or to Alipay's PayTask. PayTask runs on its own
 * thread and sends its result map back through mHandler. mHandler shows a success or failure toast
 * and posts the same text on EventBus. The static showDialog is the only way in, and constructing
 * the object builds and shows the dialog at once.
 */
package com.zentetor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.cqxb.yecall.YETApplication;
import com.zentetor.beans.BeanMyf;
import com.zentetor.beans.WechatBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.zentetor.utlis.alipays.PayResult;
import com.wdcnys.R;
import com.wdcnys.wxapi.BaseAllWechatPay;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChargePaymentDialog {
    private Dialog dialog;
    /**
     * Tags the message that carries Alipay's result map from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: { // 支付结果
                    // msg.obj is the map returned by payV2 in pay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; any other status, including null
                    // (TextUtils.equals accepts null), takes the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success toast and event are delayed by 1000 ms; the failure branch
                        // reports at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(YETApplication.getContext(), YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfcg));
                                // The event payload is the localized success text itself, so
                                // subscribers must compare against the same string resource to
                                // tell success from failure.
                                EventBus.getDefault().post(YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfcg));
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showToast(YETApplication.getContext(), YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfsb));

                        EventBus.getDefault().post(YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfsb));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     *
     * @param activity  支付界面
     * @param json  支付参数
     * @param url  支付类型（"payCharging" 为充电支付，否则为余额充值）
     */
    public static void showDialog(final Activity activity, final String json, final String url){
        // The instance is not kept; listeners and the pay thread keep it reachable while they need
        // it.
        new ChargePaymentDialog(activity,json,url);
    }

    private ChargePaymentDialog (final Activity activity, final String json, final String url) {
        ChargePayment(activity,json,url);
    }

    private void ChargePayment(final Activity activity, final String json, final String url) {
        // tldialog has already shown the dialog, so the content view is set on a window that is
        // already visible.
        dialog = tldialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_zhifu, null);
        LinearLayout ll_wechat = v.findViewById(R.id.ll_wechat);
        LinearLayout ll_alipay = v.findViewById(R.id.ll_alipay);
        dialog.getWindow().setContentView(v);

            /**
             * 微信充值
             */
            ll_wechat.setOnClickListener(v1 -> {
                // A null url or any value other than "payCharging" selects the balance-recharge
                // endpoint.
                if("payCharging".equals(url)){
                    getrWechat(activity, json, "http://app.community.example/community/api/v1/charging/payChargingWX");
                }else {
                    getrWechat(activity, json, "http://app.community.example/community/api/v1/charging/rechargeMoneyWX");
                }

                // The dialog closes as soon as the request is sent; the server reply arrives later
                // through the Handler in getrWechat.
                dialog.dismiss();
            });

            /**
             * 支付宝充值
             */
            ll_alipay.setOnClickListener(v12 -> {
                if("payCharging".equals(url)){
                    getAlipay(activity, json, "http://app.community.example/community/api/v1/charging/payCharging");
                }else {
                    getAlipay(activity, json, "http://app.community.example/community/api/v1/charging/rechargeMoney");
                }

                dialog.dismiss();
            });
    }

    private void getAlipay(final Activity activity, String json, String url) {
        Utils.showLoad(activity);
        // Client delivers the reply as a string under the "post" key of the message bundle;
        // returning false from this callback lets the Handler's own handleMessage also run.
        Client.sendPost(url, json, new Handler(msg -> {
            String post = msg.getData().getString("post");
            // The loader is hidden before parsing, so every outcome below leaves it closed.
            Utils.exitLoad();
            Log.e("wechat111+++++", post);
            BeanMyf beanMyf = Json.toObject(post, BeanMyf.class);
            // A null parse result is reported as a network error; a parsed but unsuccessful reply
            // shows the server's message; only a successful reply reaches pay with its data as the
            // Alipay order string.
            if (beanMyf == null) {
                Utils.showNetErrorDialog(activity);
                return false;
            } else if (!beanMyf.isSuccess()) {
                Utils.showOkDialog(activity, beanMyf.getMessage());
                return false;
            } else {
                pay(activity, beanMyf.getData());
            }
            return false;
        }));
    }

    private void pay (final Activity activity, final String data) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread rather than
        // the caller's thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(data, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Sending the result back through mHandler moves the toast and EventBus work off the
            // pay thread.
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void getrWechat(final Activity activity, String json, String url) {
        Utils.showLoad(activity);
        Client.sendPost(url, json, new Handler(msg -> {
            String post = msg.getData().getString("post");
            Utils.exitLoad();
            Log.e("wechat111+++++", post + "-----------");

            final WechatBean wechat = Json.toObject(post, WechatBean.class);
            if (wechat == null) {
                Utils.showNetErrorDialog(activity);
                return false;
            } else if (!wechat.isSuccess()) {
                Utils.showOkDialog(activity, wechat.getMessage());
                return false;
            } else {
                // A successful reply with null data is dropped without any message to the user.
                if (wechat.getData() != null)
                    BaseAllWechatPay.wechatpay(activity, wechat.getData());
                return false;
            }
        }));
    }

    /**
     * Builds a title-less, transparent dialog sized to the activity's visible display frame, which
     * leaves out areas such as the status bar. requestWindowFeature comes before show, as Android
     * requires; the size is applied after show.
     */
    private Dialog tldialog(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Dialog dialog = new Dialog(activity);
        // A colour of 0 is fully transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.show();
        // 0.3 dims the activity behind the dialog lightly.
        dialog.getWindow().setDimAmount(0.3f);//dialog背景透明度
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();//获得Window信息
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获得窗口参数
        lp.width = frame.width();
        lp.height = frame.height();
        dialog.getWindow().setAttributes(lp);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return dialog;
    }
}
