/*
 * Posts the given BleDevice on the default EventBus through a single shared instance. Any
 * subscriber to BleDevice events receives it, and nothing is kept here.
 */
package com.zentetor.BLE.comm;

import com.clj.fastble.data.BleDevice;

import org.greenrobot.eventbus.EventBus;

/** 通知观察者某门禁设备的连接已断开：经 EventBus 发出该 BleDevice。 */
public class ObserverManager {

    private static final ObserverManager INSTANCE = new ObserverManager();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void notifyObserver(BleDevice bleDevice) {
        EventBus.getDefault().post(bleDevice);
    }
}
