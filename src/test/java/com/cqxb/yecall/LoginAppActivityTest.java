/*
 * Robolectric tests that drive LoginAppActivity the way a user does, with the Backend rule in
 * place. logIn fills the phone and password fields and taps the login button. A correct password
 * must finish the activity, set AppValue.online and save the account and a login flag. A wrong
 * password must show the server's message as a toast and leave the user offline on the same
 * screen. loggedIn lets other tests reach the logged-in state through the real screen.
 */
package com.cqxb.yecall;

import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.utlis.AppValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class LoginAppActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Every test starts logged out, so the online assertions reflect only this test's login.
        AppValue.online = false;
    }

    public static LoginAppActivity logIn(String password) {
        LoginAppActivity activity = Robolectric.setupActivity(LoginAppActivity.class);
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // tap clicks the button the way a user would, so the activity's own click handler sends
        // the login.
        tap(activity.findViewById(R.id.login_but));
        return activity;
    }

    /** Logs in with the stand-in's account through LoginAppActivity, as a user does. */
    public static void loggedIn() throws InterruptedException {
        LoginAppActivity activity = logIn("123456");
        // Returns only once the activity is finishing, which is how a successful login shows.
        waitFor(activity::isFinishing);
    }

    @Test
    public void theStandInAccountLogsInAndGoesOnline() throws Exception {
        LoginAppActivity activity = logIn("123456");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(AppValue.online);
        // The typed phone number must be the saved account.
        assertEquals("13800138000", SettingInfo.getParams(PreferenceBean.USERACCOUNT, ""));
        assertFalse(SettingInfo.getParams(PreferenceBean.LOGINFLAG, "").isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOffline() throws Exception {
        LoginAppActivity activity = logIn("654321");
        // Waits for a toast instead of finishing, because a failed login keeps the activity open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppValue.online);
        assertFalse(activity.isFinishing());
    }
}
