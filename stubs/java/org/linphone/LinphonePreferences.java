// Stand-in for linphone's LinphonePreferences: SIP settings are accepted and not used (no SIP stack here).
package org.linphone;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

public class LinphonePreferences {
    private static final LinphonePreferences instance = new LinphonePreferences();

    public static LinphonePreferences instance() {
        return instance;
    }

    public void setStunServer(String stun) {
    }

    public void setIceEnabled(boolean enabled) {
    }

    public void setPushNotificationEnabled(boolean enabled) {
    }

    public static class AccountBuilder {
        public AccountBuilder(LinphoneCore lc) {
        }

        public AccountBuilder setUsername(String username) { return this; }

        public AccountBuilder setDomain(String domain) { return this; }

        public AccountBuilder setPassword(String password) { return this; }

        public AccountBuilder setProxy(String proxy) { return this; }

        public AccountBuilder setTransport(LinphoneAddress.TransportType transport) { return this; }

        public AccountBuilder setExpires(String expires) { return this; }

        public AccountBuilder setOutboundProxyEnabled(boolean enabled) { return this; }

        public AccountBuilder setAvpfEnabled(boolean enabled) { return this; }

        public AccountBuilder setAvpfRRInterval(int interval) { return this; }

        public AccountBuilder setQualityReportingCollector(String collector) { return this; }

        public AccountBuilder setQualityReportingEnabled(boolean enabled) { return this; }

        public AccountBuilder setQualityReportingInterval(int interval) { return this; }

        public AccountBuilder setRealm(String realm) { return this; }

        /**
         * Saves nothing in this stub, so no account exists afterwards, unlike linphone, which
         * builds a proxy config and auth info from the setters and adds them to the core.
         */
        public void saveNewAccount() throws LinphoneCoreException {
        }
    }
}
