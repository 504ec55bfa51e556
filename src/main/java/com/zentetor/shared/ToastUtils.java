/*
 * Cancels the previous toast before showing a new short one, and builds it from the application
 * context so no activity is held by the static field.
 */
package com.zentetor.shared;

import android.content.Context;
import android.widget.Toast;

/** One short toast at a time. */
public class ToastUtils {
    /**
     * Shared by every caller; it holds the last toast shown.
     */
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
