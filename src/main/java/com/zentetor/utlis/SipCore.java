package com.zentetor.utlis;

import android.util.Log;

/**
 * Intercom text messages to a door's SIP account. The SIP engine here is a stand-in that sends
 * nothing, so the message is only logged; the door screens also post it to NetParam.USR_SIP.
 */
public class SipCore {
    public static void BsendMessage(String to, String content) {
        Log.d("SipCore", "message to " + to + ": " + content);
    }
}
