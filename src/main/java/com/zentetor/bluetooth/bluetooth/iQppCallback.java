package com.zentetor.bluetooth.bluetooth;

import android.bluetooth.BluetoothGatt;

/** 收到门禁控制器经 QPP 通道发来的数据。 */
public interface iQppCallback {
    void onQppReceiveData(BluetoothGatt gatt, String mac, byte[] result);
}
