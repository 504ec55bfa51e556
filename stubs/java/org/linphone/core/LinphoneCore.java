// Stand-in for linphone's core: no SIP account ever registers here, so there is no proxy config.
package org.linphone.core;

public class LinphoneCore {

    public Object getDefaultProxyConfig() {
        return null;
    }

    public boolean needsEchoCalibration() {
        return false;
    }

    public void setPresenceInfo(int minutesAway, String alternativeContact, OnlineStatus status) {
    }
}
