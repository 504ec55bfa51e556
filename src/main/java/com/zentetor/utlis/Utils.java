/*
 * Static helpers for the screens: starting the loading, message and selection screens, checking
 * the network and intercom registration, downloading images off the main thread, cleaning and
 * parsing strings, converting units and dates, and opening settings or asking for location
 * permission. Screens are started through start(), which adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, as Android requires. showSelectDialog hands its list over through
 * the shared AppValue.items field, not through intent extras.
 */
package com.zentetor.utlis;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.cqxb.yecall.LoginAppActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.dialog.ProgessDialog;
import com.zentetor.dialog.SelectDialogs;
import com.zentetor.dialog.Succesedialog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Dialogs, loading screen, images and small text helpers shared by the screens. */
public class Utils {

    private static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showLoad(Context context) {
        start(context, ProgessDialog.class);
    }

    public static void exitLoad() {
        ProgessDialog.exit();
    }

    public static void showOkDialog(Context context, String message) {
        new Succesedialog(context).loadDialog(null, message);
    }

    public static void showDialog(Context context, String title, String message) {
        new Succesedialog(context).loadDialog(title, message);
    }

    public static void showNetErrorDialog(Context context) {
        showOkDialog(context, "网络连接失败，请检查网络后重试");
    }

    public static void showLoginDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还没有登录，请先登录")
                .setPositiveButton("登录", (d, w) -> start(context, LoginAppActivity.class))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showSelectDialog(Context context, List<String> items) {
        AppValue.items = items;
        start(context, SelectDialogs.class);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the own intercom (SIP) account is registered, so that a call to phone can go out. */
    public static boolean isOnline(String phone) {
        // Any non-empty value saved under USERLINPHONEREGISTOK counts as registered.
        return !isEmpty(SettingInfo.getParams(PreferenceBean.USERLINPHONEREGISTOK, ""));
    }

    /** Downloads the image in the background and shows it; an empty address leaves the view as it is. */
    public static void loadImage(ImageView view, String url) {
        if (view == null || isEmpty(url)) return;
        // The Handler is tied to the main looper so that the bitmap is set on the UI thread. Each
        // call downloads on its own new thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = returnBitMap(url);
            // A failed download leaves the view unchanged.
            if (bitmap != null) main.post(() -> view.setImageBitmap(bitmap));
        }).start();
    }

    public static Bitmap returnBitMap(String url) {
        // Any exception, such as a malformed address or a network failure, gives null, and
        // decodeStream also returns null for data it can't decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Drops blanks, tabs and line breaks. */
    public static String clearString(String s) {
        // \\s matches spaces, tabs, line breaks and other ASCII whitespace; null gives an empty
        // string.
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** Keeps the digits and the decimal point, e.g. "12.5元" gives "12.5". */
    public static String filterString(String s) {
        // Every dot is kept, so "1.2.3" stays "1.2.3"; null gives an empty string.
        return s == null ? "" : s.replaceAll("[^0-9.]", "");
    }

    public static long toLong(String s) {
        try {
            // Trims before parsing, so " 42 " gives 42. Null, empty, non-numeric or out-of-range
            // text gives 0.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toDate(long millis) {
        // Formats in the device's default time zone, so 0 gives 1970-01-01 08:00 on a device set
        // to China Standard Time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        // With no focused view there is nothing to hide, because the window token comes from that
        // view.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the app's settings page, where notifications are switched on. */
    public static void gotoSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Follows the same rule as start(): a context that isn't an Activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void checkLocationPermission(Activity activity) {
        // Only the fine permission is checked, but fine and coarse are requested together under
        // request code 1, which comes back to the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
}
