package com.wdcnys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Helpers that the screen tests share. */
public class Screens {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks a view of the opener and returns the screen it starts (idling lets debounced clicks in again). */
    public static Intent click(Activity opener, int id) {
        opener.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(opener).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends AdapterView<?>> T loaded(T list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    public static AdapterView<?> loaded(View root, int id) throws Exception {
        return loaded((AdapterView<?>) root.findViewById(id));
    }

    public static AdapterView<?> loaded(Activity activity, int id) throws Exception {
        return loaded((AdapterView<?>) activity.findViewById(id));
    }

    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The message (R.id.tips) of the latest dialog, once one shows it (Utils.showOkDialog). */
    public static String okDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tips) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips);
    }

    /** The view of the activity's fragment of that type. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }
}
