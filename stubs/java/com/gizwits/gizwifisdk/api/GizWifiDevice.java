// Stand-in for a device of the smart-home cloud: its data points, written and reported back to its listener.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice {
    private final String macAddress;
    private final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();
    private GizWifiDeviceListener listener;
    private boolean subscribed;

    public GizWifiDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void setSubscribe(boolean subscribe) {
        subscribed = subscribe;
        GizWifiSDK.post(() -> {
            if (listener != null) listener.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribe);
        });
        if (subscribe) report(GizWifiErrorCode.GIZ_SDK_SUCCESS, 0);
    }

    /** Sets the data points and reports the device's new status, as the device does after a write. */
    public void write(ConcurrentHashMap<String, Object> dataPoints, int sn) {
        if (!subscribed) {
            report(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_SUBSCRIBED, sn);
            return;
        }
        data.putAll(dataPoints);
        report(GizWifiErrorCode.GIZ_SDK_SUCCESS, sn);
    }

    private void report(GizWifiErrorCode result, int sn) {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        map.put("data", new ConcurrentHashMap<>(data));
        GizWifiSDK.post(() -> {
            if (listener != null) listener.didReceiveData(result, this, map, sn);
        });
    }
}
