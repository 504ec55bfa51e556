package com.cqxb.yecall.until;

import android.content.Context;
import android.widget.Toast;

/** Toast; duration as Toast's (0 short, 1 long). */
public class T {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
