/*
 * Serves as a base activity for device control screens. It keeps the last known device data points
 * in static fields shared by every subclass instance. It also forwards each callback of a
 * GizWifiDeviceListener to an overridable protected hook that does nothing by default. A subclass
 * overrides didReceiveData and can call getDataFromReceiveDataMap to copy the known keys of an
 * incoming map into those fields. Layout and view setup hooks are stubbed to return 0 or do
 * nothing, so a subclass that shows a screen supplies its own. Shared UI helpers cover a reused
 * toast, hiding the keyboard, finishing on up navigation and formatting numbers.
 */
package com.zentetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class GosControlModuleBaseActivity extends GoBaseActivity {
    /**
     * These fields are static, so a value written while one screen is open is seen by every other
     * subclass instance in the same process. Each field changes only when its key arrives in a
     * received "data" map, and otherwise keeps its previous value, which starts as false, 0 or
     * null.
     */
    protected static byte[] data_Alarm_Device_Time;
    protected static boolean data_Alarm_Status;
    protected static int data_Alarm_crc;
    protected static boolean data_Arm_DisArm_Home;
    protected static boolean data_Arm_DisArm;
    protected static boolean data_Auto_Manual;
    protected static int data_Beeps_mode;
    protected static int data_Beeps_time;
    protected static int data_Controller_Address;
    protected static int data_Controller_Bit_Number;
    protected static boolean data_Controller_Enabled;
    protected static int data_Controller_Linkage_Output;
    protected static boolean data_Controller_OnOff;
    protected static int data_Controller_Type;
    protected static int data_Controller_crc;

    protected static int data_Heartbeat_value;//心跳
    protected static int data_Host_Battery_voltage;
    protected static int data_Sensor_Address;
    protected static boolean data_Sensor_Enabled;
    protected static int data_Sensor_Linkage_Bit_Nunber;
    protected static boolean data_Sensor_Low_voltage_alarm;
    protected static int data_Sensor_Quantity;
    protected static int data_Sensor_Type;
    protected static int data_Sensor_crc;
    protected static int data_Study_Code;
    protected static byte[] data_Syn_Data;//同步数据
    protected static boolean data_Syn_Data_Read;
    protected static int data_Syn_Type;
    protected static int data_Timer_Arm;
    protected static boolean data_Timer_ArmDisarm_Enable;
    protected static int data_Timer_Disarm;
    protected static int data_Timer_Week;
    protected static int data_WIFI_RSSI;
    /**
     * Data point names as they appear as keys of the received "data" map;
     * getDataFromReceiveDataMap compares each incoming key against these.
     */
    protected static final String KEY_ARM_DISARM = "Arm_DisArm";
    protected static final String KEY_ARM_DISARM_HOME = "Arm_DisArm_Home";
    protected static final String KEY_ALARM_STATUS = "Alarm_Status";
    protected static final String KEY_AUTO_MANUAL = "Auto_Manual";
    protected static final String KEY_SENSOR_ENABLED = "Sensor_Enabled";
    protected static final String KEY_SENSOR_LOW_VOLTAGE_ALARM = "Sensor_Low_voltage_alarm";
    protected static final String KEY_CONTROLLER_ENABLED = "Controller_Enabled";
    protected static final String KEY_CONTROLLER_ONOFF = "Controller_OnOff";
    protected static final String KEY_TIMER_ARMDISARM_ENABLE = "Timer_ArmDisarm_Enable";
    protected static final String KEY_SYN_DATA_READ = "Syn_Data_Read";
    protected static final String KEY_STUDY_CODE = "Study_Code";
    protected static final String KEY_BEEPS_MODE = "Beeps_mode";
    protected static final String KEY_SENSOR_TYPE = "Sensor_Type";
    protected static final String KEY_CONTROLLER_TYPE = "Controller_Type";
    protected static final String KEY_CONTROLLER_LINKAGE_OUTPUT = "Controller_Linkage_Output";
    protected static final String KEY_SYN_TYPE = "Syn_Type";
    protected static final String KEY_WIFI_RSSI = "WIFI_RSSI";
    protected static final String KEY_BEEPS_TIME = "Beeps_time";
    protected static final String KEY_SENSOR_QUANTITY = "Sensor_Quantity";
    protected static final String KEY_TIMER_WEEK = "Timer_Week";
    protected static final String KEY_ALARM_CRC = "Alarm_crc";
    protected static final String KEY_HOST_BATTERY_VOLTAGE = "Host_Battery_voltage";
    protected static final String KEY_SENSOR_CRC = "Sensor_crc";
    protected static final String KEY_CONTROLLER_CRC = "Controller_crc";
    protected static final String KEY_TIMER_ARM = "Timer_Arm";
    protected static final String KEY_TIMER_DISARM = "Timer_Disarm";
    protected static final String KEY_HEARTBEAT_VALUE = "Heartbeat_value";
    protected static final String KEY_SENSOR_ADDRESS = "Sensor_Address";
    protected static final String KEY_SENSOR_LINKAGE_BIT_NUNBER = "Sensor_Linkage_Bit_Nunber";
    protected static final String KEY_CONTROLLER_ADDRESS = "Controller_Address";
    protected static final String KEY_CONTROLLER_BIT_NUMBER = "Controller_Bit_Number";
    protected static final String KEY_ALARM_DEVICE_TIME = "Alarm_Device_Time";
    protected static final String KEY_SYN_DATA = "Syn_Data";

    /**
     * Key names for product, MCU and Wi-Fi version details, kept here for subclasses to use.
     */
    protected static final String PRODUCT_KEY = "productKey";
    protected static final String MCU_HARDVER_KEY = "mcuHardVersion";
    protected static final String MCU_SOFTVER_KEY = "mcuSoftVersion";
    protected static final String WIFI_HARDVER_KEY = "wifiHardVersion";
    protected static final String WIFI_SOFTVER_KEY = "wifiSoftVersion";
    protected static final String WIFI_FIRMWAREID_KEY = "wifiFirmwareId";
    protected static final String WIFI_FIRMWAREVER_KEY = "wifiFirmwareVer";

    /**
     * Ratio, addition and offset triples for the numeric data points; every ratio here is 1 and
     * every addition and offset is 0.
     */
    protected static final int SENSOR_QUANTITY_RATIO = 1;
    protected static final int SENSOR_QUANTITY_ADDITION = 0;
    protected static final int SENSOR_QUANTITY_OFFSET = 0;
    protected static final int CONTROLLER_BIT_NUMBER_RATIO = 1;
    protected static final int CONTROLLER_BIT_NUMBER_ADDITION = 0;
    protected static final int CONTROLLER_BIT_NUMBER_OFFSET = 0;
    protected static final int SENSOR_LINKAGE_BIT_NUNBER_RATIO = 1;
    protected static final int SENSOR_LINKAGE_BIT_NUNBER_ADDITION = 0;
    protected static final int SENSOR_LINKAGE_BIT_NUNBER_OFFSET = 0;
    protected static final int BEEPS_TIME_RATIO = 1;
    protected static final int BEEPS_TIME_ADDITION = 0;
    protected static final int BEEPS_TIME_OFFSET = 0;
    protected static final int TIMER_WEEK_RATIO = 1;
    protected static final int TIMER_WEEK_ADDITION = 0;
    protected static final int TIMER_WEEK_OFFSET = 0;
    protected static final int TIMER_ARM_RATIO = 1;
    protected static final int TIMER_ARM_ADDITION = 0;
    protected static final int TIMER_ARM_OFFSET = 0;
    protected static final int TIMER_DISARM_RATIO = 1;
    protected static final int TIMER_DISARM_ADDITION = 0;
    protected static final int TIMER_DISARM_OFFSET = 0;


    /**
     * Empty default hooks, so a subclass overrides only the callbacks it needs. The listener below
     * reaches whichever version the subclass provides.
     */
    protected void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {}

    protected void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {}

    protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {}

    /**
     * Returns 0, and the three setup hooks that follow are empty, so a subclass with its own
     * screen must override them.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Each callback passes its arguments unchanged to the same-named method of the enclosing
     * activity, so overriding the activity method is all a subclass needs to react to device
     * events.
     */
    GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {

        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            GosControlModuleBaseActivity.this.didReceiveData(result, device, dataMap, sn);
        }

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
            GosControlModuleBaseActivity.this.didSetSubscribe(result, device, isSubscribed);
        }

        @Override
        public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
            GosControlModuleBaseActivity.this.didSetCustomInfo(result, device);
        }

        @Override
        public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
            GosControlModuleBaseActivity.this.didGetHardwareInfo(result, device, hardwareInfo);
        }

        @Override
        public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            GosControlModuleBaseActivity.this.didUpdateNetStatus(device, netStatus);
        }
    };

    /**
     * Overrides of GoBaseActivity hooks, left empty here so subclasses decide what subscription
     * results and incoming data do.
     */
    @Override
    protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {}

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {}
    /**
     * Copies device state out of a didReceiveData map. Entries under "data" are matched by name
     * and cast into the static fields, then true entries under "alerts" and "faults" are gathered
     * into a notice text. Casts are unchecked: a value of another type throws ClassCastException,
     * and a null value for a boolean or int point throws NullPointerException on unboxing. Keys
     * outside the known names are passed over.
     */
    @SuppressWarnings("unchecked")
    protected void getDataFromReceiveDataMap(Context context, ConcurrentHashMap<String, Object> dataMap) {
        // With no "data" entry the copy is skipped and every field keeps its previous value.
        if (dataMap.get("data") != null) {
            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // These two literals equal KEY_ARM_DISARM and KEY_ARM_DISARM_HOME, so they match
                // the same keys as the constants would.
                if (key.equals("Arm_DisArm")) {
                    data_Arm_DisArm = (boolean) map.get(key);
                }
                if (key.equals("Arm_DisArm_Home")) {
                    data_Arm_DisArm_Home = (boolean) map.get(key);
                }
                if (key.equals(KEY_ALARM_STATUS)) {
                    data_Alarm_Status = (boolean) map.get(key);
                }
                if (key.equals(KEY_AUTO_MANUAL)) {
                    data_Auto_Manual = (boolean) map.get(key);
                }
                if (key.equals(KEY_SENSOR_ENABLED)) {
                    data_Sensor_Enabled = (boolean) map.get(key);
                }
                if (key.equals(KEY_SENSOR_LOW_VOLTAGE_ALARM)) {
                    data_Sensor_Low_voltage_alarm = (boolean) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_ENABLED)) {
                    data_Controller_Enabled = (boolean) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_ONOFF)) {
                    data_Controller_OnOff =  (boolean) map.get(key);
                }
                if (key.equals(KEY_TIMER_ARMDISARM_ENABLE)) {
                    data_Timer_ArmDisarm_Enable = (boolean) map.get(key);
                }
                if (key.equals(KEY_SYN_DATA_READ)) {
                    data_Syn_Data_Read = (boolean) map.get(key);
                }
                // Casting an Object to int unboxes through Integer, so each numeric point must
                // arrive as an Integer; a Long or Double in the map fails the cast.
                if (key.equals(KEY_STUDY_CODE)) {
                    data_Study_Code = (int) map.get(key);
                }
                if (key.equals(KEY_BEEPS_MODE)) {
                    data_Beeps_mode = (int) map.get(key);
                }
                if (key.equals(KEY_SENSOR_TYPE)) {
                    data_Sensor_Type = (int) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_TYPE)) {
                    data_Controller_Type = (int) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_LINKAGE_OUTPUT)) {
                    data_Controller_Linkage_Output = (int) map.get(key);
                }
                if (key.equals(KEY_SYN_TYPE)) {
                    data_Syn_Type = (int) map.get(key);
                }
                if (key.equals(KEY_WIFI_RSSI)) {
                    data_WIFI_RSSI = (int) map.get(key);
                }
                if (key.equals(KEY_BEEPS_TIME)) {
                    data_Beeps_time = (int) map.get(key);
                }
                if (key.equals(KEY_SENSOR_QUANTITY)) {
                    data_Sensor_Quantity = (int) map.get(key);
                }
                if (key.equals(KEY_TIMER_WEEK)) {
                    data_Timer_Week = (int) map.get(key);
                }
                if (key.equals(KEY_ALARM_CRC)) {
                    data_Alarm_crc = (int) map.get(key);
                }
                if (key.equals(KEY_HOST_BATTERY_VOLTAGE)) {
                    data_Host_Battery_voltage = (int) map.get(key);
                }
                if (key.equals(KEY_SENSOR_CRC)) {
                    data_Sensor_crc = (int) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_CRC)) {
                    data_Controller_crc = (int) map.get(key);
                }
                if (key.equals(KEY_TIMER_ARM)) {
                    data_Timer_Arm = (int) map.get(key);
                }
                if (key.equals(KEY_TIMER_DISARM)) {
                    data_Timer_Disarm = (int) map.get(key);
                }
                if (key.equals(KEY_HEARTBEAT_VALUE)) {
                    data_Heartbeat_value = (int) map.get(key);
                }
                if (key.equals(KEY_SENSOR_ADDRESS)) {
                    data_Sensor_Address = (int) map.get(key);
                }
                if (key.equals(KEY_SENSOR_LINKAGE_BIT_NUNBER)) {
                    data_Sensor_Linkage_Bit_Nunber = (int) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_ADDRESS)) {
                    data_Controller_Address = (int) map.get(key);
                }
                if (key.equals(KEY_CONTROLLER_BIT_NUMBER)) {
                    data_Controller_Bit_Number = (int) map.get(key);
                }
                // The byte arrays are stored as the same array objects held in the map, not
                // copied.
                if (key.equals(KEY_ALARM_DEVICE_TIME)) {
                    data_Alarm_Device_Time = (byte[]) map.get(key);
                }
                if (key.equals(KEY_SYN_DATA)) {
                    data_Syn_Data = (byte[]) map.get(key);
                }
            }
        }

        // Gets one line per active alert or fault. For example, an alerts map {A=true, B=false}
        // adds a single line for A only.
        StringBuilder noticeInfo = new StringBuilder();
        //报警
        ConcurrentHashMap<String, Object> alertMap;
        if (dataMap.get("alerts") != null) {
            alertMap = (ConcurrentHashMap<String, Object>) dataMap.get("alerts");
            Iterator<String> iter = alertMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // Each alert value must be a Boolean, and only the true ones are listed.
                if ((boolean) alertMap.get(key)) {
                    noticeInfo.append("报警:" + key + "=" + true + "\n");
                }
            }
        }

        //故障
        if (dataMap.get("faults") != null) {
            // Reuses alertMap for the faults map; fault lines follow alert lines in the same text.
            alertMap = (ConcurrentHashMap<String, Object>) dataMap.get("faults");
            Iterator<String> iter = alertMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if ((boolean) alertMap.get(key)) {
                    noticeInfo.append("故障:" + key + "=" + true + "\n");
                }
            }
        }
        // The header line is added only when at least one alert or fault was true, so empty or
        // all-false maps leave the text empty.
        if (noticeInfo.length() > 0) {
            noticeInfo.insert(0, "[设备故障或报警]\n");
        }

        //透传数据
        if (dataMap.get("binary") != null) {
            byte[] binary = (byte[]) dataMap.get("binary");
        }
    }
    /**
     * The action-bar home item finishes the activity. Every item, home included, still goes to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private Toast mToast;//声明一个Toast
    /**
     * Creates the toast once from the application context with a long duration. Later calls change
     * its text and show it again, so rapid messages replace each other instead of queuing.
     */
    public void myToast(String context) {
        if (mToast != null) {//判断mToast是否为空，如果不为空则改变其显示内容，否则新建一个Toast对象
            mToast.setText(context);
        } else {
            mToast = Toast.makeText(getApplicationContext(), context,
                    Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view has focus. If the
     * input manager is null, nothing happens.
     */
    protected void hideKeyBoard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    /**
     * When step is a Double, its text becomes the DecimalFormat pattern, so the output follows the
     * step's form. Any other step, null included, rounds with Math.round: 2.5 gives "3" and -2.5
     * gives "-2".
     */
    protected String formatValue(double value, Object step) {
        if (step instanceof Double) {
            return new DecimalFormat(step.toString()).format(value);
        } else {
            return Math.round(value) + "";
        }
    }
}
