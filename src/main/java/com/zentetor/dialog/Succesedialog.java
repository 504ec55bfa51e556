/*
 * Builds and shows a dialog with a title, a tip text and an OK button that dismisses it; the
 * caller gets the Dialog back.
 */
package com.zentetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wdcnys.R;

public class Succesedialog {
    View viewDialog;
    private Dialog mDialog;
    private Context mContext;
    public static Succesedialog ycdialog;


    public Succesedialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null title or tip keeps the layout's default text. Any exception while building is
     * swallowed, so the result may be null or a dialog that is only partly set up.
     */
    public Dialog loadDialog(String title, final String tip) {
        try {
            mDialog = new Dialog(mContext, R.style.dialog1);
            viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_success, null);
            TextView tips = viewDialog.findViewById(R.id.tips);
            TextView titles = viewDialog.findViewById(R.id.title);
            // The feature must be requested before setContentView, so the order of these two lines
            // matters.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(viewDialog);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();

            if (tip != null) {
                tips.setText(tip);
            }

            if (title != null) {
                titles.setText(title);
            }

            viewDialog.findViewById(R.id.ok_but).setOnClickListener(v -> {
                mDialog.dismiss();
            });
        } catch (Exception e) {
        }
        return mDialog;
    }

    /**
     * 移除对话框
     */
    public void removeDialog() {
        // Only valid after loadDialog has created mDialog; before that mDialog is null.
        mDialog.dismiss();
    }
}
