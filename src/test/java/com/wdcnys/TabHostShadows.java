package com.wdcnys;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's host for the bottom-tab screen (an ActivityGroup with a TabHost): its own TabHost
 * shadow keeps tabs in a list and builds no indicators, so the real TabHost and TabSpec run here,
 * and LocalActivityManager, whose real code needs a device's ActivityThread, creates each tab's
 * real activity through Robolectric and hands its window to the TabHost.
 */
public final class TabHostShadows {

    private TabHostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private String current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> tab = started.get(id);
            if (tab == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                tab = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
                started.put(id, tab);
            } else if (!id.equals(current)) {
                tab.pause().resume();
            }
            current = id;
            return tab.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : started.get(current).get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> tab = started.get(id);
            return tab == null ? null : tab.get();
        }
    }
}
