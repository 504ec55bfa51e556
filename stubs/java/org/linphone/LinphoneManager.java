// Stand-in for linphone's LinphoneManager: no SIP stack here; calls placed through it go nowhere.
package org.linphone;

import org.linphone.core.LinphoneCore;
import org.linphone.ui.AddressText;

public class LinphoneManager {
    private static LinphoneManager instance;
    private final LinphoneCore lc = new LinphoneCore();

    /**
     * Creates the manager on first call here, unlike linphone, which throws until its service
     * creates it.
     */
    public static synchronized LinphoneManager getInstance() {
        if (instance == null) instance = new LinphoneManager();
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    public static LinphoneCore getLc() {
        return getInstance().lc;
    }

    public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return instance == null ? null : instance.lc;
    }

    public void startLin() {
    }

    public void newOutgoingCall(AddressText address) {
    }
}
