package com.android.action.param;

/** Door addresses on the backend. */
public class NetParam {
    /** The user's door controllers: phone, type (1111 one-touch, 2222 password). */
    public static final String USR_DRIVERS = "http://app.example/community/api/door/devices";
    /** Open a door: door, phone. */
    public static final String USR_OPEN = "http://app.example/community/api/door/open";
    /** Open the door whose QR code was scanned: phone, seria. */
    public static final String USR_CODE = "http://app.example/community/api/door/scanOpen";
    /** Record a door opening: mac, phone, cardNum, type. */
    public static final String USR_SIPJL = "http://app.example/community/api/door/openRecord";
    /** Send an intercom message to a door: account, pass, to, content. */
    public static final String USR_SIP = "http://app.example/community/api/door/sipMessage";
}
