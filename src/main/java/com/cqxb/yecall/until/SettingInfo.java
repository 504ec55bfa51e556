/*
 * Wraps one private SharedPreferences file, "setting_info", in static string getters and setters,
 * with fixed-key helpers for the password and the Linphone account. init must run first, which
 * YETApplication.onCreate does; before that prefs is null and every call throws a
 * NullPointerException.
 */
package com.cqxb.yecall.until;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's saved settings (keys in PreferenceBean); YETApplication calls init at start. */
public class SettingInfo {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Uses the application context, so the stored prefs never hold on to the activity or
        // service that called init.
        prefs = context.getApplicationContext().getSharedPreferences("setting_info", Context.MODE_PRIVATE);
    }

    public static String getParams(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void setParams(String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getParams at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public static void setPassword(String password) {
        setParams("password", password);
    }

    public static String getLinphoneAccount() {
        // Returns "" when no account has been stored yet.
        return getParams("linphone_account", "");
    }

    public static void setLinphoneAccount(String account) {
        setParams("linphone_account", account);
    }

    public static String getLinphonePassword() {
        return getParams("linphone_password", "");
    }

    public static void setLinphonePassword(String password) {
        setParams("linphone_password", password);
    }
}
