/*
 * Checks that tapping the positive button of the dialog that TellDialog.showTell shows starts a
 * dial intent for exactly the number passed in.
 */
package com.zentetor.dialog;

import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TellDialogTest {

    @Test
    public void callButtonDialsTheNumberItWasGiven() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TellDialog.showTell(activity, "023-88886666");

        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs work posted by the click handler, so the started intent
        // exists before it is read.
        shadowOf(getMainLooper()).idle();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-88886666", dial.getDataString());
    }
}
