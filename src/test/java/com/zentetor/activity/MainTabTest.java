/*
 * Drives the launcher into the tabbed home screen and checks it against the records held by the
 * Backend rule. launch() builds the chain the app uses: MainActivity first, then the OrderActivity
 * it started. Each test reads the hosted tab activity through the OrderActivity's local activity
 * manager. shows() is the visible-text search used to wait for notices. Both tests begin logged
 * out because setUp clears AppValue.online.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cqxb.yecall.LoginAppActivity;
import com.cqxb.yecall.MainActivity;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.wdcnys.TabHostShadows;
import com.zentetor.utlis.AppValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.TabActivities.class})
public class MainTabTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Starting logged out is what makes the first tap on the service button in the login test
        // raise the login dialog instead of opening the service.
        AppValue.online = false;
    }

    /** Starts the launcher as the app does: MainActivity leads to the bottom-tab screen. */
    public static OrderActivity launch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // OrderActivity is built from the exact intent MainActivity started rather than a fresh
        // one, so whatever that intent carries reaches the tab screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OrderActivity.class, next).setup().get();
    }

    public static boolean shows(View view, String text) {
        // Depth-first search that stops at the first match. A match needs a TextView for which
        // isShown is true, which also requires every ancestor to be visible, so text on a hidden
        // tab page does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void theHomeTabShowsTheNoticesAndEachTabOpensItsScreen() throws Exception {
        OrderActivity order = launch();
        View screen = order.getWindow().getDecorView();
        // The first push record's content is the notice the home tab is expected to display.
        String notice = (String) backend.records("push").get(0).get("content");
        waitFor(() -> shows(screen, notice));
        assertTrue(shows(screen, notice));

        TabHost tabs = order.findViewById(R.id.myTabHost);
        Class<?>[] screens = {IndexActivity.class, PropertyActivity.class, Application_Activity.class,
                LifeActivity.class, MyActivity.class};
        // Tab index i must host screens[i], so the order of this array has to follow the order of
        // the tabs.
        for (int i = 0; i < screens.length; i++) {
            tabs.setCurrentTab(i);
            assertEquals(screens[i], order.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    @Test
    public void aServiceThatNeedsLoginAsksForItThenOpens() throws Exception {
        OrderActivity order = launch();
        // home is the tab activity hosted after launch. The loop below drains every intent it
        // queued while launching, so the next read returns only what the tap starts.
        Activity home = order.getLocalActivityManager().getCurrentActivity();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the launch's own requests
        tap(home.findViewById(R.id.jymm_but));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有登录，请先登录", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs the work posted by the dialog's button before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginAppActivity.class.getName(), login.getComponent().getClassName());

        LoginAppActivity loginScreen = Robolectric.buildActivity(LoginAppActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) loginScreen.findViewById(R.id.login_password)).setText("123456");
        tap(loginScreen.findViewById(R.id.login_but));
        // The login screen finishing itself marks the login as done, so the second tap opens
        // TradeActivity directly.
        waitFor(loginScreen::isFinishing);

        tap(home.findViewById(R.id.jymm_but));
        assertEquals(TradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
