// Stand-in for linphone's background SIP service: it only keeps its running instance (no SIP stack here).
package org.linphone;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LinphoneService extends Service {
    private static LinphoneService instance;

    public static LinphoneService instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
    }

    public void deleteOldAccount() {
    }
}
