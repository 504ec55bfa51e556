/*
 * Keeps a single list of activities in a singleton. addActivity skips duplicates, removeActivity
 * drops one entry, and finishActivity finishes every listed activity whose class equals the given
 * one exactly; subclasses don't match.
 */
package com.zentetor.utlis;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities (YETApplication keeps it up to date), to close those of one class. */
public class AppUtil {
    private static final AppUtil MANAGER = new AppUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static AppUtil getAppManager() {
        return MANAGER;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy because entries are removed inside the loop, which would otherwise
        // throw ConcurrentModificationException.
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass().equals(cls)) {
                activities.remove(a);
                a.finish();
            }
        }
    }
}
