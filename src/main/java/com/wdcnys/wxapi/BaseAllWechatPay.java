package com.wdcnys.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentetor.beans.WechatBean;

/**
 * Hands a prepaid order to WeChat. When WeChat can't take it (not installed, as here), the
 * payment ends as cancelled: the screens hear the cancel broadcast.
 */
public class BaseAllWechatPay {
    public static final String ACTION_CANCEL = "com.highnes.cjkcckd.action_callback_wechat_pay_cancel";

    public static void wechatpay(Activity activity, WechatBean.DataBean data) {
        boolean sent = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getAppid());
            api.registerApp(data.getAppid());
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageX();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            sent = api.sendReq(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!sent) activity.sendBroadcast(new Intent(ACTION_CANCEL));
    }
}
