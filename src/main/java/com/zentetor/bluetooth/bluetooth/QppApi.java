package com.zentetor.bluetooth.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * QPP 串口通道：门禁控制器服务里的一个可写特征（发送）和一个通知特征（接收）。
 * 发送按 20 字节分包，上一包写完再写下一包；收到的数据交给 iQppCallback。
 */
public class QppApi {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;
    private static iQppCallback callback;
    private static BluetoothGattCharacteristic writeCharacteristic;
    private static final LinkedList<byte[]> pending = new LinkedList<>();
    private static boolean writing;

    public static void setCallback(iQppCallback callback) {
        QppApi.callback = callback;
    }

    /** 找到同一服务里的可写与通知特征并打开通知；找不到返回 false */
    static synchronized boolean qppEnable(BluetoothGatt gatt) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic write = null, notify = null;
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) write = c;
                if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notify = c;
            }
            if (write != null && notify != null) {
                writeCharacteristic = write;
                pending.clear();
                writing = false;
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
                return true;
            }
        }
        return false;
    }

    static synchronized void qppSendData(BluetoothGatt gatt, byte[] data) {
        for (int i = 0; i < data.length; i += PACKET) {
            pending.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET)));
        }
        if (!writing) onWritten(gatt);
    }

    /** 上一包写完：写下一包 */
    static synchronized void onWritten(BluetoothGatt gatt) {
        writing = writeCharacteristic != null && !pending.isEmpty();
        if (writing) {
            writeCharacteristic.setValue(pending.poll());
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    static void onReceive(BluetoothGatt gatt, byte[] data) {
        if (callback != null) callback.onQppReceiveData(gatt, gatt.getDevice().getAddress(), data);
    }
}
