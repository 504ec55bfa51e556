// Stand-in for an IP camera of the camera SDK: what the app sets and reads of it.
package com.lib.funsdk.support.models;

public class FunDevice {
    private static int nextId = 1;
    private final int id = nextId++;
    private String gid, devName, devSn, loginName, loginPsw;
    private FunDevType devType;
    private FunDevStatus devStatus;
    public boolean isRemote;
    public int CurrChannel;
    public Channel channel;

    public static class Channel {
        public int nChnCount;
    }

    public int getId() { return id; }

    public String getGid() { return gid; }

    public void setGid(String gid) { this.gid = gid; }

    public void setDevName(String devName) { this.devName = devName; }

    public String getDevSn() { return devSn; }

    public void setDevSn(String devSn) { this.devSn = devSn; }

    public void setDevType(FunDevType devType) { this.devType = devType; }

    public void setDevStatus(FunDevStatus devStatus) { this.devStatus = devStatus; }

    public void setLoginName(String loginName) { this.loginName = loginName; }

    public void setLoginPsw(String loginPsw) { this.loginPsw = loginPsw; }

    public void setRemote(boolean remote) { isRemote = remote; }

    /** No camera is reachable here, so a device never logs in or connects. */
    public boolean hasLogin() { return false; }

    public boolean hasConnected() { return false; }

    public int getNetConnectType() { return 0; }

    public boolean isSupportPTZ() { return false; }

    public void invalidConfig(String configName) {
    }
}
