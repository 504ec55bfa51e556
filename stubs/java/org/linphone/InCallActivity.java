// Stand-in for linphone's call screen: SIP calls go nowhere here, so the screen closes at once.
package org.linphone;

import android.app.Activity;
import android.os.Bundle;

public class InCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
