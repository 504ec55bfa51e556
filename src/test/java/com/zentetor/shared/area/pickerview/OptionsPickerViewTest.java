/*
 * Opens the area picker from QTxzdzActivity and picks a province, city and district in the
 * dialog's three lists. It then submits and checks that the activity shows the three names joined
 * with no separator.
 */
package com.zentetor.shared.area.pickerview;

import static com.wdcnys.Screens.row;
import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.wdcnys.R;
import com.zentetor.activity.QTxzdzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {

    @Test
    public void addressScreenShowsTheProvinceCityAndDistrictPicked() {
        QTxzdzActivity activity = Robolectric.setupActivity(QTxzdzActivity.class);
        tap(activity.findViewById(R.id.relativ_area));
        // Idling lets the picker dialog appear, so that it is the latest dialog when fetched
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog picker = ShadowDialog.getLatestDialog();
        // Rows are zero-based. Index 2 of the first list and index 1 of the second must lead to a
        // district list of exactly two rows, whose index 1 completes 广东省深圳市南山区.
        tap(row((ListView) picker.findViewById(R.id.views_picker_options1), 2));
        tap(row((ListView) picker.findViewById(R.id.views_picker_options2), 1));
        ListView districts = picker.findViewById(R.id.views_picker_options3);
        assertEquals(2, districts.getCount());
        tap(row(districts, 1));
        tap(picker.findViewById(R.id.views_picker_submit));

        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.text_area)).getText().toString());
    }
}
