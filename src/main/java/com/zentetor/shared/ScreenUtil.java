/*
 * Returns the display width and height in pixels from the resources' display metrics, width at
 * index 0.
 */
package com.zentetor.shared;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** 屏幕尺寸（像素）：{宽, 高} */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
