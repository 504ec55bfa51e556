package com.wdcnys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers that the screen tests share. */
public class Screens {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Taps the view as a finger does: scrolled into sight, a touch down and up at its centre dispatched
     * through its window, so that a view with no size, hidden, off the screen or covered is not reached.
     */
    public static void tap(View view) {
        frame();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        frame();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceName(view.getId());
        assertTrue(name + " is not in a window", view.isAttachedToWindow());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        assertTrue(name + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        // a list runs a row's click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 20));
    }

    /** Runs what is due and the next drawing frame, in which a changed screen is laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Taps a view of the opener and returns the screen it starts. */
    public static Intent click(Activity opener, int id) {
        tap(opener.findViewById(id));
        return next(opener);
    }

    /** The next screen the opener started, past the loading screen (Utils.showLoad). */
    public static Intent next(Activity opener) {
        Intent i = shadowOf(opener).getNextStartedActivity();
        while (i != null && i.getComponent().getClassName().endsWith("ProgessDialog")) i = shadowOf(opener).getNextStartedActivity();
        return i;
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

    /** The row at that position as the list shows it, scrolled into sight. */
    public static View row(AdapterView<?> list, int position) {
        frame();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            frame();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " is not shown", row != null);
        return row;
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

    /** Picks the page at that position of the screen's tab strip (R.id.tabs) by a tap on its title. */
    public static void tab(Activity activity, int position) {
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position));
        slide(activity);
    }

    /** Lets a page slide in as the screen is drawn, frame by frame (the host has no display that draws). */
    public static void slide(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** The view of the activity's fragment of that type. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }
}
