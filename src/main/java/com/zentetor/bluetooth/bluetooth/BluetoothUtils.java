/*
 * Wraps one BLE session for the caller's Handler. Scanning fills a device adapter, openDevice
 * connects, and GATT callbacks enable the QPP channel and pass writes and notifications to QppApi.
 * Status codes reach the Handler as empty messages, while scan results and received data run as
 * tasks on its thread. Call initialize first, since a null adapter is reported as Bluetooth off.
 */
package com.zentetor.bluetooth.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 门禁蓝牙连接：扫描 BLE 门禁、连接、经 QPP 通道收发报文。状态以消息通知调用方的 Handler：
 * 0 蓝牙未打开，1 扫描中，3 扫描完成，4 连接中，8 已连接可发送，9 连接失败（未连上即断开）。
 */
public class BluetoothUtils {

    private static final long SCAN_PERIOD = 10000;
    private final Context context;
    private final Handler handler;
    private final ArrayAdapter<BluetoothDevice> devices;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean scanning;
    /**
     * Set only once the link reports connected, so a later disconnect can tell a failed attempt
     * from a dropped link.
     */
    private boolean connected;

    private final BluetoothAdapter.LeScanCallback scanCallback;
    private final Runnable scanFinished;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before close, so a link that never came up reports 9 while a dropped
                // working link sends nothing.
                boolean failed = !connected;
                g.close();
                // Clears the field only for the current connection, so a late callback from an
                // earlier GATT object does not discard a newer one.
                if (g == gatt) gatt = null;
                if (failed) handler.sendEmptyMessage(9);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // If discovery fails or qppEnable returns false, no message is sent, so the caller
            // sees neither 8 nor 9.
            if (status == BluetoothGatt.GATT_SUCCESS && QppApi.qppEnable(g)) handler.sendEmptyMessage(8);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            QppApi.onWritten(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Copied because the posted task runs later, after a newer notification may have
            // changed the characteristic's value.
            byte[] data = characteristic.getValue().clone();
            post(() -> QppApi.onReceive(g, data));
        }
    };

    public BluetoothUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        devices = new ArrayAdapter<BluetoothDevice>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                BluetoothDevice device = getItem(position);
                view.setText(device.getName() == null ? device.getAddress() : device.getName());
                return view;
            }
        };
        // Posted so the adapter changes on the Handler's thread; getPosition skips devices already
        // listed, since a scan can report one device many times.
        scanCallback = (device, rssi, scanRecord) -> post(() -> {
            if (devices.getPosition(device) < 0) devices.add(device);
        });
        // Stops the scan before reporting 3, so the caller never gets 3 while a scan is still
        // running.
        scanFinished = () -> {
            checkDeviceScanning();
            handler.sendEmptyMessage(3);
        };
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public void checkBluetoothEnabled() {
        if (adapter == null || !adapter.isEnabled()) handler.sendEmptyMessage(0);
    }

    /** true：扫描 SCAN_PERIOD 毫秒后报告扫描完成；false：停止扫描 */
    public void scanBleDevice(boolean enable) {
        if (!enable) {
            checkDeviceScanning();
        } else if (adapter == null || !adapter.isEnabled()) {
            handler.sendEmptyMessage(0);
        } else {
            // Stops any earlier scan and cancels its pending 3, so calling again restarts the
            // ten-second window instead of stacking timers.
            checkDeviceScanning();
            devices.clear();
            // Records whether the scan actually started; 1 and the delayed 3 are still sent if it
            // did not.
            scanning = adapter.startLeScan(scanCallback);
            handler.sendEmptyMessage(1);
            handler.postDelayed(scanFinished, SCAN_PERIOD);
        }
    }

    /** 正在扫描则停止 */
    public void checkDeviceScanning() {
        // Removing the pending task means an early stop sends no 3.
        handler.removeCallbacks(scanFinished);
        if (scanning) {
            scanning = false;
            adapter.stopLeScan(scanCallback);
        }
    }

    /** 已连接则断开 */
    public void checkGattConnected() {
        if (gatt != null) {
            // The field is nulled right after close, so if a disconnect callback still arrives for
            // this object, its g == gatt check cannot match.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public ArrayAdapter<BluetoothDevice> getmDeviceListAdapter() {
        return devices;
    }

    public void openDevice(BluetoothDevice device) {
        // Scanning stops and any old link is dropped first; connected is reset so that a
        // disconnect before this attempt succeeds reports 9.
        checkDeviceScanning();
        checkGattConnected();
        connected = false;
        handler.sendEmptyMessage(4);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void sendToBuf(byte[] buffer, int length) {
        // Sends the first length bytes; a length beyond the buffer pads with zeros, and a negative
        // one throws. gatt is set as soon as openDevice runs, so this can send before 8 arrives.
        if (gatt != null) QppApi.qppSendData(gatt, Arrays.copyOf(buffer, length));
    }
}
