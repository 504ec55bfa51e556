/*
 * Drives the payment dialog opened by ZFMoneyDialog.showzhbTell, with the Backend rule keeping
 * records that the tests read back. One test picks Alipay for a 320 property fee and expects a
 * failure toast, one unpaid payOrder record and a bill whose stateId stays 0. The other sets a
 * balance equal to the fee and expects that choosing balance closes the dialog.
 */
package com.zentetor.dialog;

import static com.wdcnys.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.wdcnys.Backend;
import com.wdcnys.R;
import com.zentetor.utlis.AppValue;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZFMoneyDialogTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void alipayForAPropertyFeeComesBackUnpaid() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // AppValue fields are static and shared, so each test sets the balance text and WYFZF
        // itself before opening the dialog.
        AppValue.yeMoney = "0元";
        AppValue.WYFZF = 1;
        ZFMoneyDialog.showzhbTell(activity, "320", "1", "物业费");

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relat_zfb));

        String unpaid = activity.getString(R.string.ToastUtils_zfsb);
        // The payment result arrives asynchronously, so the loop idles the main looper and sleeps
        // 100 ms, up to 50 times (about five seconds), until the failure toast shows. The assert
        // after it fails if the toast never comes.
        for (int i = 0; i < 50 && !unpaid.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> payments = backend.records("payOrder");
        assertEquals(1, payments.size());
        assertEquals("unpaid", payments.get(0).get("state"));
        assertEquals(0L, backend.records("bill").get(0).get("stateId"));
    }

    @Test
    public void aBalanceEqualToTheFeeIsOfferedAndItsChoiceClosesTheDialog() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A balance of 320元 against a fee of 320 is the boundary case: equal, not greater.
        AppValue.yeMoney = "320元";
        AppValue.WYFZF = 1;
        ZFMoneyDialog.showzhbTell(activity, "320", "1", "物业费");
        Dialog pay = ShadowDialog.getLatestDialog();

        tap(pay.findViewById(R.id.relat_yecz));
        assertFalse(pay.isShowing());
    }
}
