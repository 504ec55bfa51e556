/*
 * Calls MessageReceiver.onReceive with push intents built by push, and sends one
 * NOTIFICATION_OPENED broadcast. Each test then uses Robolectric shadows to check which activity
 * the app started or which notification it posted. Each test sets the shared static login state
 * (AppValue.sipName, or the token in ACache) to pick the branch it checks.
 */
package com.zentetor.MiPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cqxb.until.ACache;
import com.cqxb.yecall.MainActivity;
import com.wdcnys.R;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zentetor.activity.WellInfoActivity;
import com.zentetor.utlis.AppValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts a MiPushMessage with the given content and notified flag into the receive-message
     * intent that PushMessageReceiver defines. In these tests, notified true is the clicked case.
     */
    private Intent push(String content, boolean notified) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.setNotified(notified);
        return new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_MESSAGE, message);
    }

    @Test
    public void aClickedPushOpensTheScreenItsTitleNames() {
        // The content begins with a bracketed title built from R.string.index_More_jyxs, and that
        // title must lead to WellInfoActivity.
        new MessageReceiver().onReceive(app, push("【" + app.getString(R.string.index_More_jyxs) + "】有新的结果", true));

        assertEquals(WellInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutATitleIsNotifiedAndItsClickOpensNothing() {
        // With a non-empty sipName, the unclicked call must post a notification carrying the text.
        // The clicked call must start nothing, because the text has no bracketed title.
        AppValue.sipName = "13800138000";
        new MessageReceiver().onReceive(app, push("物业费已到账", false));
        new MessageReceiver().onReceive(app, push("物业费已到账", true));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("物业费已到账", String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushWhileNobodyIsLoggedInOpensTheStart() {
        // With an empty sipName, even a push with a title must start MainActivity.
        AppValue.sipName = "";
        new MessageReceiver().onReceive(app, push("【" + app.getString(R.string.index_More_tz) + "】", false));

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedJPushNotificationOpensTheScreenItsTitleNames() {
        // Stores a token in ACache before the broadcast, so the opened notification is handled
        // with a token present.
        ACache.get(app).put("token", "t");
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "【" + app.getString(R.string.index_More_jyxs) + "】有新的结果"));
        // Robolectric delivers the broadcast only when the main looper runs, so idling comes
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(WellInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
