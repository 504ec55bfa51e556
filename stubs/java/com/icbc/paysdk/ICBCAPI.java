// Stand-in for the ICBC pay SDK: billing is not rebuilt, so a payment request is never paid (as if cancelled).
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.PayReq;

public class ICBCAPI {
    public void sendReq(Activity activity, PayReq request) {
    }
}
