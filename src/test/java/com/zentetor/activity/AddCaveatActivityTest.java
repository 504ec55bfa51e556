package com.zentetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.cqxb.yecall.LoginAppActivityTest.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(application = YETApplication.class)
public class AddCaveatActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty("wdcnys.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wdcnys.server");
    }

    private AddCaveatActivity add(String name) {
        AddCaveatActivity activity = Robolectric.setupActivity(AddCaveatActivity.class);
        ((EditText) activity.findViewById(R.id.equipment_name)).setText(name);
        ((EditText) activity.findViewById(R.id.equipment_sbbh)).setText("AC:23:3F:0A:0B:0C");
        ((EditText) activity.findViewById(R.id.equipment_qy)).setText("卧室");
        activity.findViewById(R.id.publish_but).performClick();
        return activity;
    }

    @Test
    public void aDeviceWithThreeFieldsIsStoredAndTheScreenCloses() throws Exception {
        AddCaveatActivity activity = add("卧室烟感");
        waitFor(activity::isFinishing);

        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<Map<String, Object>> alarms = server.records("alarm");
        Map<String, Object> added = alarms.get(alarms.size() - 1);
        assertEquals("卧室烟感", added.get("name"));
        assertEquals("AC:23:3F:0A:0B:0C", added.get("mac"));
        assertEquals("卧室", added.get("area"));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsPosted() throws Exception {
        int before = server.records("alarm").size();
        add("");
        Thread.sleep(200);

        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.records("alarm").size());
    }

    @Test
    public void withTheServerDownTheScreenShowsTheServerError() throws Exception {
        server.stop();
        AddCaveatActivity activity = add("卧室烟感");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("服务器异常!请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
