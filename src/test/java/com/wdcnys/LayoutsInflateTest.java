/*
 * Inflates every layout that R.layout lists into a new FrameLayout, using AppTheme in a
 * Robolectric-built activity. It collects each failure instead of stopping at the first one.
 */
package com.wdcnys;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        // getFields returns the public int constants that R.layout declares, one for each layout
        // resource.
        for (Field field : R.layout.class.getFields()) {
            try {
                // With a parent and attachToRoot set to true, the layout's layout_ attributes are
                // read against the FrameLayout, as they would be on screen.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // Comparing against an empty list makes the failure message show every broken layout
        // together with its exception.
        assertEquals(new ArrayList<String>(), failed);
    }
}
