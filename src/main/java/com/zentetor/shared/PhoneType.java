/*
 * Returns Build.DISPLAY, or an empty string when that field is null.
 */
package com.zentetor.shared;

import android.os.Build;

public class PhoneType {

    /** 系统版本显示号（ro.build.display.id），魅族手机含 "Flyme" */
    public static String getMeizuFlymeOSFlag() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
