/*
 * Detects shakes from accelerometer readings. The constructor registers at game rate only if the
 * device has an accelerometer. onSensorChanged takes at most one sample every 70 ms and measures
 * how far the acceleration vector moved since the last accepted sample. It calls onShake when that
 * distance per millisecond, scaled by 10000, reaches the threshold.
 */
package com.zentetor.shared;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：创建即开始监听加速度传感器，加速度变化速度超过阈值时回调 OnShakeListener。
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * This is compared with delta / interval × 10000, where interval is in milliseconds.
     */
    private static final int SPEED_THRESHOLD = 3000;
    private static final int INTERVAL_MS = 70;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastTime;

    public ShakeListener(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        long interval = now - lastTime;
        // Events inside the 70 ms window are dropped entirely and don't move lastTime, so the next
        // interval is measured from the last accepted sample.
        if (interval < INTERVAL_MS) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double delta = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
        // The first sample only sets the baseline, because the stored values are still zero and
        // lastTime still 0 at that point.
        boolean first = lastTime == 0;
        lastTime = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Example: a change of 25 over 80 ms gives 25 / 80 × 10000 = 3125, which fires; a change
        // of 20 over 80 ms gives 2500, which does not.
        if (!first && delta / interval * 10000 >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
