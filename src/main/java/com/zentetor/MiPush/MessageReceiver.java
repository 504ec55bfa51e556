/*
 * Receives MiPush SDK callbacks for pass-through messages, notification arrival and clicks, and
 * command results, and turns them into app actions. Each message callback first records the
 * content and whichever of topic, alias or user account is set. It then opens MainActivity, shows
 * a local notification, or opens a feature screen chosen by the bracketed title in the content.
 * Command results with result code 0 update the cached registration id, alias, topic or
 * accept-time window. Only the registration id is copied out, into AppValue.MI_RegId, where other
 * code can read it.
 */
package com.zentetor.MiPush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cqxb.yecall.MainActivity;
import com.cqxb.yecall.YETApplication;
import com.zentetor.activity.BorrwListActivity;
import com.zentetor.activity.CompRecordActivity;
import com.zentetor.activity.PropertyNoticeActivity;
import com.zentetor.activity.RepairActivity;
import com.zentetor.activity.VisitorInfoActivityTab;
import com.zentetor.activity.WellInfoActivity;
import com.zentetor.shared.NotificationView;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MessageReceiver extends PushMessageReceiver {
    /**
     * These hold the last values seen from the SDK and last only as long as this receiver
     * instance; of them only mRegId is read outside the class.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mCommand;
    private long mResultCode = -1;
    private String mReason;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage!=null){
            mMessage = miPushMessage.getContent();

            // Only the first non-empty of topic, alias and user account is stored, so a message
            // carrying both a topic and an alias updates mTopic alone.
            if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
                mTopic = miPushMessage.getTopic();
            } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
                mAlias = miPushMessage.getAlias();
            } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
                mUserAccount = miPushMessage.getUserAccount();
            }
            // An empty AppValue.sipName sends the user to MainActivity instead of showing
            // anything; FLAG_ACTIVITY_NEW_TASK is required because a receiver context has no task
            // to start an activity in.
            if(Utils.isEmpty(AppValue.sipName)){
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else {
                if (!Utils.isEmpty(mMessage)) {
                    // The title is the text between the first 【 and the last 】: for "【Notice】text"
                    // the indexes are 0 and 7, giving "Notice"; with no brackets both indexes are
                    // -1, the test -1 > -1 fails, and the whole content is shown.
                    int end = mMessage.lastIndexOf("】");
                    NotificationView.showNotificationIcon(context,end > mMessage.indexOf("【") ? mMessage.substring(mMessage.indexOf("【")+1,end) : mMessage,"");
                }else {
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage!=null){
            mMessage = miPushMessage.getContent();

            if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
                mTopic = miPushMessage.getTopic();
            } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
                mAlias = miPushMessage.getAlias();
            } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
                mUserAccount = miPushMessage.getUserAccount();
            }

            // This is the same bracket test as the pass-through path, so content without a 【...】
            // pair, or with 】 before 【, opens nothing.
            if (!Utils.isEmpty(mMessage) && mMessage.lastIndexOf("】") > mMessage.indexOf("【")) {
                // The title between 【 and 】 selects the screen to open
                String mes = mMessage.substring(mMessage.indexOf("【")+1,mMessage.lastIndexOf("】"));
                // Each title is compared with a localized string resource; a title that matches
                // none of the six leaves the click with no screen opened.
                if (mes.equals(context.getResources().getString(R.string.index_More_jyxs))){
                    // The screen is started from the application context rather than an activity,
                    // which is why the new-task flag is needed.
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), WellInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else if (mes.equals(context.getResources().getString(R.string.index_More_tsjy))){
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), CompRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else if (mes.equals(context.getResources().getString(R.string.home_title_Housekeeping))){
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), RepairActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else if (mes.equals(context.getResources().getString(R.string.home_conent_borrow))) {
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), BorrwListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else if (mes.equals(context.getResources().getString(R.string.index_More_tz))){
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), PropertyNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else if (mes.equals(context.getResources().getString(R.string.home_conent_fksq))) {
                    YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), VisitorInfoActivityTab.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage!=null){
            mMessage = miPushMessage.getContent();

            if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
                mTopic = miPushMessage.getTopic();
            } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
                mAlias = miPushMessage.getAlias();
            } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
                mUserAccount = miPushMessage.getUserAccount();
            }
            // On arrival only the empty-sip-name case acts; otherwise nothing happens beyond
            // recording the fields.
            if(Utils.isEmpty(AppValue.sipName)){
                YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // cmdArg1 and cmdArg2 are null when the argument list is null or too short, so a
        // successful command with too few arguments stores null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 counts as success; any other code leaves the cached values
            // unchanged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The id is published in AppValue so code outside this receiver can read it.
                AppValue.MI_RegId=mRegId;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // For accept-time the first two arguments are the start and end of the window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // This repeats the register branch of onCommandResult, so the id is stored whichever of
        // the two callbacks reports registration.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppValue.MI_RegId=mRegId;
            }
        }
    }
}
