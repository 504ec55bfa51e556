// Stand-in for linphone's LinphoneAddress: only its SIP transport types.
package org.linphone.core;

public interface LinphoneAddress {
    enum TransportType { LinphoneTransportTcp, LinphoneTransportTls }
}
