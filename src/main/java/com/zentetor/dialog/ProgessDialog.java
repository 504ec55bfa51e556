/*
 * Activity shown as a loading screen; a static reference to the latest created or resumed instance
 * lets exit() close it from code that holds no reference to it.
 */
package com.zentetor.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.wdcnys.R;

@KActivity(R.layout.activity_progess_dialog)
public class ProgessDialog extends Activity {
    private static ProgessDialog dialog;

    public static void exit() {
        if (dialog != null)
            dialog.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-stored on resume so that exit() finishes whichever instance is in front.
        dialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = this;
        BindClass.bind(this);
    }
}
