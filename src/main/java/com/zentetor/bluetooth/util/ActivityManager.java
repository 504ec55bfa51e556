package com.zentetor.bluetooth.util;

import android.app.Activity;

import java.util.Stack;

/** 打开中的界面栈：界面创建时加入，退出时移出并关闭。 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getScreenManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void exitActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }
}
