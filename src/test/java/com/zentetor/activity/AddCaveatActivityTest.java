/*
 * Fills in AddCaveatActivity's name, MAC and area fields, taps publish, and checks the result
 * against the alarm table of the Backend rule. A success stores a row and closes the screen. An
 * empty name gives a refusal toast and adds no row. With the server stopped, the server-error
 * toast appears and the screen stays open.
 */
package com.zentetor.activity;

import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.Backend;
import com.wdcnys.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.wdcnys.Screens.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class AddCaveatActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Returns right after the tap, while the request may still be running, so each test waits on
     * its own signal before asserting.
     */
    private AddCaveatActivity add(String name) {
        AddCaveatActivity activity = Robolectric.setupActivity(AddCaveatActivity.class);
        ((EditText) activity.findViewById(R.id.equipment_name)).setText(name);
        ((EditText) activity.findViewById(R.id.equipment_sbbh)).setText("AC:23:3F:0A:0B:0C");
        ((EditText) activity.findViewById(R.id.equipment_qy)).setText("卧室");
        tap(activity.findViewById(R.id.publish_but));
        return activity;
    }

    @Test
    public void aDeviceWithThreeFieldsIsStoredAndTheScreenCloses() throws Exception {
        AddCaveatActivity activity = add("卧室烟感");
        waitFor(activity::isFinishing);

        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Object> added = backend.last("alarm");
        assertEquals("卧室烟感", added.get("name"));
        assertEquals("AC:23:3F:0A:0B:0C", added.get("mac"));
        assertEquals("卧室", added.get("area"));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsPosted() throws Exception {
        int before = backend.records("alarm").size();
        add("");
        // No event marks that nothing was sent, so a fixed 200 ms pause gives any request time to
        // reach the server before the row count is compared.
        Thread.sleep(200);

        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.records("alarm").size());
    }

    @Test
    public void withTheServerDownTheScreenShowsTheServerError() throws Exception {
        // Stopping the server inside the test makes the publish request fail.
        backend.server().stop();
        AddCaveatActivity activity = add("卧室烟感");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("服务器异常!请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
