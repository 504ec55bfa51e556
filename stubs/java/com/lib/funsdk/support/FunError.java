// Stand-in for the IP camera SDK's error texts.
package com.lib.funsdk.support;

public class FunError {
    /** No camera can be reached here: the camera SDK's host is not rebuilt. */
    public static final int EE_DEV_NOT_REACHABLE = -10005;

    public static String getErrorStr(Integer errCode) {
        return errCode != null && errCode == EE_DEV_NOT_REACHABLE ? "设备不在线" : "错误 " + errCode;
    }
}
