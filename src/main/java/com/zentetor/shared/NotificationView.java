/*
 * Posts a status-bar notification whose tap opens an activity chosen by comparing the content text
 * with a set of string resources, and opens MainActivity when none match. Every post uses the
 * fixed id NO_1, so a new notification replaces the one already shown. A separate helper,
 * initButtonReceiver, creates a broadcast receiver for the ACTION_BUTTON action, registers it on
 * the given context and keeps it in a static field.
 */
package com.zentetor.shared;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cqxb.yecall.MainActivity;
import com.cqxb.yecall.YETApplication;
import com.zentetor.activity.BorrwListActivity;
import com.zentetor.activity.CompRecordActivity;
import com.zentetor.activity.PropertyNoticeActivity;
import com.zentetor.activity.RepairActivity;
import com.zentetor.activity.VisitorInfoActivityTab;
import com.zentetor.activity.WellInfoActivity;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

public class NotificationView {
    /** Notification管理器 */
    public static NotificationManager manager;
    /** Notification构造器 */
    public static NotificationCompat.Builder builder;
    /** Notification的ID */
    public static final int NO_1 = 1;
    private static RemoteViews mRemoteViews;
    // 通知栏按钮广播
    public static ButtonBroadcastReceiver bReceiver;
    /**
     * Only broadcasts carrying exactly this action reach the receiver registered in
     * initButtonReceiver.
     */
    public static final String ACTION_BUTTON = "intent_action";
    /**简单Notification 显示 图标 and TITle, ContentText*/
    public static void showNotificationIcon(Context context, String contentText, String title) {
        // A fresh local builder on each call hides the static builder field, so settings from
        // earlier calls never carry over.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);

        // A title that Utils.isEmpty rejects is replaced by a fixed built-in title.
        if (Utils.isEmpty(title)) {
            builder.setContentTitle("智慧之家");
        } else {
            builder.setContentTitle(title);
        }
        builder.setContentText(contentText);
        // The notification is removed as soon as the user taps it.
        builder.setAutoCancel(true);

        // The default target is MainActivity. The chain below changes it only on an exact match of
        // contentText, so any other text opens the main screen. contentText must not be null,
        // because equals is called on it.
        Intent mainIntent = new Intent(YETApplication.getContext(), MainActivity.class);
        if(contentText.equals(context.getResources().getString(R.string.index_More_jyxs))){
            mainIntent = new Intent(YETApplication.getContext(), WellInfoActivity.class);
        } else if (contentText.equals(context.getResources().getString(R.string.index_More_tsjy))){
            mainIntent = new Intent(YETApplication.getContext(), CompRecordActivity.class);
        } else if(contentText.equals(context.getResources().getString(R.string.home_title_Housekeeping))){
            mainIntent = new Intent(YETApplication.getContext(), RepairActivity.class);
        } else if(contentText.equals(context.getResources().getString(R.string.home_conent_borrow))){
            mainIntent = new Intent(YETApplication.getContext(), BorrwListActivity.class);
        } else if(contentText.equals(context.getResources().getString(R.string.index_More_tz))){
            mainIntent = new Intent(YETApplication.getContext(), PropertyNoticeActivity.class);
        } else if(contentText.equals(context.getResources().getString(R.string.home_conent_fksq))){
            mainIntent = new Intent(YETApplication.getContext(), VisitorInfoActivityTab.class);
        }



        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent that the system
        // already holds is updated with this intent's extras instead of being duplicated.
        PendingIntent mainPendingIntent = PendingIntent
                .getActivity(context, 0, mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(mainPendingIntent);

        // Because the notification is posted under the constant NO_1, it overwrites any earlier
        // one from this method instead of stacking.
        Notification mNotification = builder.build();

        // get the notification manager
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // pass the Notification object to the system
        mNotificationManager.notify(NO_1, mNotification);
    }

    /** 初始化广播接收者 */
    public static void initButtonReceiver(Context context) {
        // Each call builds a new receiver and overwrites the static reference to any earlier one.
        // The caller must unregister it on the same context before that context ends.
        bReceiver = new ButtonBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON);
        context.registerReceiver(bReceiver, filter);
    }

    /** 广播接收者 */
    public static class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }
}
