/*
 * Exercises the Me tab and the screens reached from it: wallet, points, coupons, password reset
 * and agreement. Each is checked against the Backend rule's stored records and AppValue's static
 * fields. Every test starts from loggedIn() with the application's started-intent queue drained,
 * and tearDown clears the online flag afterwards. me() and wallet() build fresh screens, owner()
 * reads a field of the first owner record, and forgotten() prepares a filled reset form without
 * submitting it. Tests that change an AppValue field either reset it or restore it, because those
 * statics are shared by every screen.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tab;
import static com.wdcnys.Screens.tap;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.page;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static com.zentetor.activity.LifeJobsTest.dialogText;
import static com.zentetor.activity.LifeJobsTest.next;
import static com.zentetor.activity.LifeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cqxb.yecall.LoginAppActivity;
import com.cqxb.yecall.MainActivity;
import com.cqxb.yecall.YETApplication;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zentetor.fragment.ExchangeFragment;
import com.zentetor.fragment.MyBalanceFragment;
import com.zentetor.utlis.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class MeJobsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Clears the shared balance string so that no value left by another test carries over.
        AppValue.yeMoney = "";
        // After logging in, the loop below drains the application's queue of started intents, so
        // later checks of started screens see only what the test itself triggers.
        loggedIn();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    @After
    public void tearDown() {
        AppValue.online = false;
    }

    private Object owner(String key) {
        // Reads the first owner record, the logged-in owner that the assertions compare against.
        // If no owner record exists, get(0) throws.
        return backend.records("owner").get(0).get(key);
    }

    private static MyActivity me() {
        return Robolectric.setupActivity(MyActivity.class);
    }

    private static MyMoneyActivity wallet(MyActivity me) throws Exception {
        // The balance button on the Me tab is the entry to the wallet screen.
        tap(me.findViewById(R.id.wdye_but));
        return next(MyMoneyActivity.class);
    }

    @Test
    public void loggingOutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        // Logout is checked three ways: the online flag is cleared, the saved login flag reads
        // back empty instead of the default "x", and the login screen is started.
        tap(me().findViewById(R.id.linear_qh));

        assertFalse(AppValue.online);
        assertEquals("", SettingInfo.getParams(PreferenceBean.LOGINFLAG, "x"));
        started(LoginAppActivity.class);
    }

    @Test
    public void theVersionCheckOffersTheServersVersionOnlyToAnOlderApp() throws Exception {
        MyActivity me = me();
        // At the current app version the server's version is not newer, so the check ends with the
        // up-to-date message.
        tap(me.findViewById(R.id.jcgx_but));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("当前已是最新版本", dialogText());

        // Lowering the app version makes the server's version newer. The finally block restores
        // 1.0 even if the wait fails, so the static does not leak into other tests.
        AppValue.appVersion = "0.9";
        try {
            tap(me.findViewById(R.id.jcgx_but));
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        } finally {
            AppValue.appVersion = "1.0";
        }
        assertEquals("发现新版本，是否更新？", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_msg));
        // The offered update must point at the path of the first version record.
        assertEquals(backend.records("version").get(0).get("path"), AppValue.versionUrl);
    }

    @Test
    public void aNewHeadPictureIsUploadedToTheServer() throws Exception {
        MyActivity me = me();
        tap(me.findViewById(R.id.relati_may));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_TK));
        Intent pick = shadowOf(me).getNextStartedActivity();
        // Returns a gallery image as the pick result. The app then starts a crop screen, whose
        // result carries a 30 by 30 bitmap in the data extra.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(me).getNextStartedActivity();
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The owner's headImg starts empty, so any value means the upload reached the server.
        // AppValue.usrJfs is updated separately and is waited for on its own.
        waitFor(() -> !"".equals(owner("headImg")));

        assertEquals("/upload/photo.png", owner("headImg"));
        waitFor(() -> "/upload/photo.png".equals(AppValue.usrJfs));
        assertEquals("/upload/photo.png", AppValue.usrJfs);
    }

    @Test
    public void signingInEarnsAPointOnceADay() throws Exception {
        MyActivity me = me();
        int logs = backend.records("integralLog").size();
        tap(me.findViewById(R.id.rl_qd));
        // The sign-in row hides once the point is granted, which signals that the request
        // completed.
        waitFor(() -> me.findViewById(R.id.rl_qd).getVisibility() == View.GONE);
        // One sign-in sets the owner's points to 121 and adds exactly one integral log record.
        assertEquals("121", owner("integral"));
        assertEquals(logs + 1, backend.records("integralLog").size());

        // A freshly built Me tab also hides the row, so the once-a-day rule holds beyond the
        // screen that signed in.
        assertEquals(View.GONE, me().findViewById(R.id.rl_qd).getVisibility());
    }

    @Test
    public void myCodeShowsTheServersPassCode() throws Exception {
        tap(me().findViewById(R.id.rl_my_code));
        started(MyCodeActivity.class);

        // Only this prefix of the pass code is fixed.
        assertTrue(AppValue.qrCode.startsWith("owner:1:room:101:"));
    }

    @Test
    public void theWalletShowsTheCallCreditAndOpensItsDetailsAndTopUp() throws Exception {
        MyMoneyActivity money = wallet(me());
        View balance = page(money, MyBalanceFragment.class);
        // The balance text starts empty, so waiting for any content waits for the load.
        waitFor(() -> text(balance, R.id.user_money).length() > 0);
        assertEquals("25.50", text(balance, R.id.user_money));
        assertEquals("120", text(balance, R.id.user_min));

        tap(balance.findViewById(R.id.user_money_info));
        started(WebActivity.class);
        // The details link records its URL in AppValue.webUrl, and that is where the URL is read
        // from.
        assertEquals("http://web.example/fareinfo/", AppValue.webUrl);
        tap(balance.findViewById(R.id.text_name));
        started(AddMoneyActivity.class);
    }

    @Test
    public void aTopUpNeedsAnAmountAndComesBackUnpaid() throws Exception {
        // AppValue.fish is set to -1 first, so the later check shows the unpaid top-up left it
        // untouched.
        AppValue.fish = -1;
        AddMoneyActivity topUp = Robolectric.setupActivity(AddMoneyActivity.class);
        // With the amount field empty the button is refused with the enter-amount prompt.
        tap(topUp.findViewById(R.id.add_but));
        assertEquals("请输入充值金额", dialogText());

        ((EditText) topUp.findViewById(R.id.money)).setText("50");
        tap(topUp.findViewById(R.id.add_but));
        // There is no result to wait for here. The main looper is idled ten times with 30 ms
        // pauses, about 300 ms in all, to let background work post back before checking that
        // nothing completed.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertFalse(topUp.isFinishing());
        assertEquals(-1, AppValue.fish);
        assertNotEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangingAGiftSpendsPointsAndListsThePrize() throws Exception {
        MyMoneyActivity money = wallet(me());
        tab(money, 1);
        View points = page(money, ExchangeFragment.class);
        AdapterView<?> gifts = loaded(points, R.id.listview);
        // Waits for the points counter to read 120. The first gift then takes the owner from 120
        // to 20, a cost of 100 points.
        waitFor(() -> "120".equals(text(points, R.id.integral)));
        tap(row(gifts, 0).findViewById(R.id.exchange));
        waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", owner("integral"));

        // With 20 points left the second gift is refused. The prize count staying at 1 shows that
        // the refusal stored nothing.
        tap(row(gifts, 1).findViewById(R.id.exchange));
        waitFor(() -> "积分不足".equals(dialogText()));
        assertEquals(1, backend.records("prize").size());

        tap(points.findViewById(R.id.my_prize));
        MyPrizeActivity prizes = next(MyPrizeActivity.class);
        AdapterView<?> list = loaded(prizes.getWindow().getDecorView(), R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("【积分兑换】洗衣液", text(row(list, 0), R.id.name));
    }

    @Test
    public void theLotteryWheelDrawsAPrize() throws Exception {
        MyMoneyActivity money = wallet(me());
        tab(money, 1);
        View points = page(money, ExchangeFragment.class);
        loaded(points, R.id.listview);
        tap(points.findViewById(R.id.integral_draw));
        // The wheel is shown in a popup window, so it is found through the application's latest
        // popup.
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(wheel.findViewById(R.id.iv_draw));
        waitFor(() -> !backend.records("prize").isEmpty());

        Map<String, Object> prize = backend.records("prize").get(0);
        // A prize drawn from the wheel is stored with source type 0.
        assertEquals("0", prize.get("sourceType"));
    }

    @Test
    public void thePointsDetailsNameEachSourceAndSign() throws Exception {
        MoneyxqActivity details = Robolectric.setupActivity(MoneyxqActivity.class);
        AdapterView<?> list = loaded(details.getWindow().getDecorView(), R.id.list_xg);

        View first = row(list, 0), second = row(list, 1);
        // Rows follow the server's order: the first is an order credit of +100, the second a
        // sign-in.
        assertEquals("订单", text(first, R.id.text_name));
        assertEquals("+100", text(first, R.id.text_num));
        assertEquals("签到", text(second, R.id.text_name));
    }

    @Test
    public void theNotUsedTabHidesUsedCoupons() throws Exception {
        tap(me().findViewById(R.id.wdkj_but));
        CouponsActivity coupons = next(CouponsActivity.class);
        AdapterView<?> list = loaded(coupons.getWindow().getDecorView(), R.id.kq_list);
        // The full list holds two coupons, the second one expired. The not-used tab filters that
        // coupon out of the same adapter view.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("已失效", text(row(list, 1), R.id.kj_time));

        tap(coupons.findViewById(R.id.not_use_but));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("券码：CP20260601", text(row(list, 0), R.id.kj_code));
    }

    @Test
    public void theCouponTabsStayUsableWhenTheCouponsCannotLoad() throws Exception {
        // With the server stopped, the load fails and a dialog appears. Switching tabs afterwards
        // must still work and leave the list empty.
        backend.server().stop();
        CouponsActivity coupons = Robolectric.setupActivity(CouponsActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(coupons.findViewById(R.id.not_use_but));
        tap(coupons.findViewById(R.id.all_coupons_but));

        assertEquals(0, ((AdapterView<?>) coupons.findViewById(R.id.kq_list)).getCount());
    }

    /**
     * Opens the reset screen from the login screen and fills in phone, code and password without
     * submitting, so each test chooses when to request the code or press OK.
     */
    private static ForgetPwdActivitys forgotten(String code, String password) throws Exception {
        LoginAppActivity login = Robolectric.setupActivity(LoginAppActivity.class);
        tap(login.findViewById(R.id.login_forget));
        ForgetPwdActivitys reset = next(ForgetPwdActivitys.class);
        ((EditText) reset.findViewById(R.id.editTextPhone)).setText("13800138000");
        ((EditText) reset.findViewById(R.id.edi_sryzm)).setText(code);
        ((EditText) reset.findViewById(R.id.editTextPwd)).setText(password);
        return reset;
    }

    @Test
    public void thePasswordIsResetWithTheTextedCode() throws Exception {
        // The code starts empty. It is requested first and then copied from the authcode record
        // the backend stored.
        ForgetPwdActivitys reset = forgotten("", "654321");
        tap(reset.findViewById(R.id.getCodeyz));
        waitFor(() -> !backend.records("authcode").isEmpty());
        ((EditText) reset.findViewById(R.id.edi_sryzm)).setText(String.valueOf(backend.records("authcode").get(0).get("code")));
        tap(reset.findViewById(R.id.buttonOK));
        waitFor(reset::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", owner("password"));
        // The result intent hands the phone number back to the screen that opened the reset.
        assertEquals("13800138000", shadowOf(reset).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aShortPasswordOrAWrongCodeIsRefused() throws Exception {
        ForgetPwdActivitys reset = forgotten("x", "123");
        // A three-character password fails the local length check, so the toast is there at once.
        tap(reset.findViewById(R.id.buttonOK));
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        ((EditText) reset.findViewById(R.id.editTextPwd)).setText("654321");
        // Now the length passes, and the wrong code "x" is refused. The owner's password keeps its
        // stored value and the screen stays open.
        tap(reset.findViewById(R.id.buttonOK));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", owner("password"));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void theRegistrationAgreementIsShown() throws Exception {
        tap(Robolectric.setupActivity(LoginAppActivity.class).findViewById(R.id.login_agreement));
        RegistAgreementActivity agreement = next(RegistAgreementActivity.class);

        // The agreement is checked through the URL the WebView last loaded, not through rendered
        // content.
        assertEquals("http://service.example/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void afterLoggingOutTheMeTabAndAPushSeeNobodyLoggedIn() throws Exception {
        ActivityController<MyActivity> tab = Robolectric.buildActivity(MyActivity.class).setup();
        tap(tab.get().findViewById(R.id.linear_qh));
        started(LoginAppActivity.class);
        // Pausing and resuming makes the Me tab re-read the login state, so it shows the
        // not-logged-in name and no bound community.
        tab.pause().resume();
        assertEquals("暂未登录", text(tab.get(), R.id.user_name));
        assertEquals("未绑定小区", text(tab.get(), R.id.user_pwd));

        MiPushMessage push = new MiPushMessage();
        // The push content wraps the notice label in brackets. While logged out, receiving it
        // starts MainActivity.
        push.setContent("【" + tab.get().getString(R.string.index_More_tz) + "】");
        tab.get().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_MESSAGE, push));
        started(MainActivity.class);
    }
}
