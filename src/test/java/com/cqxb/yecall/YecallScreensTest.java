/*
 * Robolectric tests that reach screens the way the app does. AppValue.online is set true before
 * each test and reset afterwards. Each test clicks a button on MoreActivity or MyActivity, takes
 * the intent that was started and builds the target activity from it. The tests check that the
 * launcher forwards to OrderActivity and finishes, that the news and notice lists match the
 * Backend rule's records, that the scanner returns a decoded QR code, and that a call-in setting
 * is still there in a new CallinSettingActivity.
 */
package com.cqxb.yecall;

import static com.wdcnys.Screens.click;
import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wdcnys.Backend;
import com.zentetor.activity.MoreActivity;
import com.zentetor.activity.MyActivity;
import com.zentetor.activity.NewsActivity;
import com.zentetor.activity.OrderActivity;
import com.zentetor.activity.PropertyNoticeActivity;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class YecallScreensTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        AppValue.online = true;
    }

    @After
    public void tearDown() {
        // Restores the logged-out value for whatever runs next.
        AppValue.online = false;
    }

    @Test
    public void theLauncherLeadsToTheBottomTabScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsFromMoreListsTheStandInsNews() throws Exception {
        Intent intent = click(Robolectric.setupActivity(MoreActivity.class), R.id.xwzx_but);
        ListView list = Robolectric.buildActivity(NewsActivity.class, intent).setup().get().findViewById(R.id.screens_list);
        // The rows arrive later, so the count is compared only once at least one row is there.
        waitFor(() -> list.getAdapter().getCount() > 0);

        // The row count must equal the number of "info" records the rule holds.
        assertEquals(backend.records("info").size(), list.getAdapter().getCount());
    }

    @Test
    public void noticesFromMoreListThePushedNotices() throws Exception {
        Intent intent = click(Robolectric.setupActivity(MoreActivity.class), R.id.wytz_but);
        ListView list = Robolectric.buildActivity(PropertyNoticeActivity.class, intent).setup().get().findViewById(R.id.screens_list);
        // Here the wait is only for the adapter, so an empty notice list also passes.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(backend.records("push").size(), list.getAdapter().getCount());
    }

    @Test
    public void theScannerHandsTheDecodedCodeBack() throws Exception {
        Intent intent = click(Robolectric.setupActivity(MoreActivity.class), R.id.code_open_door);
        CustomZxingActivity scanner = Robolectric.buildActivity(CustomZxingActivity.class, intent).setup().get();
        Camera camera = Camera.open();
        // Both frames are sized from the camera's preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An NV21 frame is width * height * 3 / 2 bytes, which is 460800 at 640x480. This blank
        // frame holds no code, so the scanner must stay open.
        scanner.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        assertFalse(scanner.isFinishing());
        scanner.onPreviewFrame(frame("DOOR-0042", size.width, size.height), camera);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // A decoded code comes back with result_type 1 and its text under result_string.
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals("DOOR-0042", result.getStringExtra("result_string"));
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is a square as wide as the shorter side, drawn in the top-left corner.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] yuv = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame has no colour. Only the Y plane, the first width *
        // height bytes, is overwritten with the image.
        Arrays.fill(yuv, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                yuv[y * width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
        return yuv;
    }

    @Test
    public void callInSettingsFromMyScreenAreKept() {
        // Saves a login flag, as a finished login would, before MyActivity opens.
        SettingInfo.setParams(PreferenceBean.LOGINFLAG, "1");
        Intent intent = click(Robolectric.setupActivity(MyActivity.class), R.id.bdsz_but);
        CallinSettingActivity settings = Robolectric.buildActivity(CallinSettingActivity.class, intent).setup().get();
        ((CheckBox) settings.findViewById(R.id.screens_record)).setChecked(true);

        // A second, freshly created screen must read the checkbox back from storage, which shows
        // that checking it saved the setting at once and left the custom option off.
        CallinSettingActivity again = Robolectric.setupActivity(CallinSettingActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.screens_record)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.screens_custom)).isChecked());
    }
}
