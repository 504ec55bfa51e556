/*
 * Robolectric UI tests for the smart-home, access-card, face, camera and detector screens. Each
 * test drives real activities by tapping views through the Screens helpers and follows started
 * intents into the next screen. It then checks toasts, dialogs, list rows and the records held by
 * the Backend rule. setUp and tearDown switch the static AppValue.online flag, and each check
 * waits with waitFor wherever a screen loads or saves in the background.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tab;
import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.open;
import static com.wdcnys.Screens.page;
import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.text;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cqxb.yecall.YETApplication;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.fragment.WorldFragment;
import com.zentetor.utlis.AppValue;
import com.zentetor.video.MainYuvShowActivity;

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

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The YETApplication config boots the app's own Application class, so any setup it does in
 * onCreate runs before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class SmartHomeJobsTest {
    /**
     * The rule's records, read through record(table, key, value) and records(table), are what the
     * screens load and save, so a test asserts against them after a save.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The screens run in online mode for every test, and AppValue.fish is given a fixed value of
     * -1 before each one.
     */
    @Before
    public void setUp() throws Exception {
        AppValue.online = true;
        AppValue.fish = -1;
    }

    /**
     * Only the online flag is reset here; qrCode and fish keep whatever a test left in them.
     */
    @After
    public void tearDown() {
        AppValue.online = false;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call advances to
     * the next launch, and a later peek sees only launches made after it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Waits until the adapter is attached and holds exactly count items. The assert repeats the
     * check so a wrong count fails with expected and actual values, with a missing adapter read as
     * 0. For example, loaded(list, 4) after an add fails with 3 if the list was not reloaded.
     */
    private static AdapterView<?> loaded(AdapterView<?> list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        assertEquals(count, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        return list;
    }

    /**
     * Disabling the first card should show the success toast, set the card's stored status to the
     * Long 2 and change that row's type label to the my_content_yjy string.
     */
    @Test
    public void anAccessCardIsDisabledFromTheList() throws Exception {
        AccessCardActivity cards = Robolectric.setupActivity(AccessCardActivity.class);
        AdapterView<?> list = loaded(cards.findViewById(R.id.listview), 2);
        assertEquals("A1B2C3D4", text(row(list, 0), R.id.card_number));
        tap(row(list, 0).findViewById(R.id.btn_sure));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("禁用成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2L, backend.record("card", "cardId", "1").get("status"));
        assertEquals(cards.getString(R.string.my_content_yjy), text(row(list, 0), R.id.type));
    }

    /**
     * Deleting from the details screen finishes it and empties the face table. Pausing and
     * resuming the grid's activity makes it reload, so the same grid view then shows 0 items.
     */
    @Test
    public void aFaceIsDeletedFromItsDetailsAndTheListReloads() throws Exception {
        ActivityController<MyFaceActivity> faces = Robolectric.buildActivity(MyFaceActivity.class).setup();
        AdapterView<?> grid = loaded(faces.get().findViewById(R.id.gridview), 1);
        tap(row(grid, 0));
        MyFaceInfoActivity info = next(faces.get(), MyFaceInfoActivity.class);
        tap(info.findViewById(R.id.tv_delete));
        waitFor(info::isFinishing);

        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.records("face").isEmpty());
        faces.pause().resume();
        loaded(grid, 0);
    }

    /**
     * The QR bitmap is read back into an ARGB int array of width × height pixels. ZXing then
     * binarises and decodes it, so the test proves the image encodes exactly AppValue.qrCode.
     */
    @Test
    public void myCodeShowsTheCodeAsAQrImage() throws Exception {
        AppValue.qrCode = "owner-1-20260617";
        MyCodeActivity code = Robolectric.setupActivity(MyCodeActivity.class);
        Bitmap image = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));

        assertEquals("owner-1-20260617", new QRCodeReader().decode(read).getText());
    }

    /**
     * Of the three detectors, row 2 opens no screen and raises a dialog instead, while row 0 opens
     * its details. The main looper is idled first so work posted while the alarm screen starts has
     * run.
     */
    @Test
    public void smartHomeListsTheIndoorDetectorsAndOnlyAuthorisedOnesOpen() throws Exception {
        SmartHomeActivity home = Robolectric.setupActivity(SmartHomeActivity.class);
        tap(home.findViewById(R.id.rela_jtbj));
        AlarmActivity alarms = next(home, AlarmActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = loaded(alarms.findViewById(R.id.gridview), 3);
        assertEquals("设备编号:01", text(row(grid, 0), R.id.tv_number));

        // peekNextStartedActivity does not consume the queue, so the later next(alarms, …) still
        // finds the launch from row 0.
        tap(row(grid, 2));
        assertNull(shadowOf(alarms).peekNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        tap(row(grid, 0));
        DetectorInfoActivity info = next(alarms, DetectorInfoActivity.class);
        // The address view is looked up from the window's decor view rather than through the
        // activity's findViewById.
        assertEquals("入户门", text(info.getWindow().getDecorView(), R.id.tv_address));

        tap(alarms.findViewById(R.id.menu_text));
        assertEquals(AddCaveatActivity.class.getName(), shadowOf(alarms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDetectorRenamedInItsDetailsIsSaved() throws Exception {
        // The detector is passed in as a JSON string under the "info" extra. setClass gives the
        // intent the component that buildActivity needs.
        Intent intent = new Intent().putExtra("info", "{\"gid\":\"1\",\"name\":\"门磁\",\"type\":\"1\",\"status\":1,\"alarmSwitch\":1}");
        DetectorInfoActivity info = Robolectric.buildActivity(DetectorInfoActivity.class, intent.setClass(
                RuntimeEnvironment.getApplication(), DetectorInfoActivity.class)).setup().get();
        // Confirming the rename dialog with an empty name only shows a toast and leaves the dialog
        // usable, so the same dialog is filled and confirmed again.
        tap(info.findViewById(R.id.rl_name));
        Dialog rename = ShadowDialog.getLatestDialog();
        tap(rename.findViewById(R.id.tv_sure));
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_name)).setText("入户门磁");
        tap(rename.findViewById(R.id.tv_sure));
        tap(info.findViewById(R.id.tv_save));
        waitFor(info::isFinishing);

        assertEquals("修改成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals("入户门磁", backend.record("alarmChild", "gid", "1").get("name"));
        // String.valueOf makes the check pass whether the backend stored Sensor_Enabled as a
        // number or a string.
        assertEquals("1", String.valueOf(backend.record("alarmChild", "gid", "1").get("Sensor_Enabled")));
    }

    /**
     * Fills the five camera form fields. Device number, password and area are fixed, so two calls
     * differ only in name and account.
     */
    private static void fill(Activity form, String name, String account) {
        ((EditText) form.findViewById(R.id.equipment_name)).setText(name);
        ((EditText) form.findViewById(R.id.equipment_sbbh)).setText("cam0009");
        ((EditText) form.findViewById(R.id.equipment_zh)).setText(account);
        ((EditText) form.findViewById(R.id.equipment_password)).setText("pw0009");
        ((EditText) form.findViewById(R.id.equipment_qy)).setText("车库");
    }

    /**
     * A blank account is rejected with a toast before anything is stored, so viewDevice still
     * holds its 3 seeded records. With the rb_t option checked, the stored camera gets type "0",
     * and the monitor list grows from 3 to 4.
     */
    @Test
    public void aCameraAddedFromMonitorsIsStoredAndListed() throws Exception {
        MonitorActivity monitors = Robolectric.setupActivity(MonitorActivity.class);
        AdapterView<?> list = loaded(monitors.findViewById(R.id.listview), 3);
        tap(monitors.findViewById(R.id.text_add_jk));
        AddVivoeActivity add = next(monitors, AddVivoeActivity.class);
        fill(add, "车库摄像头", "");
        ((RadioButton) add.findViewById(R.id.rb_t)).setChecked(true);
        tap(add.findViewById(R.id.publish_but));
        assertEquals("请输入设备账号", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.records("viewDevice").size());

        fill(add, "车库摄像头", "garage");
        tap(add.findViewById(R.id.publish_but));
        waitFor(add::isFinishing);

        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = backend.record("viewDevice", "deviceId", "cam0009");
        assertEquals("garage", stored.get("username"));
        assertEquals("0", stored.get("type"));
        loaded(list, 4);
    }

    /**
     * Row 1 is the user's own camera and row 0 a public one. The edit screen starts with the
     * stored account "home" filled in.
     */
    @Test
    public void anOwnCameraIsEditedAndDeletedButAPublicOneIsNot() throws Exception {
        MonitorActivity monitors = Robolectric.setupActivity(MonitorActivity.class);
        AdapterView<?> list = loaded(monitors.findViewById(R.id.listview), 3);
        tap(row(list, 1).findViewById(R.id.btnUnRead));
        ModifyVivoeActivity edit = next(monitors, ModifyVivoeActivity.class);
        assertEquals("home", ((EditText) edit.findViewById(R.id.equipment_zh)).getText().toString());
        ((EditText) edit.findViewById(R.id.equipment_name)).setText("家门口摄像头");
        // The adapter reference is kept so the wait below can detect the list being given a new
        // adapter.
        Object before = list.getAdapter();
        tap(edit.findViewById(R.id.publish_but));
        waitFor(edit::isFinishing);
        waitFor(() -> list.getAdapter() != before); // the list reloads on the edit's notice
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("家门口摄像头", backend.record("viewDevice", "gid", "2").get("name"));

        // A public camera is refused with a toast and no dialog. Deleting an own camera needs the
        // positive button of the confirmation AlertDialog.
        tap(row(list, 0).findViewById(R.id.btnDelete));
        assertEquals("公共设备不可删除", ShadowToast.getTextOfLatestToast());
        tap(row(list, 1).findViewById(R.id.btnDelete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The deletion is done in the background, so the record is polled until it is gone.
        waitFor(() -> backend.record("viewDevice", "gid", "2") == null);
        assertEquals(null, backend.record("viewDevice", "gid", "2"));
    }

    /**
     * Opened from a group, the camera screen lists that group's single camera and plays it in
     * MainYuvShowActivity with its device id in DevID. Opened without extras, it lists all 3
     * cameras, and rows 1 and 2 open different players.
     */
    @Test
    public void aCameraGroupListsItsCamerasAndEachOpensItsPlayer() throws Exception {
        MonitorActivity monitors = Robolectric.setupActivity(MonitorActivity.class);
        AdapterView<?> groups = loaded(monitors.findViewById(R.id.listview), 3);
        tap(row(groups, 0).findViewById(R.id.relat_dmjk));
        MonitorVivoeActivity cameras = next(monitors, MonitorVivoeActivity.class);
        AdapterView<?> list = loaded(cameras.findViewById(R.id.listview), 1);
        tap(row(list, 0));
        Intent play = shadowOf(cameras).getNextStartedActivity();
        assertEquals(MainYuvShowActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("cam0001", play.getStringExtra("DevID"));

        MonitorVivoeActivity all = Robolectric.setupActivity(MonitorVivoeActivity.class);
        list = loaded(all.findViewById(R.id.listview), 3);
        tap(row(list, 1));
        VideoActivity video = next(all, VideoActivity.class);
        assertFalse(video.isFinishing());
        tap(row(list, 2));
        assertEquals(WmonitorActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSnapshotsAndRecordingsAreListedApart() throws Exception {
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left over from earlier.
        File saved = new File(Environment.getExternalStorageDirectory(), "netsdk1");
        assertTrue(saved.mkdirs() || saved.isDirectory());
        assertTrue(new File(saved, "1.jpg").createNewFile() && new File(saved, "1.mp4").createNewFile());
        // The file lists are filled while the activity starts, with no waiting, and hold full
        // paths: the folder plus the file name.
        MonitorImagActivity media = Robolectric.setupActivity(MonitorImagActivity.class);
        AdapterView<?> pictures = media.findViewById(R.id.lv_show_imag), videos = media.findViewById(R.id.lv_show_video);
        assertEquals(1, pictures.getAdapter().getCount());
        assertEquals(saved + "/1.jpg", pictures.getAdapter().getItem(0));

        // Tapping text_sp makes the recordings list visible; it holds only the .mp4 file.
        tap(media.findViewById(R.id.text_sp));
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(saved + "/1.mp4", videos.getAdapter().getItem(0));
        assertEquals(1, videos.getAdapter().getCount());
    }

    /**
     * Turning the switch off and saving must reach the Gizwits device, not only the backend. The
     * test then subscribes to the first device in the SDK's list and waits for its data report.
     */
    @Test
    public void aDetectorSwitchedOffAndSavedReachesItsDevice() throws Exception {
        AlarmActivity alarms = Robolectric.setupActivity(AlarmActivity.class);
        tap(row(loaded(alarms.findViewById(R.id.gridview), 3), 0));
        DetectorInfoActivity info = next(alarms, DetectorInfoActivity.class);
        tap(info.findViewById(R.id.cb_switch));
        tap(info.findViewById(R.id.tv_save));
        waitFor(info::isFinishing);

        // A one-element array lets the anonymous listener hand the reported map back out to the
        // test's wait.
        Map<?, ?>[] reported = new Map[1];
        GizWifiDevice device = GizWifiSDK.sharedInstance().getDeviceList().get(0);
        device.setListener(new GizWifiDeviceListener() {
            @Override
            public void didReceiveData(GizWifiErrorCode result, GizWifiDevice d, ConcurrentHashMap<String, Object> dataMap, int sn) {
                reported[0] = (Map<?, ?>) dataMap.get("data");
            }
        });
        // The listener is set before subscribing, so a report that follows the subscription is not
        // missed.
        device.setSubscribe(true);
        waitFor(() -> reported[0] != null);
        // An Integer 0 under Sensor_Enabled means the detector's alarm switch was sent as off.
        assertEquals(0, reported[0].get("Sensor_Enabled"));
    }

    /**
     * Reached from the monitor screen's imag_view button, each media row shows only the file name,
     * not the full path.
     */
    @Test
    public void theRecordingsTabListsARecordingByItsFileName() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "netsdk1");
        assertTrue(saved.mkdirs() || saved.isDirectory());
        assertTrue(new File(saved, "2.jpg").createNewFile() && new File(saved, "2.mp4").createNewFile());
        MonitorActivity monitors = Robolectric.setupActivity(MonitorActivity.class);
        tap(monitors.findViewById(R.id.imag_view));
        MonitorImagActivity media = next(monitors, MonitorImagActivity.class);
        assertEquals("2.jpg", text(row(media.findViewById(R.id.lv_show_imag), 0), R.id.text_name));
        tap(media.findViewById(R.id.text_sp));

        assertEquals("2.mp4", text(row(media.findViewById(R.id.lv_show_video), 0), R.id.text_name));
    }

    /**
     * On tab 1 the perimeter page, a WorldFragment, lists one device. After an add finishes, the
     * same list view must show the new device as row 1 without a pause or resume.
     */
    @Test
    public void anAddedPerimeterDeviceShowsWithoutARefresh() throws Exception {
        SmartHomeActivity home = Robolectric.setupActivity(SmartHomeActivity.class);
        tap(home.findViewById(R.id.rela_jtbj));
        AlarmActivity alarms = next(home, AlarmActivity.class);
        // tab switches the alarm screen's pager, and page then returns the fragment that is shown,
        // so its list can be looked up.
        tab(alarms, 1);
        AdapterView<?> perimeter = loaded(page(alarms, WorldFragment.class).findViewById(R.id.listview), 1);
        tap(alarms.findViewById(R.id.menu_text));
        AddCaveatActivity add = next(alarms, AddCaveatActivity.class);
        ((EditText) add.findViewById(R.id.equipment_name)).setText("卧室烟感");
        ((EditText) add.findViewById(R.id.equipment_sbbh)).setText("AC:23:3F:0A:0B:0C");
        ((EditText) add.findViewById(R.id.equipment_qy)).setText("卧室");
        tap(add.findViewById(R.id.publish_but));
        waitFor(add::isFinishing);

        // loaded waits for the count to reach 2, and row 1 must carry the name typed in the add
        // form.
        assertEquals("卧室烟感", text(row(loaded(perimeter, 2), 1), R.id.tv_name));
    }
}
