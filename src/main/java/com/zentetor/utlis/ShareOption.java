package com.zentetor.utlis;

import android.content.Context;

/** Texts kept in the "share" preferences (LOGIN_STATE holds "sip account:sip password"). */
public class ShareOption {
    public static String readerString(String key, Context context) {
        return context.getSharedPreferences("share", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writeString(String key, String value, Context context) {
        context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
