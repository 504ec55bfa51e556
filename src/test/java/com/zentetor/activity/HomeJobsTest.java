/*
 * Robolectric tests drive the home, vehicle, visitor-pass, house, charging, payment, door and
 * elevator screens against the Backend rule, and then check both what the screen shows and the
 * records the backend stored under each kind name. Each test logs in first and builds its own
 * activities, then taps views, fills EditTexts and picks list rows through the Screens helpers.
 * Asynchronous replies are awaited with waitFor polls, never with fixed idling alone. The AppValue
 * statics are shared by the app and every test, so setUp and tearDown put back the values that
 * later tests check.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tab;
import static com.wdcnys.Screens.tap;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;
import static com.wdcnys.Screens.loaded;
import static com.wdcnys.Screens.okDialog;
import static com.wdcnys.Screens.open;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.wdcnys.Screens.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cqxb.yecall.CustomZxingActivity;
import com.cqxb.yecall.DetailDataActivity;
import com.cqxb.yecall.YETApplication;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.utlis.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/**
 * Runs each test on Robolectric with YETApplication as the application, so app-wide setup happens
 * before any activity is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class HomeJobsTest {
    /**
     * JUnit creates a new Backend for each test method and applies it as a rule around that test.
     * Every record count and lookup below is therefore relative to that test's own backend.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in, so the screens load data for the owner.
        loggedIn();
        // Clears earlier toasts, so toast() and getTextOfLatestToast see only toasts raised in
        // this test.
        ShadowToast.reset();
        // The tests that expect AppValue.fish to be 1 after a save would pass on a stale value
        // without this reset to -1.
        AppValue.fish = -1;
    }

    @After
    public void tearDown() {
        // AppValue.online is static and outlives the activity, so it is set back to false before
        // the next test.
        AppValue.online = false;
    }

    /** The next screen that the activity starts, past the loading screen that Utils.showLoad starts. */
    private static Intent next(Activity activity) throws Exception {
        // A one-element array lets the polling lambda write the result, since a lambda cannot
        // assign a captured local.
        Intent[] found = {null};
        waitFor(() -> {
            // Drains every intent started so far and keeps the last one that names a component
            // whose class does not end with "ProgessDialog". If a loading screen and then the
            // target are started, the target wins.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && !i.getComponent().getClassName().endsWith("ProgessDialog")) found[0] = i;
            return found[0] != null;
        });
        // Fails the test here if polling ended without a matching start.
        assertNotNull(found[0]);
        return found[0];
    }

    /**
     * Taps the view that row returns for that adapter position, as a user tapping a list or grid
     * cell would.
     */
    private static void pick(AdapterView<?> list, int position) {
        tap(row(list, position));
    }

    private static String toast() throws Exception {
        // Polls until some toast has been shown and then returns its text. A test that expects no
        // toast should not call this.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theHomeTabShowsTheOwnersCellNewsAndBalance() throws Exception {
        IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
        // loaded waits for the news list to fill from the backend before its first row is read.
        ListView news = loaded((ListView) home.findViewById(R.id.list_sydt));
        // The balance arrives in a separate request that sets AppValue.yeMoney, so the test waits
        // for it before asserting.
        waitFor(() -> "25.50元".equals(AppValue.yeMoney));

        assertEquals("翠湖花园", text(home, R.id.text_zs));
        // Compares against the first "info" record's title instead of a fixed string, so the check
        // follows the backend's data.
        assertEquals(backend.records("info").get(0).get("title"), text(row(news, 0), R.id.text_content));
        assertEquals("25.50元", AppValue.yeMoney);
    }

    @Test
    public void theHomeTabsChargeAndParkingButtonsOpenTheOwnersPilesAndCar() throws Exception {
        // Throws away the starts made while the home screen was set up, so next() finds only the
        // screen the tap opens.
        IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        tap(home.findViewById(R.id.jzfw_but));
        // The charge button must start ChargeActivity.
        assertEquals(ChargeActivity.class.getName(), next(home).getComponent().getClassName());

        tap(home.findViewById(R.id.card_pay));
        // The parking card must pass the owner's plate in the "chepai" extra.
        assertEquals("渝A12345", next(home).getStringExtra("chepai"));
    }

    @Test
    public void aScannedDoorCodeOpensTheDoorAndLogsIt() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        tap(more.findViewById(R.id.code_open_door));
        // Tapping code_open_door starts the scanner. The test then answers as if it had scanned.
        Intent scan = shadowOf(more).getNextStartedActivity();
        assertEquals(CustomZxingActivity.class.getName(), scan.getComponent().getClassName());
        // Feeds back RESULT_OK with result_type 1 and the scanned string, as the scanner would
        // return a decoded code.
        shadowOf(more).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "AC233F010203"));
        // Waits until the door log holds two records before reading the latest one.
        waitFor(() -> backend.records("doorLog").size() == 2);

        assertEquals("开门成功", toast());
        assertEquals("AC233F010203", backend.last("doorLog").get("mac"));
        // The stored entry carries type "6" and the card number "A1B2C3D4" next to the scanned
        // MAC.
        assertEquals("6", backend.last("doorLog").get("type"));
        assertEquals("A1B2C3D4", backend.last("doorLog").get("cardNum"));
    }

    @Test
    public void anUnknownDoorCodeShowsTheServersMessage() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        tap(more.findViewById(R.id.code_open_door));
        // An unmatched code gets the server's message as a toast, and no door log entry is
        // written.
        shadowOf(more).receiveResult(shadowOf(more).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "NOPE"));

        assertEquals("无效的门禁二维码", toast());
        assertEquals(0, backend.records("doorLog").size());
    }

    @Test
    public void aCarAddedFromMyVehiclesIsStoredAndGoesOnToParking() throws Exception {
        MyVehicleActivity cars = Robolectric.setupActivity(MyVehicleActivity.class);
        // The owner's existing plate shows in the first row before anything is added.
        assertEquals("渝A12345", text(row(loaded((ListView) cars.findViewById(R.id.vehicle_list)), 0), R.id.text_tiele));
        tap(cars.findViewById(R.id.menu_text));
        // The menu button starts AddParkActivity, and open builds that screen from the captured
        // intent.
        AddParkActivity add = open(AddParkActivity.class, next(cars));
        ((EditText) add.findViewById(R.id.car_user)).setText("张明");
        ((EditText) add.findViewById(R.id.car_num)).setText("渝B67890");
        tap(add.findViewById(R.id.save_but));

        // After a save, the add screen passes the new plate on to the next screen in "chepai".
        assertEquals("渝B67890", next(add).getStringExtra("chepai"));
        assertEquals("渝B67890", backend.last("car").get("num"));
        assertEquals("张明", backend.last("car").get("name"));
    }

    @Test
    public void addingACarNeedsAnOwnerAndAPlateNotYetAdded() throws Exception {
        // Fills only the plate, which already exists, so the owner-name check fails first.
        AddParkActivity add = Robolectric.setupActivity(AddParkActivity.class);
        ((EditText) add.findViewById(R.id.car_num)).setText("渝A12345");
        tap(add.findViewById(R.id.save_but));
        // The missing owner is refused at once in a dialog, without waiting.
        assertEquals("请填写车主姓名", okDialog());

        ((EditText) add.findViewById(R.id.car_user)).setText("张明");
        tap(add.findViewById(R.id.save_but));
        // The duplicate-plate refusal shows up only after a delay, so the test polls the latest
        // dialog's tips view before okDialog reads it.
        waitFor(() -> "该车牌已添加".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips)));
        assertEquals("该车牌已添加", okDialog());
        // Neither refusal adds a car, so the backend keeps its single record.
        assertEquals(1, backend.records("car").size());
    }

    @Test
    public void aCarIsEditedFromItsRow() throws Exception {
        MyVehicleActivity cars = Robolectric.setupActivity(MyVehicleActivity.class);
        // Tapping the row's title content opens the edit screen for that car.
        tap(row(loaded((ListView) cars.findViewById(R.id.vehicle_list)), 0).findViewById(R.id.text_tiele_content));
        ModifyVehicleActiviy edit = open(ModifyVehicleActiviy.class, next(cars));
        assertEquals("渝A12345", text(edit, R.id.Edit_chepai));
        ((EditText) edit.findViewById(R.id.Edit_chepai)).setText("渝A54321");
        tap(edit.findViewById(R.id.text_xg));
        // The edit screen finishes itself once the save is answered.
        waitFor(edit::isFinishing);

        assertEquals("修改成功", toast());
        assertEquals("渝A54321", backend.records("car").get(0).get("num"));
        // fish changed from the -1 set in setUp to 1, so the save set it.
        assertEquals(1, AppValue.fish);
    }

    @Test
    public void aCarIsDeletedFromItsRow() throws Exception {
        MyVehicleActivity cars = Robolectric.setupActivity(MyVehicleActivity.class);
        // Tapping the row's text_sum deletes that car directly, with no confirming dialog.
        tap(row(loaded((ListView) cars.findViewById(R.id.vehicle_list)), 0).findViewById(R.id.text_sum));
        // The shaxin view becoming visible marks the end of the delete round trip.
        waitFor(() -> cars.findViewById(R.id.shaxin).getVisibility() == View.VISIBLE);

        assertEquals("删除成功", toast());
        assertEquals(0, backend.records("car").size());
        assertEquals(View.VISIBLE, cars.findViewById(R.id.shaxin).getVisibility());
    }

    /**
     * Fills the four visitor fields. Only the phone and the use count vary between tests, and the
     * hours are fixed at "4".
     */
    private static void fillVisitor(Activity screen, String phone, String count) {
        ((EditText) screen.findViewById(R.id.visitor_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.editText_cs)).setText(count);
        ((EditText) screen.findViewById(R.id.editText_xs)).setText("4");
        ((EditText) screen.findViewById(R.id.visitor_text)).setText("朋友来访");
    }

    @Test
    public void aVisitorPassIsStoredAndThePassesOpen() throws Exception {
        VisitorActivity visitor = Robolectric.setupActivity(VisitorActivity.class);
        fillVisitor(visitor, "13911112222", "3");
        tap(visitor.findViewById(R.id.visitor_post_but));

        // A successful submit opens the passes tab screen.
        assertEquals(VisitorInfoActivityTab.class.getName(), next(visitor).getComponent().getClassName());
        assertEquals("提交成功", toast());
        Map<String, Object> pass = backend.last("pass");
        assertEquals("13911112222", pass.get("passMobile"));
        assertEquals("3", pass.get("totalCount"));
        assertEquals("4", pass.get("hours"));
        // Passes submitted from VisitorActivity are stored with type "0". A code pass made on
        // CreateVisitorActivity below is stored with type "1".
        assertEquals("0", pass.get("type"));
    }

    @Test
    public void aVisitorNeedsAPhoneNumberAndACount() throws Exception {
        VisitorActivity visitor = Robolectric.setupActivity(VisitorActivity.class);
        // A seven-digit phone is refused before the count is checked.
        fillVisitor(visitor, "1391111", "3");
        tap(visitor.findViewById(R.id.visitor_post_but));
        assertEquals("请输入正确的手机号", okDialog());

        fillVisitor(visitor, "13911112222", "");
        // The empty count is refused through tv_code instead of the submit button.
        tap(visitor.findViewById(R.id.tv_code));
        assertEquals("请输入使用次数", okDialog());
        // Gives a stray request time to reach the backend before the pass records are counted.
        Thread.sleep(200);
        // The pass store must still hold exactly two records after both refusals.
        assertEquals(2, backend.records("pass").size());
    }

    @Test
    public void aCodePassIsCreatedFromThePassesScreen() throws Exception {
        // AppValue.doormys is set before the screens are built, so they read 1 while creating.
        AppValue.doormys = 1;
        VisitorInfoActivityTab tabs = Robolectric.setupActivity(VisitorInfoActivityTab.class);
        tap(tabs.findViewById(R.id.menu_text));
        // The start is taken straight from the tabs activity's shadow, because no loading screen
        // comes before CreateVisitorActivity here.
        CreateVisitorActivity create = open(CreateVisitorActivity.class, shadowOf(tabs).getNextStartedActivity());
        fillVisitor(create, "13922223333", "2");
        tap(create.findViewById(R.id.tv_code_but));
        waitFor(create::isFinishing);

        assertEquals("13922223333", backend.last("pass").get("passMobile"));
        assertEquals("1", backend.last("pass").get("type"));
        assertEquals(1, AppValue.fish);
    }

    @Test
    public void thePassesScreenListsPassesRequestsAndCodes() throws Exception {
        VisitorInfoActivityTab tabs = Robolectric.setupActivity(VisitorInfoActivityTab.class);
        // The three lists sit on pages of this pager: passes, requests and codes.
        android.support.v4.view.ViewPager pager = tabs.findViewById(R.id.pager);
        ListView passes = loaded((ListView) tabs.findViewById(R.id.visitor_info_list));
        ListView requests = loaded((ListView) tabs.findViewById(R.id.visitor_fksq_list));

        // Exactly one pass is listed, and its first line starts with the visitor's number.
        assertEquals(1, passes.getAdapter().getCount());
        assertTrue(text(row(passes, 0), android.R.id.text1).startsWith("13700137001"));
        assertTrue(text(row(requests, 0), R.id.text_sqfk_name).contains("赵磊"));
        pager.setCurrentItem(2);
        // setCurrentItem only schedules the page change, so the main looper is idled to lay out
        // the third page.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the codes list from the pager's last child, treated here as the page just shown.
        ListView codes = loaded((ListView) ((View) pager.getChildAt(pager.getChildCount() - 1)).findViewById(R.id.visitor_info_list));
        assertEquals("13900139000", text(row(codes, 0), R.id.visitor_num));
    }

    private ListView requests() throws Exception {
        // FKSQTS is set before setup, so the tab screen already sees "1" while it is being
        // created.
        AppValue.FKSQTS = "1";
        VisitorInfoActivityTab tabs = Robolectric.setupActivity(VisitorInfoActivityTab.class);
        return loaded((ListView) tabs.findViewById(R.id.visitor_fksq_list));
    }

    @Test
    public void aVisitorRequestIsLetInForTheHoursPicked() throws Exception {
        ListView list = requests();
        tap(row(list, 0).findViewById(R.id.call_but));
        Dialog hours = ShadowDialog.getLatestDialog();
        // Picks the second cell of the hours grid in the dialog that call_but opened.
        pick((AdapterView<?>) hours.findViewById(R.id.grid_view), 1);
        // the dialog's own confirm card, after the grid whose rows reuse its id
        tap(((ViewGroup) hours.findViewById(R.id.grid_view).getParent()).getChildAt(1));
        // The request record's status turns from its initial value to "ENABLED" once the server
        // handles the confirm.
        waitFor(() -> "ENABLED".equals(backend.records("through").get(0).get("throughStatus")));

        assertEquals("操作成功", toast());
        assertEquals("ENABLED", backend.records("through").get(0).get("throughStatus"));
        // Letting the visitor in also stores a non-empty end time for the chosen hours.
        assertFalse(String.valueOf(backend.records("through").get(0).get("endTime")).isEmpty());
    }

    @Test
    public void aVisitorRequestIsTurnedDown() throws Exception {
        tap(row(requests(), 0).findViewById(R.id.bohui_but));
        // bohui_but asks for confirmation in an AlertDialog, and the positive button turns the
        // request down.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "DISABLED".equals(backend.records("through").get(0).get("throughStatus")));

        assertEquals("DISABLED", backend.records("through").get(0).get("throughStatus"));
    }

    @Test
    public void aRequestTurnedDownAsThePassesScreenClosesIsStillStored() throws Exception {
        AppValue.FKSQTS = "1";
        // Builds the controller instead of calling setupActivity, so the test can drive the
        // lifecycle down to destroy.
        ActivityController<VisitorInfoActivityTab> tabs = Robolectric.buildActivity(VisitorInfoActivityTab.class).setup();
        tap(row(loaded((ListView) tabs.get().findViewById(R.id.visitor_fksq_list)), 0).findViewById(R.id.bohui_but));
        synchronized (backend.server()) { // the server answers once the screen has closed
            tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            // The screen is destroyed while the lock is still held, so the reply can only come
            // after destroy.
            tabs.pause().stop().destroy();
        }
        waitFor(() -> "DISABLED".equals(backend.records("through").get(0).get("throughStatus")));
        // After the record changes, the short sleep and the looper idle let any late callback
        // reach the destroyed screen before the final check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DISABLED", backend.records("through").get(0).get("throughStatus"));
    }

    /** The house screen once it lists the owner's two houses, with house 101 the current one. */
    private static MyHouseActivity houses() throws Exception {
        // The current house id is set before the screen loads, so the screen can mark house 101 as
        // the current one.
        AppValue.userHouseId = "101";
        MyHouseActivity houses = Robolectric.setupActivity(MyHouseActivity.class);
        android.widget.LinearLayout list = houses.findViewById(R.id.house_list);
        // The house rows are added to a LinearLayout, not an adapter, so the test counts children
        // until both houses appear.
        waitFor(() -> list.getChildCount() == 2);
        return houses;
    }

    @Test
    public void myHousesAreListedAndTappingAnotherSwitchesToIt() throws Exception {
        MyHouseActivity houses = houses();
        android.widget.LinearLayout list = houses.findViewById(R.id.house_list);

        assertEquals("翠湖花园  1栋(1栋)1单元0101", text(list.getChildAt(0), R.id.house_location));
        // Only the current house shows now_house.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.now_house).getVisibility());
        tap(list.getChildAt(1).findViewById(R.id.house_item));
        // Tapping the second house switches to room 301 on the server and in AppValue, then closes
        // the screen.
        waitFor(houses::isFinishing);
        assertEquals("301", String.valueOf(backend.records("owner").get(0).get("roomId")));
        assertEquals("301", AppValue.userHouseId);
    }

    @Test
    public void aSwitchTheServerDoesNotConfirmKeepsTheCurrentHouse() throws Exception {
        MyHouseActivity houses = houses();
        android.widget.LinearLayout list = houses.findViewById(R.id.house_list);
        // With the server stopped, the switch request cannot succeed.
        backend.server().stop();
        // Keeps the dialog in place before the tap, so the wait ends only when a new dialog
        // appears after the failed switch.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list.getChildAt(1).findViewById(R.id.house_item));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);

        // A failed switch leaves AppValue.userHouseId at "101".
        assertEquals("101", AppValue.userHouseId);
    }

    private static ListView listOf(Dialog dialog) throws Exception {
        // Every picker dialog below lists its choices in lv_blocolist, and loaded waits for them
        // to arrive.
        return loaded((ListView) dialog.findViewById(R.id.lv_blocolist));
    }

    /**
     * Opens a dialog by tapping a view and returns it once it replaces whichever dialog was latest
     * before, including none.
     */
    private static Dialog dialogAfter(Activity screen, int id) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(id));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aHouseIsBoundThroughTheAreaCommunityBuildingUnitAndRoomPickers() throws Exception {
        // The add button on the house screen starts AddHouseActivity, and open builds it from the
        // intent that click returns.
        AddHouseActivity add = open(AddHouseActivity.class, click(Robolectric.setupActivity(MyHouseActivity.class), R.id.iv_add));
        Dialog area = dialogAfter(add, R.id.relativ_area);
        // In the area picker, the test picks row 3 of the first column and row 2 of the third,
        // then submits.
        tap(row((ListView) area.findViewById(R.id.views_picker_options1), 3));
        tap(row((ListView) area.findViewById(R.id.views_picker_options3), 2));
        tap(area.findViewById(R.id.views_picker_submit));
        // The town, community, building and unit pickers each depend on the choice before them, so
        // they are opened in this order and each takes its first entry.
        pick(listOf(dialogAfter(add, R.id.relate_xz)), 0);
        pick(listOf(dialogAfter(add, R.id.communityLine)), 0);
        pick(listOf(dialogAfter(add, R.id.selectblockLine)), 0);
        pick(listOf(dialogAfter(add, R.id.selectunitLine)), 0);
        ((EditText) add.findViewById(R.id.room)).setText("0102");
        // Picks the third owner type, which is later expected as ownerType "2".
        pick(listOf(dialogAfter(add, R.id.selectunitzhlx)), 2);
        // The building picker fills text_ldname with "1栋(1栋)".
        assertEquals("1栋(1栋)", text(add, R.id.text_ldname));
        tap(add.findViewById(R.id.commit));
        // The add screen finishes once the server accepts the house.
        waitFor(add::isFinishing);

        assertEquals("添加成功", toast());
        Map<String, Object> house = backend.last("house");
        assertEquals("102", String.valueOf(house.get("roomId")));
        assertEquals("1", String.valueOf(house.get("unitId")));
        assertEquals("2", house.get("ownerType"));
        assertEquals(1, AppValue.fish);
    }

    @Test
    public void bindingAHouseNeedsAnAreaAndAnExistingRoom() throws Exception {
        int before = backend.records("house").size();
        AddHouseActivity add = Robolectric.setupActivity(AddHouseActivity.class);
        tap(add.findViewById(R.id.commit));
        // Committing with no area is refused at once with a toast, so no wait is needed.
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        Dialog area = dialogAfter(add, R.id.relativ_area);
        tap(row((ListView) area.findViewById(R.id.views_picker_options1), 3));
        tap(row((ListView) area.findViewById(R.id.views_picker_options3), 2));
        tap(area.findViewById(R.id.views_picker_submit));
        // Tapping the community line before a town is chosen gives a toast instead of a dialog.
        tap(add.findViewById(R.id.communityLine));
        assertEquals("请选择乡镇", ShadowToast.getTextOfLatestToast());
        pick(listOf(dialogAfter(add, R.id.relate_xz)), 0);
        pick(listOf(dialogAfter(add, R.id.communityLine)), 0);
        pick(listOf(dialogAfter(add, R.id.selectblockLine)), 0);
        pick(listOf(dialogAfter(add, R.id.selectunitLine)), 0);
        ((EditText) add.findViewById(R.id.room)).setText("9999");
        // Room "9999" with the first owner type goes through to the server, which answers that the
        // room does not exist.
        pick(listOf(dialogAfter(add, R.id.selectunitzhlx)), 0);
        tap(add.findViewById(R.id.commit));
        waitFor(() -> "该房间不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该房间不存在", ShadowToast.getTextOfLatestToast());
        // The refused bind stores nothing, measured against the count taken before the screen
        // opened.
        assertEquals(before, backend.records("house").size());
    }

    @Test
    public void aPileIsChargedFromTheBalance() throws Exception {
        // The home screen loads AppValue.balance, so it is started and awaited before the charge
        // screens are built.
        Robolectric.setupActivity(IndexActivity.class);
        waitFor(() -> AppValue.balance != null);
        ChargeActivity charge = Robolectric.setupActivity(ChargeActivity.class);
        // With a balance loaded, the charge button of the first pile leads to
        // ChargeMonthlyActivity.
        tap(row(loaded((ListView) charge.findViewById(R.id.elevator_list)), 0).findViewById(R.id.iv_charge));
        ChargeMonthlyActivity monthly = open(ChargeMonthlyActivity.class, next(charge));
        assertEquals("1号充电桩", text(monthly, R.id.tv_name));
        // Picks the rb_three amount and confirms. The stored log shows "30.0".
        tap(monthly.findViewById(R.id.rb_three));
        tap(monthly.findViewById(R.id.tv_ture));

        assertEquals(ChargeActivity.class.getName(), next(monthly).getComponent().getClassName());
        // 88.5, the starting balance that tv_maxtime shows in the next test, less the 30.0 charged
        // gives the owner's new balance of 58.5.
        assertEquals(58.5, ((Number) backend.records("owner").get(0).get("balance")).doubleValue(), 0.001);
        assertEquals("30.0", backend.last("chargeLog").get("money"));
    }

    @Test
    public void chargingMoreThanTheBalanceIsRefused() throws Exception {
        ChargeMonthlyActivity monthly = Robolectric.setupActivity(ChargeMonthlyActivity.class);
        // Waits for the balance to load into tv_maxtime, so the check below compares 100 against
        // 88.5.
        waitFor(() -> "88.5元".equals(text(monthly, R.id.tv_maxtime)));
        ((EditText) monthly.findViewById(R.id.et_custom)).setText("100");
        tap(monthly.findViewById(R.id.tv_ture));

        assertEquals("充电余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.records("chargeLog").size());
    }

    @Test
    public void aCustomAmountThatIsNotANumberIsRefused() throws Exception {
        ChargeMonthlyActivity monthly = Robolectric.setupActivity(ChargeMonthlyActivity.class);
        ((EditText) monthly.findViewById(R.id.et_custom)).setText("10元");
        tap(monthly.findViewById(R.id.tv_ture));

        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.records("chargeLog").size());
    }

    @Test
    public void aPilePaidByAlipayComesBackUnpaid() throws Exception {
        // With AppValue.balance at 0.0, the same charge button leads to ChargePayActivity instead
        // of the monthly screen.
        AppValue.balance = 0.0;
        ChargeActivity charge = Robolectric.setupActivity(ChargeActivity.class);
        tap(row(loaded((ListView) charge.findViewById(R.id.elevator_list)), 0).findViewById(R.id.iv_charge));
        ChargePayActivity pay = open(ChargePayActivity.class, next(charge));
        tap(pay.findViewById(R.id.tv_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
        // The Alipay choice ends in a failure toast. The backend keeps the order it created,
        // marked "unpaid".
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("charging", backend.last("payOrder").get("kind"));
        assertEquals("unpaid", backend.last("payOrder").get("state"));
        // The order amount is 10.0.
        assertEquals(10.0, ((Number) backend.last("payOrder").get("amount")).doubleValue(), 0);
    }

    @Test
    public void aRechargeForAnAreaComesBackUnpaid() throws Exception {
        MonthlyChargeActivity recharge = Robolectric.setupActivity(MonthlyChargeActivity.class);
        // the pickers show the lists that the screen loaded at its start
        waitFor(() -> ReflectionHelpers.getField(recharge, "zflist") != null
                && ReflectionHelpers.getField(recharge, "areaList") != null);
        // The village and area pickers open only after both lists above have loaded. The area
        // picker's second entry is "B区车库".
        pick(listOf(dialogAfter(recharge, R.id.rl_village)), 0);
        assertTrue(text(recharge, R.id.tv_village).startsWith("翠湖花园"));
        pick(listOf(dialogAfter(recharge, R.id.rl_area)), 1);
        assertEquals("B区车库", text(recharge, R.id.tv_area));
        tap(recharge.findViewById(R.id.tv_pay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The recharge order is stored with kind "recharge" and stays unpaid.
        assertEquals("recharge", backend.last("payOrder").get("kind"));
        assertEquals("unpaid", backend.last("payOrder").get("state"));
    }

    @Test
    public void aMonthCardIsPricedThenPaidByAlipayComesBackUnpaid() throws Exception {
        // The plate and park id are read from AppValue, so they are set before the screen is
        // built.
        AppValue.parkphone = "渝A12345";
        AppValue.parkId = "1";
        MonthMoneyActivity month = Robolectric.setupActivity(MonthMoneyActivity.class);
        tap(month.findViewById(R.id.ok_but));
        // ok_but with no month count is refused in a dialog.
        assertEquals("请输入缴费月数", okDialog());

        ((EditText) month.findViewById(R.id.month_num)).setText("2");
        tap(month.findViewById(R.id.ok_but));
        // Each poll also moves the main looper clock on by 50 ms, so delayed posts run until
        // temp_stop is shown.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return month.findViewById(R.id.temp_stop).isShown(); });
        // For 2 months the quoted price is "600".
        assertEquals("600", text(month, R.id.money_text));
        tap(month.findViewById(R.id.ali_pay));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("park", backend.last("payOrder").get("kind"));
        // The pay order points at the month card order created by the pricing step.
        assertEquals(backend.last("monthCard").get("order"), backend.last("payOrder").get("target"));
    }

    @Test
    public void anElevatorIsCalledToTheFloorPicked() throws Exception {
        ElevatorActivity elevators = Robolectric.setupActivity(ElevatorActivity.class);
        View row = row(loaded((ListView) elevators.findViewById(R.id.elevator_list)), 0);
        assertEquals("1栋1单元1号梯", text(row, R.id.text_name));
        // Picks grid position 2, which the elevator log records as floor "3".
        pick((AdapterView<?>) row.findViewById(R.id.grid_ceng), 2);
        tap(row.findViewById(R.id.image_lc));

        assertEquals("呼梯成功", toast());
        assertEquals("3", backend.last("elevatorLog").get("floor"));
        // The log carries the elevator's number id, "E0101", along with the floor.
        assertEquals("E0101", backend.last("elevatorLog").get("numberId"));
    }

    @Test
    public void neighboursOpenFromAllServicesAndShowTheirDetails() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        tap(more.findViewById(R.id.neighbor_but));
        // The neighbour button on MoreActivity starts NeighborActivity, and relati_xq on a row
        // opens its DetailDataActivity.
        NeighborActivity neighbors = open(NeighborActivity.class, next(more));
        ListView list = loaded((ListView) neighbors.findViewById(R.id.list_neighbor));
        tap(row(list, 0).findViewById(R.id.relati_xq));
        DetailDataActivity details = open(DetailDataActivity.class, next(neighbors));

        assertEquals("13800138001", text(details, R.id.screens_phone));
    }
}
