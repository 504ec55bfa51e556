/*
 * Stores itself in a static field during onCreate, so getContext and getInstance return null until
 * then. onCreate sets up SettingInfo before anything can read settings and copies the package
 * versionName into AppValue.appVersion when there is one. It also registers lifecycle callbacks
 * that add each created activity to AppUtil's manager and remove it again when that activity is
 * destroyed. The other lifecycle callbacks do nothing.
 */
package com.cqxb.yecall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.utlis.AppUtil;
import com.zentetor.utlis.AppValue;

/** The app: its context for code without one, the saved settings, the app version and the open activities. */
public class YETApplication extends Application {
    private static YETApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static YETApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        AppUtil.getAppManager().addActivity(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any SettingInfo call, because its preferences field is null until init.
        SettingInfo.init(this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A missing versionName or package leaves AppValue.appVersion at whatever value it
            // already had.
            if (version != null) AppValue.appVersion = version;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                // Every activity created in the process is added here, whether or not it registers
                // itself.
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Pairs with the add in onActivityCreated, so each activity leaves the manager
                // when it is destroyed.
                AppUtil.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }
}
