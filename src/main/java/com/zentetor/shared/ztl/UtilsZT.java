/*
 * Sets up the status bar on Lollipop and later. setStatusBar lets the window draw the bar's
 * background, makes the bar transparent unless the theme colour is kept, and then sets the system
 * UI flags through setStatusTextColor. The layout flags let content extend under the bar.
 * getStatusBarHeight returns the system's bar height in pixels, or 0 when the resource isn't
 * found.
 */
package com.zentetor.shared.ztl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Status bar: drawn over by the content, its colour, and dark or light text on it. */
public class UtilsZT {

    public static void setStatusBar(Activity activity, boolean useThemeStatusBarColor, boolean withoutUseStatusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (!useThemeStatusBarColor) activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Dark text is requested exactly when withoutUseStatusBarColor is false.
        setStatusTextColor(!withoutUseStatusBarColor, activity);
    }

    /** dark true: dark text for a light bar. */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag exists only from Marshmallow on, so earlier versions never
        // receive it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) dark = false;
        activity.getWindow().getDecorView().setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
