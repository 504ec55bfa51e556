// Stand-in for the smart-home device cloud: an in-memory account with its bound devices, answering on the main thread.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GizWifiSDK {
    private static final GizWifiSDK INSTANCE = new GizWifiSDK();
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private GizWifiSDKListener listener;

    private GizWifiSDK() {
        // The account's bound devices: those of the backend stand-in's seeded detectors (their deviceMac).
        for (String mac : new String[]{"AC233F0A0B0D", "AC233F0A0B0E", "AC233F0A0B0F"}) devices.add(new GizWifiDevice(mac));
    }

    public static GizWifiSDK sharedInstance() {
        return INSTANCE;
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    /** The devices bound to the account. */
    public List<GizWifiDevice> getDeviceList() {
        return devices;
    }

    public void userLoginAnonymous() {
        String uid = UUID.randomUUID().toString(), token = UUID.randomUUID().toString();
        post(() -> {
            if (listener != null) listener.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token);
        });
        getBoundDevices(uid, token);
    }

    public void getBoundDevices(String uid, String token) {
        post(() -> {
            if (listener != null) listener.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, new ArrayList<>(devices));
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
