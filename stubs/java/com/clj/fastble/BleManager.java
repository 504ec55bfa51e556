// Stand-in for the BLE library's manager, over Android's own Bluetooth LE scanner and GATT classes.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final long SCAN_TIMEOUT = 10000;
    private static final BleManager INSTANCE = new BleManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * This stub ignores logging, the reconnect count and interval, and the operate timeout, all of
     * which FastBle stores and uses. So it never retries a failed connection and never times out a
     * pending connect, RSSI, MTU or write.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setOperateTimeout(long timeoutMillis) {
        return this;
    }

    public void scan(final BleScanCallback callback) {
        cancelScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        final ScanCallback sc = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                main.post(() -> {
                    BleDevice d = new BleDevice(result.getDevice(),
                            result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                    callback.onLeScan(d);
                    for (BleDevice f : found) {
                        if (f.getDevice().getAddress().equals(d.getDevice().getAddress())) return;
                    }
                    found.add(d);
                    callback.onScanning(d);
                });
            }
        };
        scanCallback = sc;
        scanner.startScan(sc);
        callback.onScanStarted(true);
        main.postDelayed(() -> {
            if (scanCallback == sc) {
                cancelScan();
                callback.onScanFinished(found);
            }
        }, SCAN_TIMEOUT);
    }

    public void cancelScan() {
        if (scanner != null && scanCallback != null) scanner.stopScan(scanCallback);
        scanCallback = null;
    }

    /**
     * Unlike FastBle, this stub does not first check that Bluetooth is enabled and report a
     * connect failure when it is off.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        callback.onStartConnect();
        Connection c = new Connection(bleDevice, callback);
        connections.put(bleDevice.getDevice().getAddress(), c);
        c.gatt = bleDevice.getDevice().connectGatt(context, false, c);
        return c.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        return c != null && c.connected;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        return c != null && c.connected ? c.gatt : null;
    }

    public void readRssi(BleDevice bleDevice, BleRssiCallback callback) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        if (c == null || !c.connected) {
            callback.onRssiFailure(new BleException("This device not connect!"));
            return;
        }
        c.rssiCallback = callback;
        if (!c.gatt.readRemoteRssi()) callback.onRssiFailure(new BleException("gatt readRemoteRssi fail"));
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        if (c == null || !c.connected) {
            callback.onSetMTUFailure(new BleException("This device not connect!"));
            return;
        }
        c.mtuCallback = callback;
        if (!c.gatt.requestMtu(mtu)) callback.onSetMTUFailure(new BleException("gatt requestMtu fail"));
    }

    /**
     * FastBle's default write splits data longer than 20 bytes into packets and reports each one.
     * This stub sends the whole array in one characteristic write and reports it as packet 1 of 1.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        if (c == null || !c.connected) {
            callback.onWriteFailure(new BleException("This device not connect!"));
            return;
        }
        BluetoothGattService service = c.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (ch == null || data == null) {
            callback.onWriteFailure(new BleException("this characteristic not support write!"));
            return;
        }
        c.writeCallback = callback;
        ch.setValue(data);
        if (!c.gatt.writeCharacteristic(ch)) callback.onWriteFailure(new BleException("gatt writeCharacteristic fail"));
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = connections.get(bleDevice.getDevice().getAddress());
        if (c != null) {
            c.active = true;
            c.gatt.disconnect();
            if (connections.get(bleDevice.getDevice().getAddress()) == c) {
                c.onConnectionStateChange(c.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values())) {
            disconnect(c.device);
        }
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        connections.clear();
    }

    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected, active;
        BleRssiCallback rssiCallback;
        BleMtuChangedCallback mtuCallback;
        BleWriteCallback writeCallback;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                final boolean wasConnected = connected;
                connected = false;
                connections.remove(device.getDevice().getAddress());
                g.close();
                main.post(() -> {
                    if (wasConnected) callback.onDisConnected(active, device, g, status);
                    else callback.onConnectFail(device, new BleException("Gatt Exception Occurred! status " + status));
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                return;
            }
            connected = true;
            main.post(() -> callback.onConnectSuccess(device, g, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            BleRssiCallback cb = rssiCallback;
            if (cb == null) return;
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onRssiSuccess(rssi);
                else cb.onRssiFailure(new BleException("gatt readRemoteRssi status " + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuChangedCallback cb = mtuCallback;
            if (cb == null) return;
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                else cb.onSetMTUFailure(new BleException("gatt requestMtu status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            BleWriteCallback cb = writeCallback;
            if (cb == null) return;
            byte[] value = ch.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onWriteSuccess(1, 1, value);
                else cb.onWriteFailure(new BleException("gatt writeCharacteristic status " + status));
            });
        }
    }
}
