// Stand-in for the second push service: no push server here, so no registration; its messages reach the app's receiver as intents.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void onResume(Context context) {
    }
}
