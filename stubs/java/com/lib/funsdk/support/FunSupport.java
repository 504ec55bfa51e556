// Stand-in for the IP camera SDK: keeps the app's devices; no camera is reachable, so logins and requests fail.
package com.lib.funsdk.support;

import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.models.FunDevice;

import java.util.ArrayList;
import java.util.List;

public class FunSupport {
    private static final FunSupport INSTANCE = new FunSupport();
    private final List<FunDevice> devices = new ArrayList<>();
    private final List<OnFunDeviceOptListener> listeners = new ArrayList<>();

    public static FunSupport getInstance() {
        return INSTANCE;
    }

    public void setDeviceList(FunDevice device) {
        devices.add(device);
    }

    public FunDevice findDeviceById(int id) {
        for (FunDevice d : devices) {
            if (d.getId() == id) return d;
        }
        return null;
    }

    public void registerOnFunDeviceOptListener(OnFunDeviceOptListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeOnFunDeviceOptListener(OnFunDeviceOptListener l) {
        listeners.remove(l);
    }

    public void requestDeviceLogin(FunDevice device) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnFunDeviceOptListener l : new ArrayList<>(listeners)) {
                l.onDeviceLoginFailed(device, FunError.EE_DEV_NOT_REACHABLE);
            }
        });
    }

    public void requestDeviceConfig(FunDevice device, String cmd) {
        requestDeviceConfig(device, cmd, 0);
    }

    public void requestDeviceConfig(FunDevice device, String cmd, int userData) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnFunDeviceOptListener l : new ArrayList<>(listeners)) {
                l.onDeviceGetConfigFailed(device, FunError.EE_DEV_NOT_REACHABLE);
            }
        });
    }

    public void requestGetDevChnName(FunDevice device) {
    }

    public DeviceWifiManager getDeviceWifiManager() {
        return new DeviceWifiManager();
    }

    public static class DeviceWifiManager {
        /** No camera's Wi-Fi is joined here, so there is no gateway. */
        public String getGatewayIp() {
            return "";
        }
    }
}
