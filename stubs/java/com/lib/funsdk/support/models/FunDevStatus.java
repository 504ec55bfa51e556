// Stand-in for the IP camera SDK's device states.
package com.lib.funsdk.support.models;

public enum FunDevStatus {
    STATUS_UNKNOWN, STATUS_ONLINE;

    public static FunDevStatus getStatus(int index) {
        return values()[index];
    }
}
