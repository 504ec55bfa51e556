/*
 * Robolectric tests drive the life tab, service shops, community activities, the friend circle,
 * the second-hand market and alarm screens against the Backend rule, checking both the screen text
 * and the backend's records. Screens are found through the application shadow by class with
 * started, then built from that intent by next. Detail screens are built straight from an Intent
 * carrying "ActivityId". Because some screens reload on a delay after posting, the tests idle the
 * main looper past that delay before reading new values.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tap;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.okDialog;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.fragment.WorldFragment;
import com.zentetor.utlis.AppValue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class LifeJobsTest {
    /**
     * A new Backend is made and applied for each test, so every record count starts from that
     * backend's own data.
     */
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        // Puts the static AppValue.online back to false after every test.
        AppValue.online = false;
    }

    static String dialogText() {
        // Returns null when no dialog has been shown. Otherwise it returns the tips text from the
        // latest dialog's content view.
        return ShadowDialog.getLatestDialog() == null ? null : text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tips);
    }

    /** The next start of that screen, skipping others (the loading screen). */
    static Intent started(Class<?> screen) throws Exception {
        // A one-element array lets the polling lambda hold on to the match.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Reads starts from the application shadow, so a start made by any activity is seen.
            // Intents that do not match and come before the match are consumed and lost, and the
            // loop stops at the first match.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        // The failure message names the screen that never started.
        assertNotNull(screen.getSimpleName(), found[0]);
        return found[0];
    }

    static <T extends Activity> T next(Class<T> screen) throws Exception {
        // Builds the started screen from its own intent and runs it through setup before returning
        // it.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void theLifeTabPreviewsTheFriendCircleAndOpensCommunityActivities() throws Exception {
        loggedIn();
        LifeActivity life = Robolectric.setupActivity(LifeActivity.class);
        // This test does not call loggedIn until here, and the list is looked up under the decor
        // view, where loaded waits for it to fill.
        AdapterView<?> tracks = loaded(decor(life), R.id.listsh_sydt);
        assertEquals(backend.records("track").get(0).get("content"), text(row(tracks, 0), android.R.id.text2));

        tap(life.findViewById(R.id.shequhuodong));
        // started asserts that the community-activities button starts ActiveActivity.
        started(ActiveActivity.class);
    }

    @Test
    public void aServiceTypeListsOnlyItsShops() throws Exception {
        LifeServiceActivity types = Robolectric.setupActivity(LifeServiceActivity.class);
        // The second service type lists one shop, "好帮手家政", under the title "家政服务".
        tap(row(loaded(decor(types), R.id.ListV), 1));
        LifexqActivity shops = next(LifexqActivity.class);
        AdapterView<?> list = loaded(decor(shops), R.id.listv);

        assertEquals("家政服务", text(decor(shops), R.id.title_text));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("好帮手家政", text(row(list, 0), R.id.text_name));
        tap(row(list, 0).findViewById(R.id.rl_head));
        Intent dial = shadowOf(shops).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping a shop's head dials the phone stored on that shop's backend record.
        assertEquals("tel:" + backend.record("shop", "shopName", "好帮手家政").get("phone"), dial.getDataString());
    }

    private CmunityxqActivity details(String activityId) throws Exception {
        CmunityxqActivity details = Robolectric.buildActivity(CmunityxqActivity.class,
                new Intent().putExtra("ActivityId", activityId)).setup().get();
        // A filled text_phone shows the details have loaded, so presses after this act on real
        // data.
        waitFor(() -> text(decor(details), R.id.text_phone).length() > 0);
        return details;
    }

    private void pressAndSettle(CmunityxqActivity details, int id, String toast) throws Exception {
        // Clears old toasts so the wait below cannot end on a toast from an earlier press.
        ShadowToast.reset();
        tap(details.findViewById(id));
        if (toast != null) waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Moves the clock 600 ms, beyond the 500 ms delayed reload that follows a post, so the
        // next check sees reloaded values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aJoinedActivityShowsInMySignUps() throws Exception {
        ActiveActivity active = Robolectric.setupActivity(ActiveActivity.class);
        tap(row(loaded(decor(active), R.id.list_hd), 1).findViewById(R.id.linxq));
        CmunityxqActivity details = next(CmunityxqActivity.class);
        waitFor(() -> text(decor(details), R.id.text_phone).length() > 0);
        pressAndSettle(details, R.id.post_now, "参加成功");

        // Joining stores an activityJoin record for activity "2", the second row of the list.
        assertEquals("2", backend.records("activityJoin").get(0).get("activityId"));
        tap(active.findViewById(R.id.menu_text));
        CmunityyuyActivity mine = next(CmunityyuyActivity.class);
        AdapterView<?> list = loaded(decor(mine), R.id.list_hd);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("亲子读书会", text(row(list, 0), R.id.text_content));
    }

    @Test
    public void joiningAgainCancelsTheSignUp() throws Exception {
        // Pressing post_now a second time on an activity already joined cancels the sign-up,
        // deleting the join record and taking joinCount from "6" back to "5".
        CmunityxqActivity details = details("2");
        pressAndSettle(details, R.id.post_now, "参加成功");
        // Waits for the reloaded count of "6" so that the second press acts on the joined state.
        waitFor(() -> "6".equals(text(decor(details), R.id.textView)));
        pressAndSettle(details, R.id.post_now, "已取消参加活动");

        assertTrue(backend.records("activityJoin").isEmpty());
        assertEquals("5", backend.records("activity").get(1).get("joinCount"));
    }

    @Test
    public void anEndedActivityCannotBeJoined() throws Exception {
        CmunityxqActivity details = details("1");
        tap(details.findViewById(R.id.post_now));
        // Gives any request time to reach the backend before the dialog and records are checked.
        Thread.sleep(200);

        // Activity "1" has ended, so post_now shows "活动已结束" in a dialog and stores no join.
        assertEquals("活动已结束", dialogText());
        assertTrue(backend.records("activityJoin").isEmpty());
    }

    @Test
    public void anActivityThatCouldNotLoadIgnoresLikeAndJoin() throws Exception {
        // With the server stopped, the details cannot load and the network error dialog appears.
        backend.server().stop();
        CmunityxqActivity details = Robolectric.buildActivity(CmunityxqActivity.class,
                new Intent().putExtra("ActivityId", "2")).setup().get();
        assertEquals("网络连接失败，请检查网络后重试", okDialog());
        tap(details.findViewById(R.id.phone_call));
        tap(details.findViewById(R.id.post_now));

        // Without loaded data, like and join taps are ignored and the screen stays open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void aLikeOnAnActivityIsCountedAndCanBeTakenBack() throws Exception {
        CmunityxqActivity details = details("2");
        // the screen reloads 500 ms after it posts: let the post land first
        tap(details.findViewById(R.id.phone_call));
        waitFor(() -> !backend.records("activityHeart").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The like raises heartCount from 8 to 9. A second tap removes the like and the shown
        // count goes back to "8".
        waitFor(() -> "9".equals(text(decor(details), R.id.text_number)));
        assertEquals("9", backend.records("activity").get(1).get("heartCount"));

        tap(details.findViewById(R.id.phone_call));
        waitFor(() -> backend.records("activityHeart").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "8".equals(text(decor(details), R.id.text_number)));
        assertEquals("8", text(decor(details), R.id.text_number));
    }

    private static FrendCricleActivity replyBoxOpen() throws Exception {
        FrendCricleActivity circle = Robolectric.setupActivity(FrendCricleActivity.class);
        AdapterView<?> list = loaded(decor(circle), R.id.dynamic_list);
        // Tapping screens_reply on the first post opens the reply box after a delay, so the looper
        // is moved 600 ms before checking it.
        tap(row(list, 0).findViewById(R.id.screens_reply));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.articleReplyBox).getVisibility());
        return circle;
    }

    @Test
    public void aCommentOnAPostIsStoredAndShown() throws Exception {
        FrendCricleActivity circle = replyBoxOpen();
        ((EditText) circle.findViewById(R.id.articleEdit)).setText("确实很香");
        tap(circle.findViewById(R.id.btn_comfire));
        waitFor(() -> !backend.records("trackReply").isEmpty());

        Map<String, Object> reply = backend.records("trackReply").get(0);
        // The comment is stored against trackId "1", the first post, and the reply box hides once
        // the reply is answered.
        assertEquals("1", reply.get("trackId"));
        assertEquals("确实很香", reply.get("content"));
        waitFor(() -> circle.findViewById(R.id.articleReplyBox).getVisibility() == View.GONE);
        assertEquals(View.GONE, circle.findViewById(R.id.articleReplyBox).getVisibility());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        FrendCricleActivity circle = replyBoxOpen();
        // Confirming with the edit box empty gives a toast and stores no reply.
        tap(circle.findViewById(R.id.btn_comfire));
        Thread.sleep(200);

        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("trackReply").isEmpty());
    }

    @Test
    public void theMarketTabsShowTheirTypeOfTrade() throws Exception {
        TradeActivity market = Robolectric.setupActivity(TradeActivity.class);
        AdapterView<?> list = loaded(decor(market), R.id.news_list);
        assertEquals("九成新婴儿车", text(row(list, 0), R.id.shop_name));

        tap(market.findViewById(R.id.but_2));
        // but_2 swaps the trade type shown in the same list, which then holds one entry.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("求购二手书桌", text(row(list, 0), R.id.shop_name));
    }

    @Test
    public void thePerimeterAlarmTabListsTheDevicesWithTheirState() throws Exception {
        AlarmActivity alarms = Robolectric.setupActivity(AlarmActivity.class);
        // Idling lets the fragments attach, so their views exist before the WorldFragment page is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (android.support.v4.app.Fragment f : alarms.getSupportFragmentManager().getFragments())
            if (f instanceof WorldFragment) page = f.getView();
        AdapterView<?> list = loaded(page, R.id.listview);
        // Uses the laid-out first child when there is one, otherwise the view row builds for
        // position 0.
        View device = list.getChildCount() > 0 ? list.getChildAt(0) : row(list, 0);
        // The device state text arrives later than the name, so the test polls for "布防".
        waitFor(() -> "布防".equals(text(device, R.id.content_view)));

        assertEquals("客厅烟感", text(device, R.id.tv_name));
        assertEquals("布防", text(device, R.id.content_view));
    }

    @Test
    public void theAlarmListAddsADevice() throws Exception {
        WorldActivity world = Robolectric.setupActivity(WorldActivity.class);
        tap(world.findViewById(R.id.menu_text));

        // The menu button on WorldActivity must start AddCaveatActivity.
        started(AddCaveatActivity.class);
    }
}
