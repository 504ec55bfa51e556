/*
 * Shows a payment-method picker for an amount and a bill, then starts the chosen payment by
 * balance, Alipay, WeChat or ICBC. showzhbTell builds an instance whose constructor builds the
 * dialog at once. Each option row's click handler reads the global flags AppValue.WYFZF and
 * AppValue.WYFYJZF to choose between a billId request and a detailId request, resets the flag it
 * used to -1 and dismisses the dialog. Each request posts form data through Client.sendPost and
 * parses the reply on a Handler. Order strings go to pay, ICBC fields go to payGH, and WeChat data
 * goes to BaseAllWechatPay. pay's outcome comes back through mHandler, which toasts it and posts
 * it as a String on EventBus.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cqxb.yecall.YETApplication;
import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.model.PayReq;
import com.zentetor.beans.BeanGH;
import com.zentetor.beans.BeanMyf;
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

import org.greenrobot.eventbus.EventBus;

public class ZFMoneyDialog {
/**
 * Assigned once in ZFDialog; the click handlers and payGH use it to dismiss the picker.
 */
private Dialog dialog1;
    /**
     * All dialog building happens inside the constructor, so after it returns the instance stays
     * reachable only through the listeners, Handlers and threads it registered.
     */
    private ZFMoneyDialog(Activity activity, String zongjne, String id, String subjectName) {
        ZFDialog(activity, zongjne, id, subjectName);
    }

    /**
     * Returns nothing; callers cannot dismiss or query the dialog, only pass the amount, bill id
     * and subject that every payment request reuses.
     */
    public static void showzhbTell(Activity activity, String zongjne, String id, String subjectName) {
        new ZFMoneyDialog(activity,zongjne,id,subjectName);

    }

    private void ZFDialog(final Activity activity,final String zongjne, final String id,final String subjectName) {
        // tldialog has already shown the dialog, so the content view below is set on a visible
        // window.
        dialog1 = tldialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // 引入窗口配置文件
        View view1 = inflater.inflate(R.layout.zhifudialog, null);
        RelativeLayout relat_ghzf = view1.findViewById(R.id.relat_ghzf);
        RelativeLayout relat_wxzf = view1.findViewById(R.id.relat_wxzf);
        RelativeLayout relat_zfb = view1.findViewById(R.id.relat_zfb);
        RelativeLayout relat_yebz = view1.findViewById(R.id.relat_yebz);
        RelativeLayout relat_yecz = view1.findViewById(R.id.relat_yecz);

        TextView text_czye = view1.findViewById(R.id.text_czye);
        TextView text_bzye = view1.findViewById(R.id.text_bzye);

        dialog1.getWindow().setContentView(view1);
        try{
            // AppValue.yeMoney loses its final character, so a string of length n keeps its first
            // n-1 characters before being parsed as a number.
            String substring = AppValue.yeMoney;
            String yeMoney= substring.substring(0,substring.length()-1);
            // Equal amounts count as enough. For example, a balance of "120.00" against zongjne
            // "99.5" shows the payable row, while "50" against "99.5" shows the insufficient row.
            // A null or unparsable value lands in the catch, and both rows keep the visibility the
            // layout gives them.
            if (Double.valueOf(yeMoney)>=Double.valueOf(zongjne)){
                relat_yebz.setVisibility(View.GONE);
                relat_yecz.setVisibility(View.VISIBLE);
                text_czye.setText("余额（剩余￥"+yeMoney+"）");
            }else {
                relat_yebz.setVisibility(View.VISIBLE);
                relat_yecz.setVisibility(View.GONE);
                text_bzye.setText("余额（剩余￥"+yeMoney+"）");
            }
        }catch (Exception e){
            ToastUtils.showToast(activity,"余额加载失败");
        }
        // Only the sufficient-balance row gets a listener, so tapping relat_yebz does nothing.
        relat_yecz.setOnClickListener(view -> {

            // WYFZF is checked first and wins if both flags are 1. If neither is 1, no request is
            // sent and the dialog just closes. The same precedence holds for the other three rows.
            if (AppValue.WYFZF==1){
                getOrYezf(activity,zongjne,id);
                AppValue.WYFZF=-1;
            }else if (AppValue.WYFYJZF==1){
                getYJYezf(activity,zongjne,id);
                AppValue.WYFYJZF=-1;
            }
            dialog1.dismiss();
        });
        relat_ghzf.setOnClickListener(view -> {
            if (AppValue.WYFZF==1){
                getOrderGH(activity,zongjne,id,subjectName);
                AppValue.WYFZF=-1;
            }else if (AppValue.WYFYJZF==1){
                getOrderyjfGH(activity,zongjne,id,subjectName);
                AppValue.WYFYJZF=-1;
            }
            dialog1.dismiss();
        });
        relat_wxzf.setOnClickListener(view -> {
            if (AppValue.WYFZF==1){
                getOrderWechat(activity,zongjne,id,subjectName);
                AppValue.WYFZF=-1;
            }else if (AppValue.WYFYJZF==1){
                getOrderYjWechat(activity,zongjne,id,subjectName);
                AppValue.WYFYJZF=-1;
            }
            dialog1.dismiss();
        });
        relat_zfb.setOnClickListener(view -> {
            if (AppValue.WYFZF==1){
                getOrderzhifub(activity,zongjne,id,subjectName);
                AppValue.WYFZF=-1;
            }else if (AppValue.WYFYJZF==1){
                getOrderYjzhifub(activity,zongjne,id,subjectName);
                AppValue.WYFYJZF=-1;
            }
            dialog1.dismiss();
        });

    }
    //支付宝
    private void getOrderzhifub(Activity activity,String total_fee, String billid,String subjectName) {
        // The reply body is read from the "post" string in the message Bundle. A null parse result
        // is shown as a network error, and an unsuccessful reply shows the server's message.
        Client.sendPost("http://app.example/community/api/bill/alipay",
                "total_fee="+total_fee+"&billId="+billid+"&subject="+subjectName,
                new Handler(msg->{
                    BeanMyf beanWechat = Json.toObject(msg.getData().getString("post"), BeanMyf.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    // The data string is passed unchanged to PayTask.payV2 as the signed order.
                    pay(activity,beanWechat.getData());
                    return  false;
                }));

    }

    //微信支付
    private void getOrderWechat(Activity activity,String total_fee, String billid,String subjectName) {
        Client.sendPost("http://app.example/community/api/bill/billGatherWxpay",
                    "total_fee="+total_fee+"&billId="+billid+"&subject="+subjectName,
                    new Handler(msg->{
                        WechatBean beanWechat = Json.toObject(msg.getData().getString("post"), WechatBean.class);
                        if (beanWechat==null) {
                            Utils.showNetErrorDialog(activity);
                            return false;
                        }
                        if (!beanWechat.isSuccess()) {
                            Utils.showOkDialog(activity,beanWechat.getMessage());
                            return false;
                        }
                        // When the reply succeeds but carries no data, nothing is shown and no
                        // payment starts.
                        if (beanWechat.getData()!=null) {
                            BaseAllWechatPay.wechatpay(activity,beanWechat.getData());
                        }
                        return  false;
                    }));

    }
    //微信支付
    private void getOrderYjWechat(Activity activity,String total_fee, String buildingUserId,String subjectName) {
        // Uses the same endpoint as getOrderWechat but sends the id under detailId instead of
        // billId.
        Client.sendPost("http://app.example/community/api/bill/billGatherWxpay",
                "total_fee="+total_fee+"&detailId="+buildingUserId+"&subject="+subjectName,
                new Handler(msg->{
                    WechatBean beanWechat = Json.toObject(msg.getData().getString("post"), WechatBean.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    if (beanWechat.getData()!=null) {
                        BaseAllWechatPay.wechatpay(activity,beanWechat.getData());
                    }
                    return  false;
                }));

    }
    //余额支付
    private void getOrYezf(Activity activity,String totalFee, String billId) {
        // This endpoint takes totalFee in camel case, unlike the total_fee key of the other
        // requests.
        Client.sendPost("http://app.example/community/api/bill/blancePay",
                "totalFee="+totalFee+"&billId="+billId,
                new Handler(msg->{
                    BeanMyf beanWechat = Json.toObject(msg.getData().getString("post"), BeanMyf.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    // A successful balance reply is also handed to pay, so its data string goes
                    // through the Alipay SDK flow and its outcome through mHandler.
                    pay(activity,beanWechat.getData());
                    return  false;
                }));

    }
    //支付宝支付
    private void getOrderYjzhifub(Activity activity,String total_fee, String buildingUserId,String subjectName) {
        // Detail payments use billGatherAlipay, while bill payments use the alipay endpoint in
        // getOrderzhifub.
        Client.sendPost("http://app.example/community/api/bill/billGatherAlipay",
                "total_fee="+total_fee+"&detailId="+buildingUserId+"&subject="+subjectName,
                new Handler(msg->{
                    BeanMyf beanWechat = Json.toObject(msg.getData().getString("post"), BeanMyf.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    pay(activity,beanWechat.getData());
                    return  false;
                }));

    }
    //余额支付物业费用
    private void getYJYezf(Activity activity,String totalFee, String buildingUserId) {
        // The detail-path counterpart of getOrYezf, sending detailId to balanceGatherPay.
        Client.sendPost("http://app.example/community/api/bill/balanceGatherPay",
                "totalFee="+totalFee+"&detailId="+buildingUserId,
                new Handler(msg->{
                    BeanMyf beanWechat = Json.toObject(msg.getData().getString("post"), BeanMyf.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    pay(activity,beanWechat.getData());
                    return  false;
                }));

    }
    //工行支付
    private void getOrderGH(Activity activity,String total_fee, String billid,String subjectName) {
        Client.sendPost("http://app.example/community/api/bill/payGH",
                "total_fee="+total_fee+"&billId="+billid+"&subject="+subjectName,
                new Handler(msg->{
                    BeanGH beanWechat = Json.toObject(msg.getData().getString("post"), BeanGH.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    // The five ICBC fields are copied from the reply's data object in the order
                    // payGH declares them.
                    payGH(activity,beanWechat.getData().getInterfaceName(),beanWechat.getData().getInterfaceVersion(),beanWechat.getData().getTranData(),beanWechat.getData().getMerSignMsg(),beanWechat.getData().getMerCert());
                    return  false;
                }));

    }

    //工行支付物业费
    private void getOrderyjfGH(Activity activity, String total_fee, String buildingId, String subjeName) {
        // Sends the id under the billId key to the same payGH endpoint, so the server receives the
        // same request shape as getOrderGH.
        Client.sendPost("http://app.example/community/api/bill/payGH",
                "total_fee="+total_fee+"&billId="+buildingId+"&subject="+subjeName,
                new Handler(msg->{
                    BeanGH beanWechat = Json.toObject(msg.getData().getString("post"), BeanGH.class);
                    if (beanWechat==null) {
                        Utils.showNetErrorDialog(activity);
                        return false;
                    }
                    if (!beanWechat.isSuccess()) {
                        Utils.showOkDialog(activity,beanWechat.getMessage());
                        return false;
                    }
                    payGH(activity,beanWechat.getData().getInterfaceName(),beanWechat.getData().getInterfaceVersion(),beanWechat.getData().getTranData(),beanWechat.getData().getMerSignMsg(),beanWechat.getData().getMerCert());
                    return  false;
                }));
    }

    private void payGH(Activity activity,String interfaceName, String interfaceVersion, String tranData, String merSignMsg, String merCert) {
        // An empty field stops the payment with a toast telling the user to pick another method,
        // and no SDK object is created.
        if (interfaceName.equals("")||interfaceVersion.equals("")||tranData.equals("")||merSignMsg.equals("")||merCert.equals("")){
            ToastUtils.showToast(activity,"订单信息不完整,请使用其他支付方式");
            return;
        }
        ICBCPAPIFactory apiFactory = new ICBCPAPIFactory();
        ICBCAPI icbcapi = apiFactory.createICBCAPI(activity);
        PayReq request = new PayReq();
        request.setInterfaceName(interfaceName);        //接口名称
        request.setInterfaceVersion(interfaceVersion);        //接口版本
        request.setTranData(tranData);                // 交易报文
        request.setMerSignMsg(merSignMsg);            // 签名
        request.setMerCert(merCert);                    // 商城证书
        // The request is sent before the API object is released; releasing it first would leave
        // sendReq without a live API.
        icbcapi.sendReq(activity, request);
        apiFactory.releaseICBCAPI(activity);
        // dismiss is also called by the click handler before the reply arrives, so here it acts on
        // an already closed dialog.
        dialog1.dismiss();
    }
    /**
     * The what code pay attaches to its result message; mHandler ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // resultInfo is read but not used by either branch.
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported after a 1000 ms delay. Subscribers then receive the
                        // success string itself as the EventBus event, so they must match on that
                        // text.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(YETApplication.getContext(),YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfcg));
                                EventBus.getDefault().post(YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfcg));

                            }
                        }, 1000);

                    } else {
                        // Any status other than "9000", including a null status, is reported at
                        // once as failure, both as a toast and as an EventBus String.
                        ToastUtils.showToast(YETApplication.getContext(),YETApplication.getContext().getResources().getString(R.string.ToastUtils_zfsb));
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
     * 支付宝SDK支付方法
     *
     */
    private void pay(final Activity activity,final String paySign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment UI finishes, so it runs on its own thread; the
                // second argument asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(paySign, true);
                // The result map travels as msg.obj and is cast back to Map<String, String> in
                // mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment, with no reuse or cancellation.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    private Dialog tldialog(Activity activity) {
        Rect localRect = new Rect();
        // Fills localRect with the part of the activity window not covered by system bars; its
        // size becomes the dialog's size below.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        Dialog d = new Dialog(activity);
        // A fully transparent background lets only the inflated layout draw, with no default
        // dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Must come before any content view is set; ZFDialog sets the content only after this
        // method returns.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.show();
        // Dim and size are applied after show, once the window exists on screen. A dim of 0.3
        // darkens the activity behind lightly.
        d.getWindow().setDimAmount(0.3f);
        activity.getResources().getDisplayMetrics();

        // 对话框大小与当前可见区域一致
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.width = localRect.width();
        params.height = localRect.height();
        d.getWindow().setAttributes(params);

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        return d;
    }
}
