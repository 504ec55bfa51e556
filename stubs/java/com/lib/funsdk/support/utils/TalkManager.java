// Stand-in for the IP camera SDK's intercom: no camera is reachable here, so nothing is sent.
package com.lib.funsdk.support.utils;

import com.lib.funsdk.support.models.FunDevice;

public class TalkManager {
    public TalkManager(FunDevice device) {
    }

    public void onStartThread() {
    }

    public void onStopThread() {
    }

    public void onStartTalk() {
    }

    public void onStopTalk() {
    }

    public void setTalkSound(boolean on) {
    }
}
