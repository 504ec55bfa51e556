/*
 * Checks that SelectDialogs builds its picker and button from the static AppValue fields, and that
 * tapping the button passes the picked index and item to the static callback and closes the
 * screen.
 */
package com.zentetor.dialog;

import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.NumberPicker;

import com.wdcnys.R;
import com.zentetor.utlis.AppValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectDialogsTest {

    @Test
    public void handsTheChosenItemToItsCallBack() {
        // These static fields must be set before setupActivity, and the button label check below
        // shows the dialog reads them during setup.
        AppValue.items = Arrays.asList("自取", "送上门");
        AppValue.selectBut = "选择";
        Object[] chosen = new Object[2];
        SelectDialogs.setCallBack((position, selected) -> {
            chosen[0] = position;
            chosen[1] = selected;
        });
        SelectDialogs dialog = Robolectric.setupActivity(SelectDialogs.class);
        ((NumberPicker) dialog.findViewById(R.id.views_select_picker)).setValue(1);
        Button button = dialog.findViewById(R.id.views_select_but);
        assertEquals("选择", button.getText().toString());

        tap(button);

        // A picker value of 1 selects the second entry, so the callback gets position 1 and 送上门.
        assertEquals(1, chosen[0]);
        assertEquals("送上门", chosen[1]);
        assertTrue(dialog.isFinishing());
    }
}
