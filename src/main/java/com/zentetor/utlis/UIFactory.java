/*
 * Passes dp-to-pixel conversion through to Utils.dip2px, so the rounding is the same.
 */
package com.zentetor.utlis;

import android.content.Context;

public class UIFactory {
    public static int dip2px(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }
}
