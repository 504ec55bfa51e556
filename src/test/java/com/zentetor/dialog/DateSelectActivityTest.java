/*
 * Uses Robolectric to check that DateSelectActivity, once its picker is set and OK is tapped,
 * passes the date to the static callback as text and as year, month and day, and then finishes.
 */
package com.zentetor.dialog;

import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.wdcnys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateSelectActivityTest {

    @Test
    public void okHandsThePickedDateToTheCallbackAndCloses() {
        // Single-element arrays let the lambda store results, because any local it captures must
        // be effectively final.
        final String[] text = new String[1];
        final int[] numbers = new int[3];
        DateSelectActivity.setDateSet((date, year, month, day) -> {
            text[0] = date;
            numbers[0] = year;
            numbers[1] = month;
            numbers[2] = day;
        });
        DateSelectActivity activity = Robolectric.setupActivity(DateSelectActivity.class);
        ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(2026, 11, 17);

        tap(activity.findViewById(R.id.ok_but));

        // DatePicker months count from 0, so the 11 given to updateDate is December, and the
        // callback is expected to get the one-based 12.
        assertEquals("2026年12月17日", text[0]);
        assertEquals(2026, numbers[0]);
        assertEquals(12, numbers[1]);
        assertEquals(17, numbers[2]);
        assertTrue(activity.isFinishing());
    }
}
