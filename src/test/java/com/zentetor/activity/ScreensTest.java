/*
 * Robolectric tests that drive the app's screens end to end against a Backend rule, whose named
 * collections such as "trading", "repair" and "doorLog" hold what the screens send. Each test
 * builds an activity, taps views through the Screens helpers and follows the Intent the screen
 * starts into the next activity. It then checks the backend's stored records, the started Intent,
 * or the static AppValue fields that the screens read and write. AppValue is static and shared
 * across tests, so setUp and tearDown reset the flags the screens branch on. Several tests also
 * set AppValue fields before creating an activity so that its creation sees them.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tab;
import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.click;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.open;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cqxb.yecall.CustomZxingActivity;
import com.cqxb.yecall.DetailDataActivity;
import com.cqxb.yecall.YETApplication;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.beans.QTQBModle;
import com.zentetor.fragment.Open_password_Fragment;
import com.zentetor.fragment.QuoutientShoppingFragment;
import com.zentetor.utlis.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.linphone.InCallActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class ScreensTest {
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own Backend;
     * tests read its collections by name through records.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // AppValue fields are static and outlive a test, so they are set here before every test.
        // fish starts at -1 so a test can tell whether a screen changed it; the publish test
        // expects 1 afterwards.
        AppValue.online = true;
        AppValue.fish = -1;
    }

    @After
    public void tearDown() {
        // online is switched back off so later tests do not inherit the value set in setUp.
        AppValue.online = false;
    }

    @Test
    public void aTradePublishedFromTheMarketIsStored() throws Exception {
        TradeActivity market = Robolectric.setupActivity(TradeActivity.class);
        loaded(market, R.id.news_list);
        // click returns the Intent the market screen started, and open turns it into the
        // publishing activity so the test can keep interacting with it.
        PYTradeActivity publish = open(PYTradeActivity.class, click(market, R.id.menu_text));
        // Picks the second type option; the stored record's type is checked as "2" below.
        tap(publish.findViewById(R.id.screens_type2));
        ((EditText) publish.findViewById(R.id.screens_name)).setText("旧自行车");
        ((EditText) publish.findViewById(R.id.screens_price)).setText("80");
        tap(publish.findViewById(R.id.screens_save));
        // Saving goes through the backend asynchronously, so the test polls until the screen
        // finishes itself before reading any records.
        waitFor(publish::isFinishing);

        List<Map<String, Object>> trades = backend.records("trading");
        // The newly published trade is expected to be the last record in the collection.
        Map<String, Object> added = trades.get(trades.size() - 1);
        assertEquals("旧自行车", added.get("title"));
        assertEquals("2", String.valueOf(added.get("type")));
        // fish went from the -1 set in setUp to 1, so the screen reported the save through
        // AppValue.
        assertEquals(1, AppValue.fish);
    }

    @Test
    public void aTradeWithoutTitleIsNotPosted() throws Exception {
        // Counted before the screen exists, so the comparison below catches any record a save with
        // an empty title would add.
        int before = backend.records("trading").size();
        PYTradeActivity publish = Robolectric.setupActivity(PYTradeActivity.class);
        tap(publish.findViewById(R.id.screens_save));
        // There is no finish to wait for when saving is refused, so a fixed pause gives a stray
        // request time to reach the backend before checking that none did.
        Thread.sleep(200);

        assertFalse(publish.isFinishing());
        assertEquals(before, backend.records("trading").size());
    }

    @Test
    public void myTradeIsEditedFromTheRecords() throws Exception {
        TradeJLActivity records = Robolectric.setupActivity(TradeJLActivity.class);
        AdapterView<?> list = loaded(records, R.id.news_list);
        tap(row(list, 0).findViewById(R.id.shop_item));
        ModifyJYActivity modify = open(ModifyJYActivity.class, shadowOf(records).getNextStartedActivity());
        // Tapping the row leaves that row's bean in AppValue.tradingsJLBean; its id picks out the
        // backend record that must carry the new price.
        String id = AppValue.tradingsJLBean.getTradingId();
        ((EditText) modify.findViewById(R.id.screens_price)).setText("66");
        tap(modify.findViewById(R.id.screens_save));
        waitFor(modify::isFinishing);

        // Only the record with the matching tradingId is checked; if none matches, the loop
        // asserts nothing.
        for (Map<String, Object> trade : backend.records("trading"))
            if (id.equals(String.valueOf(trade.get("tradingId")))) assertEquals("66", trade.get("price"));
    }

    @Test
    public void aMarketTradeOpensItsDetails() throws Exception {
        TradeActivity market = Robolectric.setupActivity(TradeActivity.class);
        tap(row(loaded(market, R.id.news_list), 0).findViewById(R.id.shop_item));
        TradingInfoActivity info = open(TradingInfoActivity.class, shadowOf(market).getNextStartedActivity());

        // The detail screen must show the bean the market list left in AppValue when the row was
        // tapped.
        assertEquals(AppValue.tradingsBean.getTitle(), text(info, R.id.screens_name));
        assertEquals(AppValue.tradingsBean.getPhone(), text(info, R.id.screens_phone));
    }

    @Test
    public void repairRecordsFromHousekeepingOpenTheTappedRepair() throws Exception {
        // The housekeeping screen's menu text leads to the repair records, which are opened from
        // the Intent it started.
        RepairActivity repairs = open(RepairActivity.class, click(Robolectric.setupActivity(HouseKeepActivity.class), R.id.menu_text));
        AdapterView<?> list = loaded(repairs, R.id.screens_list);
        tap(row(list, 0));

        // Tapping a row must both start the repair detail screen and store the first backend
        // record's bean in AppValue.repairInfoBean.
        assertEquals(RepairInfoActivity.class.getName(), shadowOf(repairs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(backend.records("repair").get(0).get("repairWorkId"), AppValue.repairInfoBean.getRepairWorkId());
    }

    @Test
    public void aPostPublishedFromTheFriendCircleIsStoredAndReloads() throws Exception {
        PublishDynamicActivity publish = open(PublishDynamicActivity.class, click(Robolectric.setupActivity(FrendCricleActivity.class), R.id.menu_text));
        ((EditText) publish.findViewById(R.id.screens_content)).setText("今晚广场有电影");
        tap(publish.findViewById(R.id.screens_save));
        waitFor(publish::isFinishing);

        List<Map<String, Object>> tracks = backend.records("track");
        assertEquals("今晚广场有电影", tracks.get(tracks.size() - 1).get("content"));
        // isReload is a static flag the publishing screen sets; the friend circle reads it to know
        // it must refresh.
        assertTrue(FrendCricleActivity.isReload);
    }

    @Test
    public void aLikeInTheFriendCircleReachesTheServer() throws Exception {
        FrendCricleActivity circle = Robolectric.setupActivity(FrendCricleActivity.class);
        AdapterView<?> list = loaded(circle, R.id.dynamic_list);
        // goodCount is read before the tap. waitFor polls until the stored value differs from it,
        // and the assertion below then requires the new count to be larger.
        Object before = backend.records("track").get(0).get("goodCount");
        tap(row(list, 0).findViewById(R.id.screens_good));
        waitFor(() -> !before.equals(backend.records("track").get(0).get("goodCount")));

        assertTrue(((Number) backend.records("track").get(0).get("goodCount")).longValue() > ((Number) before).longValue());
    }

    @Test
    public void aScannedPileOpensItsCharging() {
        ChargeActivity charge = Robolectric.setupActivity(ChargeActivity.class);
        ScanChargeActivity scan = open(ScanChargeActivity.class, click(charge, R.id.rl_scan));
        Intent scanner = click(scan, R.id.screens_scan);
        assertEquals(CustomZxingActivity.class.getName(), scanner.getComponent().getClassName());
        // The scan screen receives the same Intent the scanner was started with, plus the extras a
        // successful scan returns: result_type 1 and the scanned text.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "PILE-7"));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        // The scanned text must reach the charging screen unchanged, as its chargingId extra.
        assertEquals("PILE-7", next.getStringExtra("chargingId"));
    }

    @Test
    public void parkingPaymentPicksAParkBeforeTheMonthCard() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        tap(more.findViewById(R.id.cljf_but));
        // The car list only starts after a request answers, so the queue is peeked, not consumed,
        // until its head names SelectCarsActivity.
        waitFor(() -> shadowOf(more).peekNextStartedActivity().getComponent().getClassName().endsWith("SelectCarsActivity"));
        SelectCarsActivity cars = open(SelectCarsActivity.class, shadowOf(more).getNextStartedActivity());
        // With parkId emptied, no park is picked. The loop then drains every start queued so far,
        // so the null check below only sees starts caused by the month-card tap.
        AppValue.parkId = "";
        while (shadowOf(cars).getNextStartedActivity() != null) ;
        tap(cars.findViewById(R.id.screens_month_card));
        // With no park picked, tapping the month card must start nothing.
        assertEquals(null, shadowOf(cars).getNextStartedActivity());

        AdapterView<?> parks = loaded(cars, R.id.screens_list);
        // Row 1 picks the second park; its parkId must end up in AppValue.parkId.
        tap(row(parks, 1));
        tap(cars.findViewById(R.id.screens_month_card));

        assertEquals(MonthMoneyActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        // The plate number of the first backend car is expected in AppValue.parkphone after the
        // month card opens.
        assertEquals(backend.records("car").get(0).get("num"), AppValue.parkphone);
        assertEquals(backend.records("park").get(1).get("parkId"), AppValue.parkId);
    }

    @Test
    public void selfServiceFromMyScreenLoadsItsPage() {
        WebActivity web = open(WebActivity.class, click(Robolectric.setupActivity(MyActivity.class), R.id.zzfuzx_but));

        // The web view's last loaded URL shows which page the self-service button passed to
        // WebActivity.
        assertEquals("http://web.example/eus/", shadowOf((WebView) web.findViewById(R.id.screens_web)).getLastLoadedUrl());
    }

    @Test
    public void aPickedPictureIsShownLarge() throws Exception {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 30 by 20 PNG is written to a temp file so that ImageActivity decodes an
            // actual image from the path in AppValue.tempImage.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppValue.tempImage = file.getPath();
        ImageActivity image = Robolectric.setupActivity(ImageActivity.class);

        // The screen is expected to set an ImageView directly as its content view, so it is the
        // first child of android.R.id.content.
        ImageView shown = (ImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        // A width of 30 shows the bitmap was decoded from that file at its full size.
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void afterSalesLeadsToRepairAndComplaint() {
        SalesHomeActivity home = Robolectric.setupActivity(SalesHomeActivity.class);

        assertEquals(HouseKeepActivity.class.getName(), click(home, R.id.screens_repair).getComponent().getClassName());
        assertEquals(ComplaintActivity.class.getName(), click(home, R.id.screens_complaint).getComponent().getClassName());
    }

    @Test
    public void aPaidOrderLeadsToTheOrderList() {
        QTSuccessJYActivity done = Robolectric.setupActivity(QTSuccessJYActivity.class);

        assertEquals(SingleQTqueryActivity.class.getName(), click(done, R.id.screens_orders).getComponent().getClassName());
        // The success screen must also finish itself when it leads to the order list.
        assertTrue(done.isFinishing());
    }

    @Test
    public void theShopHomeCartTabShowsTheCart() {
        QuotientHomeActivity home = Robolectric.setupActivity(QuotientHomeActivity.class);
        tap(home.findViewById(R.id.main_tab_bad));
        // Fragment transactions run on the main looper, so it is idled before looking up the
        // fragment in the content container.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof QuoutientShoppingFragment);
    }

    @Test
    public void aShopPageListsItsRecommendedGoods() throws Exception {
        // The first shop record is passed through Gson into the bean the shop page reads from
        // AppValue.QTQBgs, so the page shows backend data under the backend's own field names.
        AppValue.QTQBgs = new Gson().fromJson(new Gson().toJson(backend.records("shop").get(0)), QTQBModle.DataBean.class);
        QTSJxqActivity shop = Robolectric.setupActivity(QTSJxqActivity.class);

        assertEquals(AppValue.QTQBgs.getShopName(), text(shop, R.id.screens_title));
        // No assertion follows; the test relies on loaded returning once the recommended goods
        // list is filled.
        loaded(shop, R.id.shang_list);
    }

    @Test
    public void aClassPageListsTheClassGoodsOfEveryShop() throws Exception {
        // These statics choose what the class page queries. With Sytj1 and Sytj2 at 1 and QTZYDgs
        // at "1", the goods list is expected to load.
        AppValue.Sytj1 = AppValue.Sytj2 = 1;
        AppValue.QTZYDgs = "1";

        loaded(Robolectric.setupActivity(QTSJxqSpActivity.class), R.id.shang_list);
    }

    @Test
    public void aClosedPayScreenIgnoresALaterWeChatResult() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(AddMoneyActivity.class, MonthMoneyActivity.class, PropertyPayActivity.class, QTOrderActivity.class)) {
            // Each pay screen is set up and destroyed at once. Any receiver it registered for the
            // payment result should be gone before the broadcast below.
            Robolectric.buildActivity(screen).setup().destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent("com.highnes.cjkcckd.action_callback_wechat_pay_ok"));
        // The broadcast is delivered through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unpaidBillsAreTickedAndPaidOnesAreNot() throws Exception {
        PropertyPayActivity pay = Robolectric.setupActivity(PropertyPayActivity.class);
        AdapterView<?> list = loaded(pay, R.id.zd_list);

        // Rows and backend bills are matched by index: a bill with stateId 0 must start ticked,
        // and a bill in any other state unticked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckBox box = row(list, i).findViewById(R.id.checkbox);
            assertEquals(((Number) backend.records("bill").get(i).get("stateId")).intValue() == 0, box.isChecked());
        }
    }

    @Test
    public void aCommunityActivityOpensItsDetails() throws Exception {
        ActiveActivity active = Robolectric.setupActivity(ActiveActivity.class);
        tap(row(loaded(active, R.id.list_hd), 0).findViewById(R.id.linxq));

        Intent next = shadowOf(active).getNextStartedActivity();
        assertEquals(CmunityxqActivity.class.getName(), next.getComponent().getClassName());
        // The tapped activity's id must travel to the detail screen as the ActivityId extra.
        assertEquals(backend.records("activity").get(0).get("activityId"), next.getStringExtra("ActivityId"));
    }

    @Test
    public void aLifeServiceTypeListsItsShops() throws Exception {
        LifeServiceActivity life = Robolectric.setupActivity(LifeServiceActivity.class);
        tap(row(loaded(life, R.id.ListV), 0));

        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(LifexqActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.records("shopType").get(0).get("shopTypeId"), next.getStringExtra("ShopId"));
    }

    @Test
    public void aDoorRowOpensThatDoor() throws Exception {
        // The account stored in settings must come back as the phone on the "open" log record.
        SettingInfo.setParams(PreferenceBean.USERACCOUNT, "13800138000");
        // doorPage is static and is reset so the door list starts from its default page.
        AppValue.doorPage = -1;
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        AdapterView<?> list = loaded(doors, R.id.one_touch_door_list);
        tap(row(list, 0).findViewById(R.id.screens_action));
        // Opening a door yields two doorLog records, so the test polls until both exist.
        waitFor(() -> backend.records("doorLog").size() == 2);

        // the door is opened and the opening recorded, by two requests in either order
        List<Map<String, Object>> log = backend.records("doorLog");
        assertEquals(2, log.size());
        // Whichever record has type "open" is taken as the opening; the other must have type "3".
        Map<String, Object> opened = "open".equals(log.get(0).get("type")) ? log.get(0) : log.get(1);
        assertEquals("open", opened.get("type"));
        assertEquals("13800138000", opened.get("phone"));
        assertEquals("3", (opened == log.get(0) ? log.get(1) : log.get(0)).get("type"));
    }

    @Test
    public void aDoorPasswordAskedForStaysShown() throws Exception {
        SettingInfo.setParams(PreferenceBean.USERACCOUNT, "13800138000");
        // CellId is set before the screen is created so the password tab has a cell to query.
        AppValue.CellId = "1";
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        // Switching to tab 1 shows the password fragment, which is found below among the attached
        // fragments.
        tab(doors, 1);
        View page = null;
        for (Fragment f : doors.getSupportFragmentManager().getFragments())
            if (f instanceof Open_password_Fragment) page = f.getView();
        AdapterView<?> list = page.findViewById(R.id.one_touch_door_list);
        // The fragment's list fills asynchronously, so the test polls until it has at least one
        // row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tap(row(list, 0).findViewById(R.id.screens_action));

        // After the tap, the row's value view must keep showing the password the backend returned.
        assertEquals("135790", ((TextView) row(list, 0).findViewById(R.id.screens_value)).getText().toString());
    }

    @Test
    public void aNeighbourOpensTheirDetails() throws Exception {
        NeighborActivity neighbours = Robolectric.setupActivity(NeighborActivity.class);
        tap(row(loaded(neighbours, R.id.list_neighbor), 0).findViewById(R.id.relati_xq));
        DetailDataActivity detail = open(DetailDataActivity.class, shadowOf(neighbours).getNextStartedActivity());

        assertEquals(backend.records("neighbor").get(0).get("phone"), text(detail, R.id.screens_phone));
    }

    @Test
    public void aNeighbourIsCalledFromTheirRow() throws Exception {
        // The call path needs a logged-in session, so it is set up through the login test's helper
        // before the screen starts.
        loggedIn();
        NeighborActivity neighbours = Robolectric.setupActivity(NeighborActivity.class);
        tap(row(loaded(neighbours, R.id.list_neighbor), 0).findViewById(R.id.relat_sum));
        // The call screen starts after asynchronous work, so the queue is peeked until something
        // is there.
        waitFor(() -> shadowOf(neighbours).peekNextStartedActivity() != null);

        assertEquals(InCallActivity.class.getName(), shadowOf(neighbours).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConvenienceServiceOpensItsPage() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        tap(row(loaded(more, R.id.gradview), 0));

        assertEquals(WebActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        // The first convenience service's url from the backend must be put in AppValue.webUrl for
        // WebActivity to load.
        assertEquals(backend.records("lifeType").get(0).get("url"), AppValue.webUrl);
    }

    @Test
    public void aSubCategoryOpensItsGoods() throws Exception {
        QuoutientCCFlActivity classes = Robolectric.setupActivity(QuoutientCCFlActivity.class);
        tap(row(loaded(classes, R.id.recommend_gridView), 0).findViewById(R.id.rl_head));

        assertEquals(QTSJxqSpActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
        // Opening a subclass sets QTZYDgs to "3", one of the values the class page branches on.
        assertEquals("3", AppValue.QTZYDgs);
    }

    @Test
    public void theAlarmScreenFollowsTheBoundDevices() throws Exception {
        // A device is added to the SDK's shared list before the alarm screen starts, so the screen
        // has a bound device to pick up.
        GizWifiSDK.sharedInstance().getDeviceList().add(new GizWifiDevice("AC:23:3F:00:00:01"));
        Robolectric.setupActivity(AlarmActivity.class);
        waitFor(() -> !AppValue.deviceslist.isEmpty());

        // List equality compares element by element, so AppValue.deviceslist must hold the SDK's
        // devices in the same order.
        assertEquals(GizWifiSDK.sharedInstance().getDeviceList(), AppValue.deviceslist);
    }

    @Test
    public void theStarsGivenToARepairArePosted() throws Exception {
        RepairActivity repairs = Robolectric.setupActivity(RepairActivity.class);
        AdapterView<?> list = loaded(repairs, R.id.screens_list);
        tap(row(list, 0));
        RepairInfoActivity info = open(RepairInfoActivity.class, shadowOf(repairs).getNextStartedActivity());
        AtionJZActivity rate = open(AtionJZActivity.class, click(info, R.id.tx_but));
        AdapterView<?> stars = loaded(rate, R.id.list_jz);
        // Idling lays out the list so the rating bar has a real width. The down and up touches
        // below land at 35 percent of that width to set the first item's score.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = stars.getChildAt(0).findViewById(R.id.rb);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.35f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.35f, 1, 0));
        ((EditText) rate.findViewById(R.id.edi_content)).setText("修得很快");
        tap(rate.findViewById(R.id.but_pl));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(rate::isFinishing);

        // resultList is stored as a JSON string. It is parsed, and the first entry's score must
        // equal 2 exactly, which is why the delta is 0.
        String scores = String.valueOf(backend.records("repair").get(0).get("resultList"));
        assertEquals(2f, new JsonParser().parse(scores).getAsJsonArray().get(0).getAsJsonObject().get("score").getAsFloat(), 0);
    }

    @Test
    public void aNeighbourRowShowsTheirBuildingUnitAndRoom() throws Exception {
        NeighborActivity neighbours = Robolectric.setupActivity(NeighborActivity.class);

        // The row's address line joins building, unit and room from the first neighbour's record.
        assertEquals("1栋1单元0102室", text(row(loaded(neighbours, R.id.list_neighbor), 0), R.id.text_dyxx));
    }
}
