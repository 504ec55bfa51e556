package com.zentetor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.wdcnys.R;

/** 拨打电话确认框：显示号码，点“呼叫”打开拨号界面。 */
public class TellDialog {

    public static void showTell(Activity activity, String phone) {
        new AlertDialog.Builder(activity)
                .setMessage(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.views_call, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))))
                .show();
    }
}
