/*
 * Checks that SwipeRefreshAndMoreLoadLayout calls its load-more listener on an upward drag only
 * when its ListView child shows its last row, and that the load then adds a footer to the list.
 * pullUp sends a down, two moves and an up, and idles the looper after them so that posted work
 * runs.
 */
package com.zentetor.shared;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshAndMoreLoadLayoutTest {

    @Test
    public void loadsMoreWhenPulledUpAtTheEndOfItsListAndNotBefore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeRefreshAndMoreLoadLayout layout = new SwipeRefreshAndMoreLoadLayout(activity, null);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(40, "row")));
        layout.addView(list);
        activity.setContentView(layout);
        int[] calls = {0};
        layout.setOnLoadMoreListener(() -> calls[0]++);
        // Idling lets the pending layout and posts run, so the list has rows laid out before any
        // drag.
        shadowOf(getMainLooper()).idle();

        // The list is still at the top of 40 rows, not at its end, so this drag must not load.
        pullUp(layout);
        assertEquals(0, calls[0]);

        // Index 39 is the last of the 40 rows.
        list.setSelection(39);
        shadowOf(getMainLooper()).idle();
        pullUp(layout);
        assertEquals(1, calls[0]);
        assertEquals(1, list.getFooterViewsCount());
    }

    private static void pullUp(SwipeRefreshAndMoreLoadLayout layout) {
        // The down is at y=400 and the moves are at y=300, an upward drag of 100 pixels. The
        // second move, a second later, and the up stay at that end point.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(getMainLooper()).idle();
    }
}
