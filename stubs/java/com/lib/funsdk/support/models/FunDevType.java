// Stand-in for the IP camera SDK's device types.
package com.lib.funsdk.support.models;

public enum FunDevType {
    EE_DEV_NORMAL_MONITOR;

    public static FunDevType getType(int index) {
        return values()[index];
    }
}
