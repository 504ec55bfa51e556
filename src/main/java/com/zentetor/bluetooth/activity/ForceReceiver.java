/*
 * On any broadcast, sets AppValue.fish to 1. While AppValue.LogingsXM is 1, it shows a settings
 * hint on ROMs that report ro.miui.ui.version.name, then sets LogingsXM to -1 so later broadcasts
 * skip the hint.
 */
package com.zentetor.bluetooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 一个广播接收器，在MIUI系统上提示用户去打开悬浮窗权限。
 */
public class ForceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppValue.fish = 1;
        if (AppValue.LogingsXM == 1) {
            if (isMIUIRom()) {
                ToastUtils.showToast(context, "设置 —> 授权管理 —> 打开显示悬浮模窗");
            }
            // Reset even when the ROM check fails, so the check runs at most once until LogingsXM
            // is set back to 1.
            AppValue.LogingsXM = -1;
        }
    }


    /**
     * 判断是否为MIUI系统
     */
    public static boolean isMIUIRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }


    /**
     * Runs the shell getprop command and returns its first output line, or null on IOException. A
     * null or empty result both count as absent in isMIUIRom.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }


}
