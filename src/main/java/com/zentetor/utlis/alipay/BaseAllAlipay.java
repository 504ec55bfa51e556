/*
 * Builds the order string once in the constructor. pay() runs PayTask.payV2 on a new thread, turns
 * the answer map into one "resultStatus={..};memo={..};result={..}" text, and posts it to the
 * handler as message 1, so the result arrives on the handler's thread.
 */
package com.zentetor.utlis.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a top-up through Alipay's PayTask on a background thread and hands the result text
 * ("resultStatus={..};memo={..};result={..}") to the handler as message 1.
 */
public class BaseAllAlipay {
    private final Activity activity;
    private final Handler handler;
    private final String orderInfo;

    public BaseAllAlipay(Activity activity, Handler handler, String subject, String body, String notifyUrl,
                         String account, String money) {
        this.activity = activity;
        this.handler = handler;
        // A null body falls back to subject. out_trade_no is account followed by the current time
        // in milliseconds, so account "A1" at time 123 gives "A1123", and payments built in
        // different milliseconds get different numbers.
        this.orderInfo = "subject=" + subject + "&body=" + (body == null ? subject : body) + "&notify_url=" + notifyUrl
                + "&out_trade_no=" + account + System.currentTimeMillis() + "&total_amount=" + money;
    }

    public void pay() {
        new Thread(() -> {
            Map<String, String> r = new PayTask(activity).payV2(orderInfo, true);
            Message msg = handler.obtainMessage(1, "resultStatus={" + r.get("resultStatus") + "};memo={"
                    + r.get("memo") + "};result={" + r.get("result") + "}");
            handler.sendMessage(msg);
        }).start();
    }
}
