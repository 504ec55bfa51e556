/*
 * Tests Application_Activity's door screens against the Backend rule: the door list on the first
 * tab, QR scanning through CustomZxingActivity, Bluetooth LE opening through Robolectric's
 * Bluetooth shadows, the visitor-password tab and the doorbell tab. Network openings are checked
 * through rows appended to the doorLog table; the tests expect type 6 after a scanned code and
 * type 7 for an intercom door. Static AppValue fields are reset around each test so a page index
 * or login flag from one test does not carry into the next.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.tab;
import static com.wdcnys.Screens.tap;
import static com.wdcnys.Screens.text;
import static com.cqxb.yecall.LoginAppActivityTest.loggedIn;
import static com.wdcnys.Screens.page;
import static com.zentetor.activity.LifeJobsTest.started;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.cqxb.yecall.YETApplication;
import com.cqxb.yecall.CustomZxingActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.fragment.One_touch_door_Fragment;
import com.zentetor.fragment.Open_password_Fragment;
import com.zentetor.fragment.Visual_doorbell_Fragment;
import com.zentetor.utlis.AppValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.InCallActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import android.widget.PopupWindow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class DoorJobsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // These are static fields, so without this reset they would keep the previous test's
        // values when the activity is built.
        AppValue.doorPage = -1;
        AppValue.doorPageGD = -1;
    }

    @After
    public void tearDown() {
        // Only online needs clearing here; the visitor-password test sets it to true.
        AppValue.online = false;
    }

    /**
     * Waits until the list in One_touch_door_Fragment has items from the server. It asserts
     * nothing, so an empty list only fails later at row().
     */
    private static AdapterView<?> doors(Application_Activity doors) throws Exception {
        AdapterView<?> list = page(doors, One_touch_door_Fragment.class).findViewById(R.id.one_touch_door_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Returns null while the table is empty, so waitFor conditions can poll it without throwing.
     */
    private Map<String, Object> lastLog() {
        List<Map<String, Object>> log = backend.records("doorLog");
        return log.isEmpty() ? null : log.get(log.size() - 1);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Tapping menu_text must start CustomZxingActivity for a result. The test answers that request
     * with RESULT_OK, result_type 1 and the code as result_string, so the activity's result
     * handling runs without a camera.
     */
    private static void scan(Application_Activity doors, String code) {
        tap(doors.findViewById(R.id.menu_text));
        Intent scanner = shadowOf(doors).getNextStartedActivityForResult().intent;
        assertEquals(CustomZxingActivity.class.getName(), scanner.getComponent().getClassName());
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", code);
        shadowOf(doors).receiveResult(scanner, Activity.RESULT_OK, result);
    }

    @Test
    public void aScannedDoorCodeOpensTheDoorAndLogsIt() throws Exception {
        loggedIn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        scan(doors, "AC233F010203");
        waitFor(() -> lastLog() != null && "6".equals(lastLog().get("type")));

        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        assertEquals("AC233F010203", lastLog().get("mac"));
        assertEquals("13800138000", lastLog().get("phone"));
        assertEquals("A1B2C3D4", lastLog().get("cardNum"));
        waitFor(() -> !text(popup().getContentView(), R.id.text_yxq).isEmpty()); // the coupon has come
        tap(popup().getContentView().findViewById(R.id.guanbi));
        assertFalse(popup().isShowing());
    }

    @Test
    public void anUnknownDoorCodeShowsTheServersRefusal() throws Exception {
        loggedIn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        int before = backend.records("doorLog").size();
        // Clearing old toasts makes the waitFor below wait for a toast caused by this scan.
        ShadowToast.reset();
        scan(doors, "FFFFFFFFFFFF");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("无效的门禁二维码", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that the refused code logged nothing.
        assertEquals(before, backend.records("doorLog").size());
    }

    @Test
    public void anIntercomDoorOpensThroughTheSipServer() throws Exception {
        loggedIn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        AdapterView<?> list = doors(doors);
        // Row 1 is the intercom door: tapping it must show a popup and log a type 7 opening for
        // AC233F010204.
        tap(row(list, 1).findViewById(R.id.screens_action));
        waitFor(() -> popup() != null && lastLog() != null);

        assertNotNull(popup());
        assertEquals("7", lastLog().get("type"));
        assertEquals("AC233F010204", lastLog().get("mac"));
    }

    /**
     * Prepares what a scan needs under the shadows: a login, an enabled adapter, the fine-location
     * permission and an enabled GPS provider.
     */
    private static BluetoothAdapter bluetoothOn() throws Exception {
        loggedIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return adapter;
    }

    @Test
    public void aBluetoothDoorInRangeIsOpenedOverBluetooth() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        AdapterView<?> list = doors(doors);

        // getRemoteDevice takes the address with colons; the log rows hold the same digits without
        // colons.
        BluetoothDevice controller = adapter.getRemoteDevice("AC:23:3F:01:02:06");
        shadowOf(controller).setName("DOOR-4");
        byte[] record = {2, 1, 6, 12, (byte) 0xFF, 1, 2, 3, 4, (byte) 0xAC, 0x23, 0x3F, 1, 2, 6, 0};
        ScanResult inRange = new ScanResult(controller, ScanRecord.parseFromBytes(record), -50, 0);
        // Hands the result to every scan callback the activity registered (1 is
        // ScanSettings.CALLBACK_TYPE_ALL_MATCHES), then idles the looper so the main-thread work
        // runs.
        for (ScanCallback c : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) c.onScanResult(1, inRange);
        shadowOf(Looper.getMainLooper()).idle();

        tap(row(list, 2).findViewById(R.id.screens_action));
        // get(0) throws if the tap on row 2 made no GATT connection to the device seen in range.
        BluetoothGatt gatt = shadowOf(controller).getBluetoothGatts().get(0);
        // Makes three primary services discoverable, each with one writable characteristic under a
        // random UUID, so the test does not tie the write to a fixed UUID.
        for (int i = 0; i < 3; i++) {
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowOf(gatt).addDiscoverableService(service);
        }
        // Status 0 is BluetoothGatt.GATT_SUCCESS.
        shadowOf(gatt).setWriteCharacteristicResult(0);
        shadowOf(controller).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Two seconds of main-looper time let delayed steps after the connection finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("开门成功!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{(byte) 0xAC, 0x23, 0x3F, 1, 2, 6}, shadowOf(gatt).getLatestWrittenBytes());
        // An empty doorLog shows the door was opened over Bluetooth with no server call.
        assertTrue(backend.records("doorLog").isEmpty());
    }

    @Test
    public void aBluetoothDoorOutOfRangeIsOpenedOverTheNetwork() throws Exception {
        // No scan result is delivered, so the device is never seen, and the tap must open the door
        // over the network instead.
        bluetoothOn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        tap(row(doors(doors), 2).findViewById(R.id.screens_action));
        waitFor(() -> lastLog() != null);

        assertEquals("AC233F010206", lastLog().get("mac"));
    }

    @Test
    public void theVisitorPasswordEntryOpensVisitorsOnlyWhenLoggedIn() throws Exception {
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        tab(doors, 1);
        View entry = page(doors, Open_password_Fragment.class).findViewById(R.id.RelativeLa_lsmm);
        while (shadowOf(doors).getNextStartedActivity() != null) ;
        tap(entry);
        // While not online, the tap shows a dialog and starts nothing.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(doors).getNextStartedActivity());

        // Setting online directly, without loggedIn, is enough for the entry to start
        // VisitorActivity.
        AppValue.online = true;
        tap(entry);
        assertEquals(VisitorActivity.class.getName(), shadowOf(doors).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoorbellCallsTheExperienceDoorWhenLoggedIn() throws Exception {
        loggedIn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        tab(doors, 2);
        tap(page(doors, Visual_doorbell_Fragment.class).findViewById(R.id.experience_oppen_door));

        Intent call = started(InCallActivity.class);
        // A missing VideoEnabled extra reads as true and fails, so the intent must explicitly ask
        // for a voice-only call.
        assertTrue(!call.getBooleanExtra("VideoEnabled", true));
    }

    @Test
    public void theSecondDoorbellCallsItsOwnNumber() throws Exception {
        loggedIn();
        Application_Activity doors = Robolectric.setupActivity(Application_Activity.class);
        tab(doors, 2);
        tap(page(doors, Visual_doorbell_Fragment.class).findViewById(R.id.experience_oppen_door1));

        started(InCallActivity.class);
        // The second doorbell's number is checked through the CALLPHONE setting, read back after
        // the call screen starts.
        assertEquals("2300103", SettingInfo.getParams(PreferenceBean.CALLPHONE, ""));
    }
}
